/*
 * Shows the user's customers in a pull-to-refresh list sorted by pinyin with letter group headers,
 * and lets the user search them, open the high-seas, map and add-customer screens, and phone a
 * contact. initAfter wires the views and listeners, then getCustomerList requests the current
 * page. onHandleMessage parses each reply with Gson, replaces or extends customerList depending on
 * page, and passes the sorted result to the adapter. Calling goes through callTask, which stores
 * phoneNumber and either dials at once or asks for CALL_PHONE, whose callbacks end in callPhone.
 * The type extra changes the screen: for "3" the navigation bar and map are hidden and only
 * level-1 customers are kept.
 */
package com.example.jswcrm.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.control_library.comapny.ConstantsBean;
import com.example.control_library.sortlistview.CharacterParser;
import com.example.control_library.sortlistview.SideBar;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.ClientPhoneListAdapter;
import com.example.jswcrm.adapter.MyClientAdapter;
import com.example.jswcrm.json.customer.Customer;
import com.example.jswcrm.method.ContactsPinyin;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own list loading listener and permission callback receiver, so refresh, paging and
 * permission results all come back into this class.
 */
public class MyClientActivity extends BaseActivity implements XRecyclerView.LoadingListener, EasyPermissions.PermissionCallbacks {
    MyClientAdapter adapter;
    Authority authority;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    LinearLayoutManager layoutManager;
    Context mContext;
    Map<String, String> tokenMap;
    String token;
    XRecyclerView mXRecyclerView;
    EditText et_dcsearch;
    SideBar sb_managment_Sidrbar;
    TextView tv_managment_Dialog;
    View client_map;
    RippleView client_seas, addclient;
    LinearLayout client_phone_ll;
    RecyclerView phone_list;
    /**
     * Number chosen by callTask, kept in a field because the permission callbacks that end in
     * callPhone receive no number.
     */
    String phoneNumber;

    ClientPhoneListAdapter clientPhoneListAdapter;
    RippleView client_phone_cancel;
    String type;
    String productsCode;
    public YoYo.YoYoString rope;
    /**
     * Zero-based page index sent with each request; when a reply arrives, 0 means it replaces the
     * list and a higher value means it is appended.
     */
    int page = 0;

