/*
 * Shows one level of a sales target. It reads type, uuid, pid and duuid from its arguments,
 * fetches the children of pid, and puts them into a SalesTargetAdapter. The request goes out with
 * what code 100 once the view is built. onHandleMessage then hands the departments and staff from
 * that reply to the adapter.
 */
package com.example.cloudlibrary.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.example.base_library.BaseFragment;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.SalesTargetAdapter;
import com.example.cloudlibrary.json.salesTarget.SalesDepartmentList;
import com.example.control_library.MyLayoutManager;
import com.google.gson.Gson;

/**
 * One level of a sales target: the departments and staff under department pid with their shares.
 */
public class SalesTargetFragment extends BaseFragment {
    String type, uuid, pid, duuid;
    SalesTargetAdapter adapter;

    /** A fragment manager that restores this fragment builds it so, and its arguments give the level again. */
    public SalesTargetFragment() {
    }

    /**
     * Packs the level into arguments in the order type, uuid, pid, duuid, and initAfter reads them
     * back by that index.
     */
    public SalesTargetFragment(String type, String uuid, String pid, String duuid) {
        Bundle arguments = new Bundle();
        arguments.putStringArray("level", new String[] {type, uuid, pid, duuid});
        setArguments(arguments);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sales_target;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Arguments are required. A fragment made by the empty constructor and never given a
        // "level" array fails here.
        String[] level = getArguments().getStringArray("level");
        type = level[0];
        uuid = level[1];
        pid = level[2];
        duuid = level[3];
        RecyclerView list = findViewById(R.id.sales_target_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(1, getActivity()));
        // The adapter gets uuid and duuid so that each row's holder has them.
        adapter = new SalesTargetAdapter(getActivity(), uuid, duuid);
        list.setAdapter(adapter);
        myStringRequest("http://203.0.113.10:37777/api/sale-decompose/children?saleUuid=" + uuid + "&pid=" + pid + "&type=" + type, MyToken.getInstance().getToken(), 100);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 100) {
            SalesDepartmentList list = new Gson().fromJson(msg.obj.toString(), SalesDepartmentList.class);
            // A reply with no content leaves the rows as they were.
            if (list.getContent() != null) {
                adapter.setList(list.getContent().getDepartments(), list.getContent().getStaffs());
            }
        }
    }
}
