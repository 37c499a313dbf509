/*
 * Lets the user pick departments and staff through a stack of VisibleAuthoritySettingFragment
 * pages, talking to them through four local broadcasts. "add" stores the next page's id and title
 * and posts message 10, and the handler then pushes that fragment. "remove" and the back key pop a
 * page, closing the activity when the last one goes. "data" merges checked items into the chosen
 * lists and the parallel staffSubmits list, skipping duplicates, and "delete" removes from both.
 * submit either posts staffSubmits to the server, with the reply handled as message 102, or
 * returns it to the caller with result code 101, depending on the type extra.
 */
package com.example.jswcrm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.LookOverDepartmentAdapter;
import com.example.jswcrm.fragment.VisibleAuthoritySettingFragment;
import com.example.jswcrm.json.Results;
import com.example.jswcrm.json.look.LookContentListDepartment;
import com.example.jswcrm.json.look.LookContentListStaff;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置权限 选择人员
 */

public class LookOverDepartmentActivity extends BaseActivity{

    /**
     * Horizontal strip showing the chosen departments and staff; it is refreshed through
     * setArrayList after every change.
     */
    LookOverDepartmentAdapter adapters;

    /**
     * 新增 fragment 的标题
     * */
    String fgrament_title;
    /**
     * 新增 fragment 的 id
     * */
    String fgrament_id;



    /**
     * 已选部门集合
     */
    ArrayList<LookContentListDepartment> listDepartments = new ArrayList<>();
    /**
     * 已选人员集合
     */
    ArrayList<LookContentListStaff> listStaffs = new ArrayList<>();



    /**
     * 需要提交的数据 集合
     */
    ArrayList<StaffSubmit> staffSubmits = new ArrayList<>();


    public YoYo.YoYoString rope;

    /**
     * Token map whose "access_token" entry authorises the server submit.
     */
    Map<String,String> toKen;

    TextView person_title;

    TextView determinel;

    RecyclerView person_RecyclerView;


    FrameLayout person_fragment;


    private FragmentManager fragmentManager;


    /**
     * Passed unchanged to every fragment page created.
     */
    String selectType;

    /**
     * Selects submit behaviour: "1" posts to the server; "2" returns only the first pick and
     * submits after any data broadcast; "3" returns the list only if non-empty; "4" always returns
     * the list.
     */
    String type;

