/*
 * Searches companies by keyword and lists the matches for the user to add as clients. A search
 * starts when Enter is released in the search box or when the list is pulled to refresh; both
 * paths URL-encode the keyword and send the request tagged with what 100. onHandleMessage parses
 * the reply into SearchCustomers, replaces the adapter contents and shows how many companies
 * matched. Loading more is not supported and ends at once.
 */
package com.example.jswcrm.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.URLCode;
import com.example.base_library.token.MyToken;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.csstextview.CSSTextView;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.AddClientAdapter;
import com.example.jswcrm.json.SearchCustomers;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 添加客户
 */
public class AddClientActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    XRecyclerView rv_client_list;
    EditText et_client_search;
    TextView tv_client_match;
    Context mContext;
    Map<String, String> toKen;
    CSSTextView company_number;
    AddClientAdapter addClientAdapter;
    /**
     * The keyword of the latest search is kept so it can be passed to the adapter together with
     * the results.
     */
    String search;
    int page = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_client;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        mContext = this;
        toKen = MyToken.getInstance().getMapToken();
        et_client_search = (EditText) findViewById(R.id.client_search);
        tv_client_match = (TextView) findViewById(R.id.client_match);
        rv_client_list = (XRecyclerView) findViewById(R.id.client_list);
        company_number = (CSSTextView) findViewById(R.id.company_number);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_client_list.setLayoutManager(linearLayoutManager);
        rv_client_list.setHasFixedSize(true);
        rv_client_list.setRefreshProgressStyle(22);
        rv_client_list.setLoadingMoreProgressStyle(7);
        rv_client_list.setArrowImageView(R.drawable.iconfont_downgrey);
        rv_client_list.setLoadingListener(this);
        addClientAdapter = new AddClientAdapter(this, "0");
        rv_client_list.setAdapter(addClientAdapter);
        et_client_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP makes one Enter press start a single search, not two
                // for the key-down and key-up events.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {  // 修改回车键功能
                    // 先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        // The keyboard is closed using the window token of the currently focused
                        // view.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    if (!TextUtils.isEmpty(et_client_search.getText().toString())) {
                        page = 0;
                        search = et_client_search.getText().toString();
                        SVProgressHUD.showWithStatus(mContext, "搜索中... ...");
                        myStringRequest("http://203.0.113.23:37777/api/company/search?keyword=" + URLCode.getURLEncoderString(et_client_search.getText().toString()), toKen.get("access_token"), 100, "2");
                    } else {
                        Toast.makeText(AddClientActivity.this, "请输入内容后再试", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        SVProgressHUD.dismiss(mContext);
        // The refresh indicator is stopped for every reply, so a pull-to-refresh never keeps
        // spinning after a failed request.
        rv_client_list.refreshComplete();
        if (msg.what != 2) {
            switch (msg.what) {
                case 100:
                    Gson gson = new Gson();
                    SearchCustomers searchCustomers = gson.fromJson(msg.obj.toString(), SearchCustomers.class);
                    // The previous results are cleared before each new result set, so an empty
                    // reply leaves the list empty.
                    addClientAdapter.close();
                    if (searchCustomers.getContent() != null && searchCustomers.getContent().size() > 0) {
                        addClientAdapter.setArrayList((ArrayList) searchCustomers.getContent(), search);
                        // The count comes from the adapter's list after it is set; for example, 5
                        // matches give "系统匹配到5家企业", and the "5" is then drawn in black.
                        company_number.setText("系统匹配到" + String.valueOf(addClientAdapter.getArrayList().size()) + "家企业");
                        company_number.setTextArrColor(String.valueOf(addClientAdapter.getArrayList().size()), Color.parseColor("#000000"));
                    } else {
                        // An empty or missing content list shows a zero count and a toast.
                        company_number.setText("系统匹配到0家企业");
                        Toast.makeText(this, "没有搜索到该企业", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // With an empty search box a pull only stops the indicator and sends no request.
        if (!TextUtils.isEmpty(et_client_search.getText().toString())) {
            page = 0;
            search = et_client_search.getText().toString();
            SVProgressHUD.showWithStatus(mContext, "搜索中... ...");
            myStringRequest("http://203.0.113.23:37777/api/company/search?keyword=" + URLCode.getURLEncoderString(et_client_search.getText().toString()), toKen.get("access_token"), 100, "2");
        } else {
            rv_client_list.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so load-more completes at once.
        rv_client_list.loadMoreComplete();
    }
}
