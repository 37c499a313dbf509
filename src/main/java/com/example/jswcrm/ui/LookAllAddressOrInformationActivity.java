/*
 * Lists either a customer's addresses (type "1" or "3") or its contacts (type "2"), taken from the
 * ComapnyDetailsContent passed under "details". Addresses are fetched from the server and mirrored
 * in addressDetailsList. Row actions send primary, default or delete requests or open
 * AddAddressActivity, and onHandleMessage applies each reply to the mirror by msg.what, using
 * positions to know which row was acted on. Contacts come straight from the passed object and are
 * never fetched. Returning from an edit screen with request code 101 reloads the addresses, and
 * pausing sets result 101 for the caller.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.comapny.AddressDetails;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.LookAllAddressOrInformationAdapter;
import com.example.jswcrm.json.AddressDetailsList;
import com.example.jswcrm.json.Result;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看所有地址或者联系人的信息
 */
public class LookAllAddressOrInformationActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    XRecyclerView mXRecyclerView;
    LookAllAddressOrInformationAdapter adapter;
    /**
     * Customer passed in; its UUID is part of every address URL.
     */
    ComapnyDetailsContent details;
    TextView list_title;
    String title;
    /**
     * "1" or "3" selects address mode, "2" contact mode; other values leave the list without an
     * adapter.
     */
    String type;
    /**
     * Index of the row whose action was sent most recently; a reply updates whatever index it
     * holds when it arrives.
     */
    int positions;
    Map<String, String> toKen;

    /**
     * Opens AddContactPersonActivity in edit mode with type "2", passing the customer UUID.
     */
    LookAllAddressOrInformationAdapter.EditConstantsOnClick constantsOnClick = new LookAllAddressOrInformationAdapter.EditConstantsOnClick() {

        @Override
        public void editConstants(int position) {
            Intent intent = new Intent(myContext, AddContactPersonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", details.getCustomUuid());
            bundle.putString("type","2");
            AddressDetails constantsBeen = null;
            // Selects the entry of details.getAddresses() at position; if position is outside that
            // list, the entry stays null and only "id" and "type" are sent.
            for (int i = 0; i < details.getAddresses().size(); i++) {
                if (i == position) {
                    constantsBeen = details.getAddresses().get(i);
                }
            }
            if (constantsBeen != null) {
                bundle.putSerializable("addressDetails", constantsBeen);
                bundle.putString("cid",details.getCustomUuid());
            }
            intent.putExtras(bundle);
            // Request code 101 makes onActivityResult reload the addresses when the edit screen
            // returns.
            startActivityForResult(intent, 101);
        }
    };

    LookAllAddressOrInformationAdapter.EditAddressOnClick editAddressOnClick = new LookAllAddressOrInformationAdapter.EditAddressOnClick() {
        @Override
        public void editAddress(int position, int type, AddressDetails constantsBean) {
            // Action codes from the adapter: 1 set primary, 2 set default, 3 delete, 4 edit. Their
            // replies come back under 102, 101 and 104, and edit returns through onActivityResult.
            if (1 == type) {
                /*
                 *将地址设置为主地址
                 */
                showDialog("修改中... ...");
                positions = position;
                Map<String, String> stringStringMap = new HashMap<>();
                // An empty form body is posted; the customer, address and action are all carried
                // in the URL.
                myStringRequestPost("http://203.0.113.10:37777/api/customer/" + details.getCustomUuid() +
                                "/address/" + constantsBean.getId() +
                                "/primary",
                        stringStringMap, toKen.get("access_token"), 102, "2", 2);

            } else if (2 == type) {
                /*
                 * 将地址设置为默认地址
                 */
                showDialog("修改中... ...");
                positions = position;
                Map<String, String> stringStringMap = new HashMap<>();
                myStringRequestPost("http://203.0.113.10:37777/api/customer/" + details.getCustomUuid() +
                                "/address/" + constantsBean.getId() +
                                "/default"
                        , stringStringMap, toKen.get("access_token"), 101, "2", 2);
            } else if (3 == type) {

                positions = position;
                showDialog("删除中... ...");
                Map<String, String> stringStringMap = new HashMap<>();
                myStringRequestPost("http://203.0.113.10:37777/api/customer/" + details.getCustomUuid() +
                                "/address/" + constantsBean.getId()
                        , stringStringMap, toKen.get("access_token"), 104, "2", 3);
            } else if (4 == type) {
                /**
                 * 进入修改地址
                 */
                Intent intent = new Intent(myContext, AddAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", details.getCustomUuid());
                bundle.putString("type","2");
                bundle.putSerializable("details", constantsBean);
                bundle.putString("cid",details.getCustomUuid());
                intent.putExtras(bundle);
                // Same request code 101 as the contact edit, so either return triggers the address
                // reload.
                startActivityForResult(intent, 101);
            }
        }
    };


    @Override
    public int getLayoutResource() {
        return R.layout.activity_look_all_address_or_information;
    }

    /**
     * Local copy of the shown addresses; the primary, default and delete replies change it in
     * place and then push it back to the adapter.
     */
    List<AddressDetails> addressDetailsList = new ArrayList<>();

    @Override
    public void initAfter(Bundle savedInstanceState) {
        /*
         * 获取令牌
         */
        toKen = MyToken.getInstance().getMapToken();
        /*
         *接收传递过来的值
         */
        Bundle bundle = getIntent().getExtras();
        // The "details" extra is required for anything to load; if it is null, neither branch
        // below sets an adapter.
        details = (ComapnyDetailsContent) bundle.getSerializable("details");
        title = bundle.getString("title");
        type = bundle.getString("type");
        adapter = new LookAllAddressOrInformationAdapter(this, type);

        /**
         * 初始化通用列表头部
         */
        list_title = (TextView) findViewById(R.id.list_title);
        list_title.setText(title);
        /**
         * 初始化列表
         */
        mXRecyclerView = (XRecyclerView) findViewById(R.id.address_or_information_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.setLoadingListener(this);
        // Address mode loads from the server rather than using details.getAddresses().
        if (("1".equals(type) || "3".equals(type)) && details != null) {

            /**
             * 开始请求服务器，获取地址数据
             */

            showDialog("获取中... ...");
            myStringRequest("http://203.0.113.10:37777/api/customer/" + details.getCustomUuid() +
                    "/address", toKen.get("access_token"), 103, "2");

            adapter.setEditAddressOnClick(editAddressOnClick);
            mXRecyclerView.setAdapter(adapter);
        } else {
            /**
             * 传递过来的是联系人
             */
            if ("2".equals(type) && details != null && details.getConstants().size() > 0) {
                adapter.setConstants(details.getConstants());
                adapter.setConstantsOnClick(constantsOnClick);
                mXRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh refetches addresses, while in contact mode there is nothing to fetch and
        // only the spinner is stopped.
        if ("1".equals(type) || "3".equals(type)) {
            myStringRequest("http://203.0.113.10:37777/api/customer/" + details.getCustomUuid() +
                    "/address", toKen.get("access_token"), 103, "2");
        } else {
            if ("2".equals(type)) {
                mXRecyclerView.refreshComplete();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so load-more is ended at once.
        mXRecyclerView.loadMoreComplete();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Only address mode reloads; contact edits are not refetched here.
            if (("1".equals(type) || "3".equals(type))) {
                myStringRequest("http://203.0.113.10:37777/api/customer/" + details.getCustomUuid() +
                        "/address", toKen.get("access_token"), 103, "2");

            } else {
                if ("2".equals(type)) {
                    mXRecyclerView.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every reply, success or not, stops the refresh spinner and closes the progress dialog.
        mXRecyclerView.refreshComplete();
        dismissDialog();
        if (msg.what != 2) {
            Gson gson = new Gson();
            if (msg.what == 102) {
                Result result = gson.fromJson(msg.obj.toString(), Result.class);
                Toast.makeText(myContext, result.getMsg(), Toast.LENGTH_LONG).show();
                // Success is detected by the message text containing "成功" ("success"). With
                // positions 2 in four rows, row 2 becomes primary and rows 0, 1 and 3 are cleared,
                // since only one address can be primary.
                if (result.getMsg().contains("成功")) {
                    for (int i = 0; i < addressDetailsList.size(); i++) {
                        if (positions == i) {
                            addressDetailsList.get(i).setPrimary(true);
                        } else {
                            addressDetailsList.get(i).setPrimary(false);
                        }
                    }
                    adapter.setAddresses(addressDetailsList);
                }
            } else if (msg.what == 101) {
                Result result = gson.fromJson(msg.obj.toString(), Result.class);
                Toast.makeText(myContext, result.getMsg(), Toast.LENGTH_LONG).show();
                // Same rule as primary: exactly the row at positions becomes the default once the
                // message reports success.
                if (result.getMsg().contains("成功")) {
                    for (int i = 0; i < addressDetailsList.size(); i++) {
                        if (positions == i) {
                            addressDetailsList.get(i).setDefault(true);
                        } else {
                            addressDetailsList.get(i).setDefault(false);
                        }
                    }
                    adapter.setAddresses(addressDetailsList);
                }
            } else if (msg.what == 103) {
                // A full reload replaces both the adapter rows and the local copy; a null content
                // leaves the current list as it was.
                AddressDetailsList addressDetails = gson.fromJson(msg.obj.toString(), AddressDetailsList.class);
                if (addressDetails.getContent() != null) {
                    adapter.clear();
                    addressDetailsList.clear();
                    addressDetailsList.addAll(addressDetails.getContent());
                    adapter.setAddresses(addressDetails.getContent());
                }
            } else if (msg.what == 104) {
                Result result = gson.fromJson(msg.obj.toString(), Result.class);
                // Deletion is confirmed by errCode 0 rather than by message text, and the row is
                // removed only when content is also non-null.
                if (result.getErrCode() == 0) {
                    Toast.makeText(myContext, "删除成功", Toast.LENGTH_LONG).show();
                    if (result.getContent() != null) {
                        // The int argument picks remove-by-index, dropping the row that was
                        // tapped.
                        addressDetailsList.remove(positions);
                        adapter.setAddresses(addressDetailsList);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Sets result 101 on every pause, so the calling screen receives that code whenever this
        // one returns.
        deleteAddress();
    }

    void deleteAddress() {
        Intent intent = new Intent();
        setResult(101, intent);
    }
}