    /**
     * 提交员工时所用的模块路径
     */
    String address;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_look_over_person;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {


        toKen = MyToken.getInstance().getMapToken();

        final Bundle bundle = this.getIntent().getExtras();

        // The type extra must be present, because type.equals below throws NullPointerException on
        // null.
        type = bundle.getString("type");

        if (type.equals("1")){
            // Read only for type "1", where it becomes a path segment of the submit endpoint.
            address = bundle.getString("address");
        }
        selectType = bundle.getString("selectType");

        determinel = (TextView)findViewById(R.id.determine);
        determinel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });



        // getInstance returns one shared instance per application, so all four fields refer to the
        // same manager; each registration is undone in onDestroy.
        broadcastManagerAdd = LocalBroadcastManager.getInstance(this);
        broadcastManagerAdd.registerReceiver(add,new IntentFilter("add"));

        broadcastManagerRemove = LocalBroadcastManager.getInstance(this);
        broadcastManagerRemove.registerReceiver(remove,new IntentFilter("remove"));

        broadcastManagerData = LocalBroadcastManager.getInstance(this);
        broadcastManagerData.registerReceiver(data,new IntentFilter("data"));



        broadcastManagerdelete = LocalBroadcastManager.getInstance(this);
        broadcastManagerdelete.registerReceiver(delete,new IntentFilter("delete"));


        /**
         * 初始化，以选人员   列表显示
         * */

        LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
        // Auto-measure lets the horizontal list size its height to its items.
        layoutManagers.setAutoMeasureEnabled(true);
        layoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        person_RecyclerView = (RecyclerView) findViewById(R.id.person_RecyclerView);
        person_RecyclerView.setLayoutManager(layoutManagers);

        adapters = new LookOverDepartmentAdapter("2",this,"1");
        person_RecyclerView.setAdapter(adapters);


        /**
         * 展示正在被选中人员
         */
        look_over_bottom = (LinearLayout)findViewById(R.id.look_over_bottom);

        // The bottom bar showing the current picks is always shown on this screen.
        look_over_bottom.setVisibility(View.VISIBLE);



        person_fragment = (FrameLayout)findViewById(R.id.person_fragment);


        /**
         *初始化 fragment
         */
        fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The root page is tagged "0", titled with the prompt and added to the back stack, so a
        // back stack count of 1 means only the root remains; remove and onKeyDown rely on this.
        transaction.replace(R.id.person_fragment, VisibleAuthoritySettingFragment.getInstance("0",staffSubmits,"请选择",selectType),"0");
        transaction.addToBackStack("0");
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();

    }



    LocalBroadcastManager broadcastManagerAdd;
    LocalBroadcastManager broadcastManagerRemove;
    LocalBroadcastManager broadcastManagerData;
    LocalBroadcastManager broadcastManagerdelete;


    /**
     * 模拟 frgament管理器
     */
    private BroadcastReceiver add = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            // The id and title are kept in fields because the transaction happens later in
            // onHandleMessage; a second "add" before then would overwrite them.
            fgrament_id = bundle.getString("id");
            fgrament_title = bundle.getString("title");

            android.os.Message msg = new android.os.Message();
            msg.what = 10;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 模拟 frgament管理器
     */
    private BroadcastReceiver remove = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One entry left means the root page is being removed, so the activity closes as well.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                fragmentManager.popBackStack();
                finish();

            }else {
                fragmentManager.popBackStack();
            }

        }
    };



    LinearLayout look_over_bottom;
    /**
     * 接收选中的部门与人员
     */
    private BroadcastReceiver data = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();


            // getBoolean yields false when the key is missing, so such broadcasts take the
            // single-item branch.
            Boolean ft = bundle.getBoolean("ft");

            if (ft){

                ArrayList<LookContentListDepartment> dList = (ArrayList<LookContentListDepartment>)bundle.getSerializable("dList");
                ArrayList<LookContentListStaff> sList = (ArrayList<LookContentListStaff>)bundle.getSerializable("sList");


                Boolean select = true;

                ArrayList<LookContentListDepartment> lDepartments = new ArrayList<>();
                // Only checked departments not already chosen are added; chosen ones are matched
                // by id. Example: with department 5 chosen and 5 and 7 checked, only 7 gains a
                // StaffSubmit and the label reads 确定(2) if no staff are chosen.
                for (int i = 0;i < dList.size(); i++){

                    if (dList.get(i).getChecked()){

                        select = true;

                        for (LookContentListDepartment listDepartment : listDepartments){
                            if (dList.get(i).getId() == listDepartment.getId()){
                                select = false;
                                break;
                            }
                        }

                        if (select){
                                StaffSubmit staffSubmit = new StaffSubmit();
                                staffSubmit.setType("department");
                                staffSubmit.setTargetId(dList.get(i).getId()+"");
                                staffSubmit.setName(dList.get(i).getName());
                                staffSubmit.setDepartmentId(dList.get(i).getTargetId());
                                staffSubmits.add(staffSubmit);

                                lDepartments.add(dList.get(i));
                        }

                    }

                }

                // New departments are appended after the loop, so duplicates are checked against
                // earlier picks, not against other entries in the same dList.
                listDepartments.addAll(lDepartments);


                ArrayList<LookContentListStaff> lStaffs = new ArrayList<>();

                for (int i = 0;i < sList.size(); i++){

                    if (sList.get(i).getChecked()){

                        select = true;

                        for (LookContentListStaff listStaff : listStaffs){
                            // Staff are matched by staff_uuid with equals, so chosen entries need
                            // a non-null uuid.
                            if (listStaff.getStaff_uuid().equals(sList.get(i).getStaff_uuid())){
                                select = false;
                                break;
                            }
                        }

                        if (select){
                            StaffSubmit staffSubmit = new StaffSubmit();
                            staffSubmit.setType("employee");
                            // For staff, the target id is the uuid string, which removeSubmit
                            // matches on later.
                            staffSubmit.setTargetId(sList.get(i).getStaff_uuid()+"");
                            staffSubmit.setName(sList.get(i).getName());
                            staffSubmit.setStaff_uuid(sList.get(i).getStaff_uuid());
                            staffSubmit.setPost_code(sList.get(i).getPost_code());
                            staffSubmits.add(staffSubmit);

                            lStaffs.add(sList.get(i));
                        }

                    }

                }

                listStaffs.addAll(lStaffs);

                adapters.setArrayList(listDepartments,listStaffs);
                // The button shows the total count, e.g. 2 departments and 3 staff give 确定(5).
                determinel.setText("确定("+(listDepartments.size()+listStaffs.size())+")");

            }else {
                // This local type shadows the field and describes the single item; "1" or "4" mean
                // a department under "ld", and any other value means staff under "ls".
                String type = bundle.getString("type");

                if (type.equals("1") || type.equals("4")){

                    LookContentListDepartment ld = (LookContentListDepartment)bundle.getSerializable("ld");

                    Boolean select = true;

                    for (LookContentListDepartment listDepartment : listDepartments){
                        if (listDepartment.getId() == ld.getId()){
                            select = false;
                            break;
                        }
                    }

                    if (select){
                        StaffSubmit staffSubmit = new StaffSubmit();
                        staffSubmit.setType("department");
                        staffSubmit.setTargetId(ld.getId()+"");
                        staffSubmit.setName(ld.getName());
                        staffSubmit.setDepartmentId(ld.getTargetId());
                        staffSubmits.add(staffSubmit);

                        listDepartments.add(ld);
                    }


                }else {

                    LookContentListStaff sList = (LookContentListStaff)bundle.getSerializable("ls");

                    Boolean select = true;

                    for (LookContentListStaff listStaff : listStaffs){
                        if (listStaff.getStaff_uuid().equals(sList.getStaff_uuid())){
                            select = false;
                            break;
                        }
                    }

                    if (select){

                        StaffSubmit staffSubmit = new StaffSubmit();
                        staffSubmit.setType("employee");
                        staffSubmit.setTargetId(sList.getStaff_uuid()+"");
                        staffSubmit.setName(sList.getName());
                        staffSubmit.setStaff_uuid(sList.getStaff_uuid());
                        staffSubmit.setPost_code(sList.getPost_code());
                        staffSubmits.add(staffSubmit);

                        listStaffs.add(sList);

                    }

                }

                adapters.setArrayList(listDepartments,listStaffs);
                determinel.setText("确定("+(listDepartments.size()+listStaffs.size())+")");

            }

            // The local type from the else block is out of scope here, so this reads the activity
            // field; for type "2" each data broadcast submits and finishes at once.
            if (type.equals("2")){
                submit();
            }

        }
    };



    /**
     * 删除已选
     */
    private BroadcastReceiver delete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            String type = bundle.getString("type");

            if ("1".equals(type)){

                // -1 marks not found; nothing is removed then, but the strip and counter are still
                // refreshed.
                int position = -1;

                LookContentListDepartment ld = (LookContentListDepartment)bundle.getSerializable("ld");

                for (int i = 0;i < listDepartments.size(); i++){
                    if (ld.getId() == listDepartments.get(i).getId()){
                        position = i;
                        break;
                    }
                }

                if (position >= 0) {
                    listDepartments.remove(position);
                    // The matching submit entry is removed with the same type and id key used when
                    // it was added.
                    removeSubmit("department", ld.getId()+"");
                }

            }else {

                int position = -1;
                LookContentListStaff sList = (LookContentListStaff)bundle.getSerializable("ls");

                for (int i = 0;i < listStaffs.size(); i++){

                    if (sList.getStaff_uuid().equals(listStaffs.get(i).getStaff_uuid())){
                        position = i;
                        break;
                    }

                }

                if (position >= 0) {
                    listStaffs.remove(position);
                    removeSubmit("employee", sList.getStaff_uuid()+"");
                }

            }


            adapters.setArrayList(listDepartments,listStaffs);
            determinel.setText("确定("+(listDepartments.size()+listStaffs.size())+")");

        }
    };



    /**
     * Removes only the first StaffSubmit whose type and target id both match.
     */
    private void removeSubmit(String submitType, String targetId){
        for (int i = 0;i < staffSubmits.size(); i++){
            if (submitType.equals(staffSubmits.get(i).getType()) && targetId.equals(staffSubmits.get(i).getTargetId())){
                staffSubmits.remove(i);
                break;
            }
        }
    }

    public void submit(){

        if (type.equals("1")){

            Map<String,Object> map = new HashMap<>();
            // The whole selection goes under the "ids" key, and the request code 102 selects the
            // reply branch in onHandleMessage.
            map.put("ids",staffSubmits);


            showDialog("提交中... ...");
            myStringRequestPost("http://203.0.113.23:37777/api/modules/"+address+"/employees",map,toKen.get("access_token"),102);

        }else if (type.equals("4")){
            // The full list is returned even when empty.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("staffSubmits", staffSubmits);
            intent.putExtras(bundle);
            setResult(101, intent);
            finish();
        }else if (type.equals("2")){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Only the first pick is returned; with no picks the result bundle is empty.
            if (staffSubmits.size() > 0) bundle.putSerializable("staffSubmits", staffSubmits.get(0));
            intent.putExtras(bundle);
            setResult(101, intent);
            finish();
        }else if (type.equals("3")){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The list is put in only when non-empty; any type other than 1–4 does nothing here.
            if (staffSubmits.size() > 0) bundle.putSerializable("staffSubmits", staffSubmits);
            intent.putExtras(bundle);
            setResult(101, intent);
            finish();
        }
    }


    @Override
    public void onHandleMessage(android.os.Message msg) {
        super.onHandleMessage(msg);
        // The progress dialog is dismissed for every message, including the fragment push (10).
        dismissDialog();


        if (msg.what == 2){

        }else if (msg.what == 102){
            // Only fields marked with Gson's @Expose are read from the reply.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Results results = gson.fromJson(msg.obj.toString(), Results.class);
            // errCode 0 shows success, broadcasts "refresh" to other listeners and closes; any
            // other code shows the server's msg and keeps the screen open.
            if (results.getErrCode() == 0){
                Toast.makeText(LookOverDepartmentActivity.this,"提交成功",Toast.LENGTH_LONG).show();

                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
                broadcastManager.sendBroadcast(new Intent("refresh"));
                finish();
            }else {
                Toast.makeText(LookOverDepartmentActivity.this,results.getMsg(),Toast.LENGTH_LONG).show();
            }
        }else if (msg.what == 10){
            // No transaction is started once the activity is finishing.
            if (isFinishing()){
            }else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The new page is tagged with its id and pushed without a back stack name, so each
                // back press pops exactly one page.
                transaction.replace(R.id.person_fragment, VisibleAuthoritySettingFragment.getInstance(fgrament_id,staffSubmits,fgrament_title,selectType),fgrament_id);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        }

    }


    /**
     * 空实现，不保存状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) { }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four receivers registered in initAfter are removed here so the shared manager keeps
        // no reference to this activity.
        broadcastManagerAdd.unregisterReceiver(add);
        broadcastManagerRemove.unregisterReceiver(remove);
        broadcastManagerData.unregisterReceiver(data);
        broadcastManagerdelete.unregisterReceiver(delete);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key mirrors the "remove" broadcast; super is not called, so the default back
        // handling does not run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // 返回键由 fragment 回退栈处理，栈中只剩一个时关闭页面
            if (fragmentManager.getBackStackEntryCount() == 1) {
                fragmentManager.popBackStack();
                finish();

            }else {
                fragmentManager.popBackStack();

            }

            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
