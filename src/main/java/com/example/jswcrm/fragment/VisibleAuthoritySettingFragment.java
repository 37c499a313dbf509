/*
 * A fragment that lists one level of the company's departments and staff, loading the level whose
 * parent id arrives in its arguments. initAfter reads the arguments, sets up the XRecyclerView and
 * sends request 101; onRefresh sends the same request again. onHandleMessage parses the reply with
 * Gson and passes departments and staff to LookOverDepartmentAdapter. What happens to the reply
 * depends on seleType. In mode 1 the entries already checked are sent in a local broadcast with
 * the action data. In modes 2 and 3 every checked flag is cleared, and mode 3 shows departments
 * only. The back control sends a local remove broadcast.
 */
package com.example.jswcrm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseFragment;
import com.example.base_library.token.MyToken;
import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.LookOverDepartmentAdapter;
import com.example.jswcrm.json.look.LookContentListDepartment;
import com.example.jswcrm.json.look.LookContentListStaff;
import com.example.jswcrm.json.look.LookList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisibleAuthoritySettingFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    LookOverDepartmentAdapter adapter;
    XRecyclerView person_xRecyclerView;
    RippleView all_options;
    /**
     * The selection mode string from the arguments. onHandleMessage compares it with "1", "2" and
     * "3", and it is also passed to the adapter.
     */
    String seleType;
    Map<String, String> toKen;
    LinearLayout back;
    /**
     * id_2 is the parent department id placed in every request; title is the text shown in the
     * header.
     */
    String id_2, title;
    TextView person_title;
    List<StaffSubmit> staffSubmits;

    /**
     * Builds the argument Bundle by filling an Intent's extras and taking getExtras(). The keys
     * id, staffSubmits, title and seleType must match the ones initAfter reads back. The staff
     * list is passed as a Serializable ArrayList.
     */
    public static VisibleAuthoritySettingFragment getInstance(String id_2, ArrayList<StaffSubmit> staffSubmits, String title, String seleType) {
        Intent i = new Intent();
        i.putExtra("id", id_2);
        i.putExtra("staffSubmits", staffSubmits);
        i.putExtra("title", title);
        i.putExtra("seleType", seleType);
        VisibleAuthoritySettingFragment f = new VisibleAuthoritySettingFragment();
        f.setArguments(i.getExtras());
        return f;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_visible_authority_setting;
    }

    @Override
    public void initAfter(final Bundle savedInstanceState) {
        id_2 = getArguments().getString("id");
        // An unchecked cast of the Serializable extra; the value is null when the caller passed
        // null.
        staffSubmits = (List<StaffSubmit>) getArguments().getSerializable("staffSubmits");
        title = getArguments().getString("title");
        seleType = getArguments().getString("seleType");
        // The token map is read once here, and onRefresh reuses its access_token.
        toKen = MyToken.getInstance().getMapToken();
        adapter = new LookOverDepartmentAdapter("1", getActivity(), seleType);
        person_xRecyclerView = findViewById(R.id.person_xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        person_xRecyclerView.setLayoutManager(layoutManager);
        person_xRecyclerView.setHasFixedSize(true);
        person_xRecyclerView.setRefreshProgressStyle(22);
        person_xRecyclerView.setLoadingMoreProgressStyle(7);
        person_xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        person_xRecyclerView.setLoadingListener(this);

        all_options = findViewById(R.id.all_options);
        all_options.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
            }
        });

        // The dialog shown here is dismissed at the start of onHandleMessage. The code 101 is the
        // value matched against msg.what there.
        showDialog("数据获取中...");
        myStringRequest("http://203.0.113.10:37777/api/company/department?pid=" + id_2 + "&sys=crm", toKen.get("access_token"), 101);


        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment does not close itself. It only sends a local remove broadcast and
                // leaves navigation to whatever receiver is registered for it.
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
                broadcastManager.sendBroadcast(new Intent("remove"));
            }
        });
        // The back control is made visible only when the parent id is "0". For any other id it
        // keeps whatever visibility the layout gives it.
        if ("0".equals(id_2))
            back.setVisibility(View.VISIBLE);


        person_title = findViewById(R.id.person_title);
        person_title.setText(title);

        person_xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh() {
        // Uses the same request and code as the first load, so the reply goes through the same
        // branch in onHandleMessage and passes fresh lists to setArrayList.
        myStringRequest("http://203.0.113.10:37777/api/company/department?pid=" + id_2 + "&sys=crm", toKen.get("access_token"), 101);
    }

    @Override
    public void onLoadMore() {
        // Each level is fetched in a single request, so load-more is ended at once without
        // fetching anything.
        person_xRecyclerView.loadMoreComplete();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The dialog and the pull-to-refresh indicator are both stopped before the failure check,
        // so neither stays on screen after an error reply.
        dismissDialog();
        person_xRecyclerView.refreshComplete();
        // 2 marks a failed request
        if (msg.what != 2) {
            // This Gson instance fills only the fields marked with @Expose in LookList and its
            // nested types.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            try {
                switch (msg.what) {
                    case 101:
                        LookList department = gson.fromJson(msg.obj.toString(), LookList.class);

                        // A non-null content with at least one department or staff entry counts as
                        // data; for example, 0 departments and 2 staff still fills the list.
                        // Otherwise a toast is shown and the adapter keeps its previous lists.
                        if (department.getContent() != null && (department.getContent().getDepartment().size() > 0 || department.getContent().getStaff().size() > 0)) {
                            ArrayList<LookContentListDepartment> listDepartments = new ArrayList<>();
                            ArrayList<LookContentListStaff> staffs = new ArrayList<>();
                            // In mode 1 the checked flags from the server are kept and the checked
                            // subsets are broadcast. The receiver gets ft set to true, plus dList
                            // and sList as ArrayLists, which may be empty.
                            if (seleType.equals("1")) {
                                for (LookContentListDepartment lookContentListDepartment : department.getContent().getDepartment()) {
                                    if (lookContentListDepartment.getChecked())
                                        listDepartments.add(lookContentListDepartment);
                                }
                                for (LookContentListStaff lookContentListStaff : department.getContent().getStaff()) {
                                    if (lookContentListStaff.getChecked())
                                        staffs.add(lookContentListStaff);
                                }
                                Intent intent = new Intent("data");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("ft", true);
                                bundle.putSerializable("dList", listDepartments);
                                bundle.putSerializable("sList", staffs);
                                intent.putExtras(bundle);
                                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
                                broadcastManager.sendBroadcast(intent);
                            } else if ("2".equals(seleType) || "3".equals(seleType)) {
                                for (int i = 0; i < department.getContent().getDepartment().size(); i++) {
                                    department.getContent().getDepartment().get(i).setChecked(false);
                                }
                                for (int i = 0; i < department.getContent().getStaff().size(); i++) {
                                    department.getContent().getStaff().get(i).setChecked(false);
                                }
                            }
                            // Mode 3 gives the adapter an empty staff list, so only departments
                            // appear.
                            if ("3".equals(seleType))
                                adapter.setArrayList(department.getContent().getDepartment(), new ArrayList<LookContentListStaff>());
                            else
                                adapter.setArrayList(department.getContent().getDepartment(), department.getContent().getStaff());
                        } else {
                            Toast.makeText(getActivity(), "还没部门.", Toast.LENGTH_LONG).show();
                        }

                        break;
                }

            } catch (Exception e) {
                // Any exception from the parsing or handling above ends up here. The toast is
                // skipped when the fragment is no longer attached to an activity.
                e.printStackTrace();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "数据解析失败.", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Once detached, this uses reflection to set the support Fragment's private
            // mChildFragmentManager field to null. If the field cannot be found or set, the error
            // is rethrown as a RuntimeException instead of being ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }


}
