/*
 * Shows a warehouse dashboard. On load it asks for the user's managed warehouses (request code
 * 100), takes the first one as current, and then requests that warehouse's summary counts (102)
 * and product list (101); every reply comes back through onHandleMessage and is routed by
 * msg.what. The title text doubles as a warehouse picker: tapping it opens a popup filled from
 * popupMenuAdapter, and picking an entry changes warehouse_uuid and reloads 101 and 102. Ripple
 * buttons open inbound, outbound, order and waiting-goods screens for the current warehouse.
 * Pull-to-refresh reloads the current warehouse, or the warehouse list if none is chosen yet.
 */
package com.example.cloudlibrary.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseFragment;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.utils.DisplayUtils;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.PopupWarehouseAdapter;
import com.example.cloudlibrary.adapter.WarehouseListAdapter;
import com.example.cloudlibrary.json.warehouse.WarehouseAddress;
import com.example.cloudlibrary.json.warehouse.WarehouseAddressContent;
import com.example.cloudlibrary.json.warehouse.WarehouseHome;
import com.example.cloudlibrary.json.warehouse.WarehouseHomeContent;
import com.example.cloudlibrary.json.warehouse.WarehouseProduct;
import com.example.cloudlibrary.ui.AddWarehouseActivity;
import com.example.cloudlibrary.ui.OrderWaitGoodsActivity;
import com.example.cloudlibrary.ui.WarehouseListActivity;
import com.example.cloudlibrary.ui.WarehouseOrderListActivity;
import com.example.control_library.MyLayoutManager;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class WarehouseFragment extends BaseFragment implements View.OnClickListener, RippleView.OnRippleCompleteListener,
        PullToRefreshBase.OnRefreshListener{
    RippleView orders_list;
    TextView warehouse_details;
    TextView warehouse_title;
    RippleView check_warehouse;
    RippleView warehouse_storage;
    RelativeLayout title;
    RecyclerView warehouse_list;
    CardView warehouse_order;
    WarehouseListAdapter adapter;
    PullToRefreshScrollView mScrollView;
    RippleView warehouse_out;
    /**
     * Id of the current warehouse, empty until the first 100 reply lists at least one warehouse;
     * refresh and the check_warehouse button read it.
     */
    String warehouse_uuid;
    TextView warehouse_total_out,warehouse_total_in,warehouse_today_out,warehouse_today_in,
            warehouse_order_num,warehouse_order_nums;
    public String type;
    public WarehouseFragment(){

    }
    public WarehouseFragment(String type){
        this.type = type;
    }
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_warehouse;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        title = (RelativeLayout) findViewById(R.id.title);
        warehouse_details = (TextView) findViewById(R.id.warehouse_details);
        warehouse_details.setOnClickListener(this);
        warehouse_title = (TextView) findViewById(R.id.warehouse_title);
        warehouse_title.setOnClickListener(this);
        warehouse_storage = (RippleView) findViewById(R.id.warehouse_storage);
        warehouse_storage.setOnRippleCompleteListener(this);
        check_warehouse = (RippleView) findViewById(R.id.check_warehouse);
        check_warehouse.setOnRippleCompleteListener(this);
        adapter = new WarehouseListAdapter(getActivity(),"product","");
        warehouse_list = (RecyclerView) findViewById(R.id.warehouse_list);
        warehouse_list.setLayoutManager(MyLayoutManager.getLayoutManager(1,getActivity()));
        warehouse_list.setAdapter(adapter);
        warehouse_order = (CardView) findViewById(R.id.warehouse_order);
        // The order card stays hidden until a 101 reply returns at least one product.
        warehouse_order.setVisibility(View.GONE);
        orders_list = (RippleView) findViewById(R.id.orders_list);
        orders_list.setOnRippleCompleteListener(this);
        warehouse_out = (RippleView) findViewById(R.id.warehouse_out);
        warehouse_out.setOnRippleCompleteListener(this);
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.mScrollView);
        // BOTH lets a pull from either the top or the bottom fire onRefresh, and both do the same
        // reload.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(this);
        warehouse_total_out =(TextView)findViewById( R.id.warehouse_total_out);
        warehouse_total_in = (TextView)findViewById(R.id.warehouse_total_in);
        warehouse_today_out = (TextView)findViewById(R.id.warehouse_today_out);
        warehouse_today_in = (TextView)findViewById(R.id.warehouse_today_in);
        warehouse_order_num = (TextView)findViewById(R.id.warehouse_order_num);
        warehouse_order_nums = (TextView)findViewById(R.id.warehouse_order_nums);
        // Loading starts right after the views are bound, so the views are never null when replies
        // arrive in onHandleMessage.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Code 100 tags this reply so that onHandleMessage parses it as the warehouse list and
        // chains the per-warehouse requests.
        myStringRequest("http://203.0.113.10:37777/wms_api/public/wms/my_manage_warehouse?uid=" + UserInformation.getInstance().getUserInformationContent().getUid()
                ,MyToken.getInstance().getToken(),100);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Runs for every reply, whatever its code, so the pull indicator and any loading dialog
        // close after the first response, even if others are still pending.
        mScrollView.onRefreshComplete();
        dismissDialog();
        if(msg.what==100){
            Gson gson = new Gson();
            // The reply body is taken from msg.obj as a JSON string and mapped with Gson.
            WarehouseAddress address = gson.fromJson(msg.obj.toString(), WarehouseAddress.class);
            // On an empty or missing list nothing changes: the title, the popup adapter and
            // warehouse_uuid keep their old values and no further requests go out.
            if(address.getContent()!=null&&address.getContent().size()>0) {
                warehouse_title.setText(address.getContent().get(0).getName());
                // The popup adapter is created only once a non-empty list has arrived; later
                // replies reuse it and just swap its list, so the title click and the ripple
                // buttons do nothing until then.
                if (popupMenuAdapter == null)
                    popupMenuAdapter = new PopupWarehouseAdapter();
                popupMenuAdapter.setArrayList((ArrayList<WarehouseAddressContent>) address.getContent());
                // The first warehouse becomes current by default, matching the name just put in
                // the title.
                warehouse_uuid = address.getContent().get(0).getWarehouse_uuid();
                myStringRequest("http://api.cloudwms.example/public/wms/warehouse_base?warehouse=" + warehouse_uuid
                        , MyToken.getInstance().getToken(), 102);
                myStringRequest("http://api.cloudwms.example/public/wms/warehouse_product_index?warehouse="+warehouse_uuid
                        ,MyToken.getInstance().getToken(),101);
            }
        }else if(msg.what==101){
            Gson gson = new Gson();
            WarehouseProduct order = gson.fromJson(msg.obj.toString(), WarehouseProduct.class);
            if(order.getContent()!=null&&order.getContent()!=null&&order.getContent().size()>0) {
                warehouse_order.setVisibility(View.VISIBLE);
                adapter.setContent((ArrayList) order.getContent());
            }else{
                warehouse_order.setVisibility(View.GONE);
            }
        }else if(msg.what==102){
            Gson gson = new Gson();
            WarehouseHome warehouseHome = gson.fromJson(msg.obj.toString(),WarehouseHome.class);
            // A missing content block leaves the previous counts on screen.
            if(warehouseHome.getContent()!=null){
                WarehouseHomeContent homeContent = warehouseHome.getContent();
                warehouse_total_out.setText(String.valueOf(homeContent.getOut_num()));
                warehouse_total_in.setText(String.valueOf(homeContent.getIn_num()));
                warehouse_today_out.setText(homeContent.getToday_out_num());
                warehouse_today_in.setText(homeContent.getToday_in_num());
                warehouse_order_num.setText(String.valueOf(homeContent.getOrder_sum()));
                warehouse_order_nums.setText(String.valueOf(homeContent.getOrder_product_sum()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.warehouse_details) {
            Bundle bundle = new Bundle();
            bundle.putString("type","1");
            openActivity(AddWarehouseActivity.class,bundle);
        } else if (id == R.id.warehouse_title) {
            // The popup is built only when the adapter exists and holds warehouses, because
            // handleListView uses popupMenuAdapter directly.
            if(popupMenuAdapter!=null&&popupMenuAdapter.getArrayList().size()>0)
                PopupMenu();
        }
    }

    CustomPopWindow mListPopWindow;
    PopupWarehouseAdapter popupMenuAdapter;
    /**
     * Swaps the title's right-hand icon to shouqi, builds a 150dp-wide list popup anchored at the
     * top centre of the title, and restores the zhankai icon when the popup closes.
     */
    void PopupMenu(){
        Drawable nav_up = getResources().getDrawable(R.drawable.shouqi);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon gets zero size and does not show.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        warehouse_title.setCompoundDrawables(null, null, nav_up, null);
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_menu_list, null);
        handleListView(contentView);
        mListPopWindow =
                new CustomPopWindow.PopupWindowBuilder(getActivity())
                        .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (mListPopWindow != null) {
                                    mListPopWindow.dissmiss();
                                    Drawable nav_up = getResources().getDrawable(R.drawable.zhankai);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    warehouse_title.setCompoundDrawables(null, null, nav_up, null);
                                }
                            }
                        })
                        .setTouchIntercepter(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returning false leaves the event unconsumed, so the popup's own
                                // touch handling still runs.
                                return false;
                            }
                        })
                        .setView(contentView)
                        .size(DisplayUtils.dip2px(getActivity(),150), WindowManager.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAtLocation(warehouse_title, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,0);
    }
    /*
    * 点击事件
    * */
    @Override
    public void onComplete(RippleView rippleView) {
        // Called once the ripple animation ends, rather than on touch.
        int id = rippleView.getId();
        if (id == R.id.warehouse_storage) {
                if(popupMenuAdapter!=null){
                    // The current warehouse is found by matching each entry's name against the
                    // title text, which always holds the name set by the 100 reply or by a popup
                    // pick; every entry with an equal name opens its own screen.
                    for (WarehouseAddressContent warehouseAddressContent: popupMenuAdapter.getArrayList()
                         ) {
                        if(warehouseAddressContent.getName().equals(warehouse_title.getText().toString())){
                            Bundle bundle = new Bundle();
                            bundle.putString("warehouse_uuid",warehouseAddressContent.getWarehouse_uuid());
                            // mode and type tell WarehouseListActivity to show the inbound flow;
                            // the outbound branch below passes product_out and out instead.
                            bundle.putString("mode","product_in");
                            bundle.putString("type","in");
                            openActivity(WarehouseListActivity.class,bundle);
                        }
                    }
                }
        } else if (id == R.id.orders_list) {
                if(popupMenuAdapter!=null){
                    for (WarehouseAddressContent warehouseAddressContent: popupMenuAdapter.getArrayList()
                    ) {
                        if(warehouseAddressContent.getName().equals(warehouse_title.getText().toString())){
                            Bundle bundle = new Bundle();
                            bundle.putString("warehouse_uuid",warehouseAddressContent.getWarehouse_uuid());

                            openActivity(WarehouseOrderListActivity.class,bundle);
                        }
                    }
                }
        } else if (id == R.id.warehouse_out) {
                if(popupMenuAdapter!=null){
                    for (WarehouseAddressContent warehouseAddressContent: popupMenuAdapter.getArrayList()
                    ) {
                        if(warehouseAddressContent.getName().equals(warehouse_title.getText().toString())){
                            Bundle bundle = new Bundle();
                            bundle.putString("warehouse_uuid",warehouseAddressContent.getWarehouse_uuid());
                            bundle.putString("mode","product_out");
                            bundle.putString("type","out");
                            openActivity(WarehouseListActivity.class,bundle);
                        }
                    }
                }
        } else if (id == R.id.check_warehouse) {
                // Unlike the other buttons, this one reads warehouse_uuid directly and does
                // nothing until a warehouse has been chosen.
                if(!TextUtils.isEmpty(warehouse_uuid)){
                    Bundle bundle = new Bundle();
                    bundle.putString("warehouse",warehouse_uuid);
                    openActivity(OrderWaitGoodsActivity.class,bundle);
                }
        }
    }
    /**
     * Opens the list screen in product mode without a warehouse id, so the target screen receives
     * no warehouse.
     */
    public void productInformation(View view){
        Bundle bundle = new Bundle();
        bundle.putString("type","product");
        openActivity(WarehouseListActivity.class,bundle);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // With no warehouse chosen yet, the refresh goes back to the warehouse list; its 100 reply
        // then chains the 101 and 102 requests on its own.
        if(TextUtils.isEmpty(warehouse_uuid)){
            lazyLoad();
            return;
        }
        myStringRequest("http://api.cloudwms.example/public/wms/warehouse_base?warehouse=" + warehouse_uuid
                , MyToken.getInstance().getToken(), 102);
        myStringRequest("http://api.cloudwms.example/public/wms/warehouse_product_index?warehouse="+warehouse_uuid
                ,MyToken.getInstance().getToken(),101);
    }
    /**
     * 处理弹出显示内容、点击事件等逻辑
     * @param contentView
     */
    private void handleListView(View contentView) {
        // Runs each time the popup is built and registers a new item listener on the shared
        // adapter, replacing the previous one.
        RecyclerView recyclerViews = (RecyclerView)contentView.findViewById(R.id.popup_menu_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerViews.setLayoutManager(manager);
        popupMenuAdapter.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {

                // mListPopWindow is assigned only after handleListView returns, so the listener
                // checks it before dismissing.
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                }
                Drawable nav_up = getResources().getDrawable(R.drawable.zhankai);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                warehouse_title.setCompoundDrawables(null, null, nav_up, null);
                // Position indexes the adapter's current list, which the title text and the ripple
                // buttons then use to find the warehouse by name.
                warehouse_title.setText(popupMenuAdapter.getArrayList().get(position).getName());

                // The dialog is closed by onHandleMessage when the first of the two replies
                // arrives.
                showDialog("数据加载中...");
                warehouse_uuid = popupMenuAdapter.getArrayList().get(position).getWarehouse_uuid();
                // Each reply is handled by its own code branch, so the order of these two requests
                // does not affect the handler.
                myStringRequest("http://api.cloudwms.example/public/wms/warehouse_product_index?warehouse="+warehouse_uuid
                        ,MyToken.getInstance().getToken(),101);
                myStringRequest("http://api.cloudwms.example/public/wms/warehouse_base?warehouse="+warehouse_uuid
                        ,MyToken.getInstance().getToken(),102);
            }
        });
        recyclerViews.setAdapter(popupMenuAdapter);

        // Forces the list to redraw from the adapter's current data, which may have been replaced
        // by a later 100 reply.
        popupMenuAdapter.notifyDataSetChanged();
    }
    /**
     * Callback the popup adapter uses to report the position of the tapped warehouse in its list.
     */
    public interface OnMenuItemClickListener {

        void onMenuItemClick(int position);
    }
}