    /*客户名称，拼音，首字母集合*/
    List<ComapnyDetailsContent> customerList = new ArrayList<ComapnyDetailsContent>();
    /*汉字转拼音*/
    private CharacterParser characterParser;
    //排序
    private ContactsPinyin contactsPinyin;
    TopRightMenu mTopRightMenu;
    LinearLayout classic_naviLayout;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_myclient;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The intent must carry a "type" string; it is passed to the adapter and the high-seas
        // screen and compared with "3" further down.
        type = getIntent().getExtras().getString("type");
        mContext = this;
        authority = AuthorityBean.getInstance().getAuthority();
        tokenMap = MyToken.getInstance().getMapToken();
        /*实例化汉字转拼音对象*/
        characterParser = CharacterParser.getInstance();
        contactsPinyin = new ContactsPinyin();
        tokenMap = MyToken.getInstance().getMapToken();
        token = tokenMap.get("access_token");
        client_seas = (RippleView) findViewById(R.id.client_seas);
        client_seas.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Bundle bundle1s = new Bundle();
                bundle1s.putString("type", type);
                openActivity(CustomerHighSeasActivity.class, bundle1s);
            }
        });
        et_dcsearch = (EditText) findViewById(R.id.edit_dcsearch);
        tv_managment_Dialog = (TextView) findViewById(R.id.dc_managment_Dialog);
        sb_managment_Sidrbar = (SideBar) findViewById(R.id.dc_managment_Sidrbar);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.dc_xRecyclerView);
        addclient = (RippleView) findViewById(R.id.addclient);
        addclient.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                openActivity(AddClientActivity.class);
            }
        });

        final LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
        layoutManagers.setAutoMeasureEnabled(true);
        layoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        phone_list = (RecyclerView) findViewById(R.id.phone_list);
        phone_list.setLayoutManager(layoutManagers);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.setLoadingListener(this);
        sb_managment_Sidrbar.setTextView(tv_managment_Dialog);

        adapter = new MyClientAdapter(this, type);
        mXRecyclerView.setAdapter(adapter);
        /**
         * 点击打电话
         */
        adapter.setMakeACallOnClick(new MyClientAdapter.MakeACallOnClick() {
            @Override
            public void callClient(ComapnyDetailsContent contentList) {
                 clientPhoneListAdapter = new ClientPhoneListAdapter();
                ClientPhoneListAdapter.CallClientOnClick callClientOnClick = new ClientPhoneListAdapter.CallClientOnClick() {
                    @Override
                    public void callClient(String phone) {
                        callTask(phone);
                        // Hides the picker as soon as a number is chosen, whether or not the
                        // permission is granted.
                        client_phone_ll.setVisibility(View.GONE);
                    }
                };
                if (contentList.getConstants() != null && contentList.getConstants().size()>1){
                    client_phone_ll.setVisibility(View.VISIBLE);
                    rope = YoYo.with(Techniques.FadeInUp)
                            .duration(800)
                            .playOn(client_phone_ll);
                    phone_list.setAdapter(clientPhoneListAdapter);
                    clientPhoneListAdapter.setConstantsBeen(contentList.getConstants());
                    clientPhoneListAdapter.setCallClientOnClick(callClientOnClick);
                }else{
                    if (contentList.getConstants()!=null && 1 == contentList.getConstants().size()
                            && contentList.getConstants().get(0).getInformation().size()>0){
                        for (ConstantsBean.InformationBeanX informationBeanX : contentList.getConstants().get(0).getInformation()){
                            if (informationBeanX.getType().equals("手机")||informationBeanX.getType().equals("tel")||informationBeanX.getType().equals("phone")){
                                callTask(informationBeanX.getValue());
                                return;
                            }
                        }
                    }else{
                        Toast.makeText(MyClientActivity.this,"该客户还没有添加联系方式，请填写后再试.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        /***
         * 客户地图
         */
        client_map = findViewById(R.id.client_map);
        client_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ClientMapActivity.class);
            }
        });
        et_dcsearch.setOnKeyListener(new View.OnKeyListener() {// 输入完后按键盘上的回车键
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release of Enter triggers a search, so one press does not search
                // twice; returning false leaves the key for the edit text to handle as usual.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    if (!TextUtils.isEmpty(et_dcsearch.getText().toString())) {
                        // Resets paging so the next reply replaces the list instead of appending
                        // to it.
                        page = 0;
                        search(et_dcsearch.getText().toString());
                    } else {
                        Toast.makeText(MyClientActivity.this, "请输入内容后再试", Toast.LENGTH_LONG).show();
                    }
                }

                return false;
            }
        });
        sb_managment_Sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
            }
        });

        page = 0;
        client_phone_ll = (LinearLayout) findViewById(R.id.client_phone_ll);
        client_phone_cancel = (RippleView) findViewById(R.id.client_phone_cancel);
        client_phone_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                client_phone_ll.setVisibility(View.GONE);
            }
        });

        // For type "3" the bottom navigation and the map entry are hidden; onHandleMessage also
        // keeps only level-1 customers for this type.
        if (type.equals("3")) {
            classic_naviLayout = (LinearLayout) findViewById(R.id.classic_naviLayout);
            classic_naviLayout.setVisibility(View.GONE);
            client_map.setVisibility(View.GONE);

        }
        /**
         * 获取客户列表
         */
        getCustomerList();
    }

    /**
     * Asks the server for the page held in page with paging enabled, so onRefresh and onLoadMore
     * only need to set page before calling it.
     */
    public void getCustomerList() {
        myStringRequest("http://203.0.113.10:37777/api/customer?page=" + page + "&enablepage=true", MyToken.getInstance().getToken(), "2");
    }

    /**
     * 按拼音排序并设置分组字母
     */

    private List<ComapnyDetailsContent> filledData(List<ComapnyDetailsContent> content) {
        //排序（实现了中英文混排）
        Collections.sort(content, contactsPinyin);

        // Collections.sort above reorders the given list in place, so customerList itself ends up
        // in pinyin order. Each customer then gets sortLetters from its initials: a single
        // uppercase A–Z letter is kept, and anything else (empty, lowercase, digits, several
        // letters) becomes "#". showTitle is set only on the first item of each run of equal
        // letters; "@" is a start value no item can match. Example: initials A, A, B, empty give
        // letters A, A, B, # and showTitle true, false, true, true.
        List<ComapnyDetailsContent> mSortList = new ArrayList<ComapnyDetailsContent>();
        String beforTitle = "@";
        for (int i = 0; i < content.size(); i++) {
            ComapnyDetailsContent sortModel = content.get(i);
            String befor = sortModel.getInitials();
            if (TextUtils.isEmpty(befor)) {
                befor = "#";
            }
            if (befor.matches("[A-Z]")) {
                sortModel.sortLetters = befor.toUpperCase();//赋值排序字母
            } else {
                sortModel.sortLetters = "#";
            }
            sortModel.ft = false;
            sortModel.showTitle = false;
            if (!beforTitle.equals(sortModel.sortLetters)) {
                beforTitle = sortModel.sortLetters;
                sortModel.showTitle = true;
            }
            mSortList.add(sortModel);
        }

        return mSortList;
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh starts again from page 0, so the reply replaces the list.
        page = 0;
        getCustomerList();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page and requests it; loadMoreComplete runs straight away, before the
        // reply, and onHandleMessage calls it again when the reply comes.
        page++;
        getCustomerList();
        mXRecyclerView.loadMoreComplete();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Both indicators are stopped for every message, including what 2, which skips parsing.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        if (msg.what != 2) {
            try {
                // Only fields marked @Expose in Customer are filled.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                Customer customer = gson.fromJson(msg.obj.toString(), Customer.class);
                if (null != customer.getContent() && customer.getContent().getContent().size() > 0) {
                    if (page == 0) {
                        // Page 0 clears the adapter and starts a new customerList so a refresh
                        // does not duplicate entries.
                        adapter.close();
                        customerList = new ArrayList<ComapnyDetailsContent>();
                    }
                    if (type.equals("3")){
                        for (ComapnyDetailsContent comapnyDetailsContent : customer.getContent().getContent()){
                            if (comapnyDetailsContent.getLevel()==1){
                                customerList.add(comapnyDetailsContent);
                            }
                        }
                    }else{
                        customerList.addAll(customer.getContent().getContent());
                    }

                    // The whole accumulated list is sorted again and handed to the adapter on
                    // every page, so a new page is merged into pinyin order rather than added at
                    // the end.
                    adapter.setContent(filledData(customerList));

                } else if (page == 0) {
                    // An empty later page leaves the list as it is; only an empty first page
                    // offers to add a customer.
                    NormalDialogStyleOne("你还没有客户是否去添加?");
                }
            } catch (Exception e) {
                Log.e("error", "error" + e.toString());
            }
        }
    }

    /**
     * Builds a new vertical manager and also stores it in the layoutManager field, replacing any
     * earlier one.
     */
    public LinearLayoutManager getManager() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }


    /**
     * Filters only the pages already loaded into customerList, by case-sensitive substring of the
     * name, with no request to the server; an empty value restores the whole list.
     */
    void search(String searchValue) {
        adapter.close();

        if (!TextUtils.isEmpty(searchValue)) {
            ArrayList<ComapnyDetailsContent> list = new ArrayList();
            for (ComapnyDetailsContent conent : customerList) {
                if (conent.getName().contains(searchValue)) {
                    list.add(conent);
                }
            }
            adapter.setContent(list);
        } else {
            adapter.setContent(customerList);
        }

        mXRecyclerView.setAdapter(adapter);
    }

    /**
     * The left button only closes the dialog; the right button closes it and opens
     * AddClientActivity.
     */
    private void NormalDialogStyleOne(String msg) {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(msg)
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {

                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {

                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        openActivity(AddClientActivity.class);
                    }
                });
    }

    /**
     * The request code 257 is not checked in onPermissionsGranted, so any granted permission leads
     * to callPhone with the number stored here.
     */
    public void callTask(String phone) {
        phoneNumber = phone;
        //检查是否已经赋予权限
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            callPhone();
        } else {
            //没有申请权限就去申请
            EasyPermissions.requestPermissions(this, "拨打电话需要授权", 257, Manifest.permission.CALL_PHONE);
        }
    }

    //回调权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //权限申请成功回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Dials the number stored by the last callTask.
        callPhone();
    }

    //权限申请失败回调
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "由于您授权失败，无法拨打电话。", Toast.LENGTH_LONG).show();
    }

    /**
     * 拨打电话
     */
    void callPhone() {
        Intent intents = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intents.setData(data);
        // ACTION_CALL needs CALL_PHONE, so without it the call is dropped with no message.
        if (ActivityCompat.checkSelfPermission(MyClientActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            startActivity(intents);
        }
    }
}
