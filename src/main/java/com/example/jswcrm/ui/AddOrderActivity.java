/*
 * Builds and submits a sales order for a company passed in through the intent extras, adjusting
 * the form to the "type" extra ("3", "4" or any other value). initAfter binds the views, fills the
 * header labels from that type and starts a location client. The location callback stores the
 * coordinates and sends the setup requests. Their replies come back through onHandleMessage, keyed
 * by request code, and prefill approvers, CC staff or the company details. The tappable rows open
 * pickers whose results return through onActivityResult and fill shared state: details,
 * contentList, productList, auditsesPerson and ccPerson. Submission reads all of that state into
 * one map and posts it.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.base_library.BaseActivity;
import com.example.base_library.authority.ApproverAudits;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.control_library.MyLocationListener;
import com.example.control_library.ObtainGps;
import com.example.control_library.comapny.ComapnyDetails;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.data_library.contractSteps.ContractStepsContentSteps;
import com.example.data_library.contractSteps.step.Approvers;
import com.example.data_library.tool.DoubleUtils;
import com.example.data_library.tool.InitLocation;
import com.example.jswcrm.R;
import com.example.jswcrm.bean.ContractProduct;
import com.example.jswcrm.bean.OrdersProduct;
import com.example.jswcrm.json.Result;
import com.example.jswcrm.json.contractsConfig.ContractsConfig;
import com.example.jswcrm.json.distributor.DistributorContentList;
import com.example.jswcrm.json.supplier.SupplierContentContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * Every RippleView that registers this activity as its listener is dispatched by view id in
 * onComplete.
 */
public class AddOrderActivity extends BaseActivity implements RippleView.OnRippleCompleteListener {

    EditText content_order_title;//订单标题
    TextView distributor_name;//经销商店铺名称
    TextView terminal_name;//终端名字
    LinearLayout terminal_ll;
    TextView product_name;//产品 名称
    EditText order_remarks;//备注
    TextView product_money;//订单金额

    TextView order_date;//下单时间
    TextView deliver_goods_date;//交货时间
    /**
     * home_owner shows the owner's name, while submit_person and order_cc show the selected
     * approver and CC names joined with "、".
     */
    TextView home_owner, order_cc, submit_person;

    /**
     * distributor_name_rv gets a listener only for type "3" terminal orders, so it is clickable
     * only in that case.
     */
    RippleView submit_person_rv, order_cc_rv, product_setting, onclick_submit, distributor_name_rv, contract_start_time_rv, contract_end_time_rv;

    /**
     * Read from the intent extras in initAfter and never reassigned afterwards. It must be
     * present, because it is compared with equals() directly in several places.
     */
    String type;

    TextView order_title;
    TextView tv_distributor;

    /**
     * Comes from the intent for every type except "4", where it stays null until the reply to
     * request 108 supplies it.
     */
    ComapnyDetailsContent details;
    /**
     * The supplier row passed in for type "4". Its sourceuuid and companyuuid drive the request
     * 108 lookup and the seller fields on submit.
     */
    SupplierContentContent contentContent;
    /**
     * Written only by the result for request code 106.
     */
    ComapnyDetailsContent comapnyDetailsContent;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_order;
    }

    /**
     * Created and started at the end of initAfter and stopped in onDestroy.
     */
    public LocationClient mLocationClient = null;
    /**
     * Runs when a location is reported: it records the coordinates and then sends the setup
     * requests that fit the current type.
     */
    public BDLocationListener myListener = new MyLocationListener(new ObtainGps() {
        @Override
        public void getGps(Map<String, Object> obMap) {
            //取出经纬度
            lontitude = (Double) obMap.get("lontitude");
            latitude = (Double) obMap.get("latitude");
            // Type "1" sends request 102 and also falls into the final else below, so request 103
            // goes out too. The reply to 102 is only used to dismiss the dialog.
            if ("1".equals(type)) {
                myStringRequest("http://203.0.113.10:37777/api/oa/flow/config/orders", MyToken.getInstance().getToken(), 102);
            }
            if (type.equals("3")) {
                // Type "3" needs no server configuration. The dialog closes here, and the approver
                // and CC rows are hidden because submit skips them for this type.
                dismissDialog();
                order_cc_rv.setVisibility(View.GONE);
                submit_person_rv.setVisibility(View.GONE);
                home_owner.setText(details.getOperationName());
            } else if (type.equals("4")) {//供应商
                // Looks up the company related to the supplier. The reply, handled under code 108,
                // becomes details, which submit requires.
                myStringRequest("http://203.0.113.10:37777/api/customer/relate?sourceUuid=" + contentContent.getSourceuuid() + "&companyUuid=" + contentContent.getCompanyuuid(), MyToken.getInstance().getToken(), 108, "2");
            } else {
                // Loads the order configuration together with staff. The reply, handled under code
                // 103, prefills the default approvers and CC list.
                myStringRequest("http://203.0.113.10:37777/api/orders/config?withStaff=true", MyToken.getInstance().getToken(), 103);
            }
        }
    });

    Authority authority;//个人权限信息

    /**
     * Stay null until the first location callback, and are posted as they are on submit.
     */
    Double lontitude, latitude;

    //初始化组件
    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        // Type "4" carries a supplier instead of company details, so details is left null here.
        if (!type.equals("4")) {
            details = (ComapnyDetailsContent) bundle.getSerializable("details");
        }
        authority = AuthorityBean.getInstance().getAuthority();
        content_order_title = (EditText) findViewById(R.id.content_order_title);
        distributor_name = (TextView) findViewById(R.id.distributor_name);//经销商店铺名称
        terminal_name = (TextView) findViewById(R.id.terminal_name);//终端名字
        terminal_ll = (LinearLayout) findViewById(R.id.terminal_ll);
        product_name = (TextView) findViewById(R.id.product_name);//产品 名称
        product_money = (TextView) findViewById(R.id.product_money);//订单金额
        order_date = (TextView) findViewById(R.id.order_date);//下单时间
        deliver_goods_date = (TextView) findViewById(R.id.deliver_goods_date);//交货时间
        home_owner = (TextView) findViewById(R.id.home_owner);
        order_cc = (TextView) findViewById(R.id.order_cc);
        submit_person = (TextView) findViewById(R.id.submit_person);

        order_remarks = (EditText) findViewById(R.id.order_remarks);
        submit_person_rv = (RippleView) findViewById(R.id.submit_person_rv);
        submit_person_rv.setOnRippleCompleteListener(this);

        order_cc_rv = (RippleView) findViewById(R.id.order_cc_rv);
        order_cc_rv.setOnRippleCompleteListener(this);
        product_setting = (RippleView) findViewById(R.id.product_setting);
        product_setting.setOnRippleCompleteListener(this);
        onclick_submit = (RippleView) findViewById(R.id.onclick_submit);
        onclick_submit.setOnRippleCompleteListener(this);
        distributor_name_rv = (RippleView) findViewById(R.id.distributor_name_rv);

        order_title = (TextView) findViewById(R.id.order_title);
        contract_start_time_rv = (RippleView) findViewById(R.id.contract_start_time_rv);
        contract_start_time_rv.setOnRippleCompleteListener(this);
        contract_end_time_rv = (RippleView) findViewById(R.id.contract_end_time_rv);
        contract_end_time_rv.setOnRippleCompleteListener(this);

        tv_distributor = (TextView) findViewById(R.id.tv_distributor);
        authority = AuthorityBean.getInstance().getAuthority();
        // The whole chain is checked so the default owner name (the logged-in employee) is set
        // only when every link exists.
        if (authority != null && authority.getContent() != null && authority.getContent().getEmployee() != null && authority.getContent().getEmployee().getName() != null) {
            home_owner.setText(authority.getContent().getEmployee().getName());
        }

        // For type "3" the owner label is replaced by the company's operation name. Level 2 means
        // a terminal order, where the user picks the distributor. Any other level makes the
        // company itself the distributor.
        if (type.equals("3")) {
            home_owner.setText(details.getOperationName());
            if (details.getLevel() == 2) { //终端订单
                distributor_name_rv.setOnRippleCompleteListener(this);
                terminal_ll.setVisibility(View.VISIBLE);
                order_title.setText("添加终端订单");
                terminal_name.setText(details.getName());
            } else { //经销商订单
                terminal_ll.setVisibility(View.GONE);
                order_title.setText("添加经销商订单");
                distributor_name.setText(details.getName());
            }
        } else if (type.equals("4")) {//供应商列表
            contentContent = (SupplierContentContent) bundle.getSerializable("contentContent");
            distributor_name.setText(contentContent.getSource_name());
            terminal_ll.setVisibility(View.GONE);
            order_cc_rv.setVisibility(View.GONE);
            submit_person_rv.setVisibility(View.GONE);
            tv_distributor.setText("厂家名称：");
        } else {
            tv_distributor.setText("客户名称");
            terminal_ll.setVisibility(View.GONE);
            order_title.setText("添加客户订单");
            distributor_name.setText(details.getName());
        }
        //----------------------------------------定位服务集合区域-----------------------------------------------------
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // The listener is registered before start(), so the first reported location reaches
        // myListener.
        mLocationClient.setLocOption(InitLocation.getInstance().initLocation());
        mLocationClient.start();
        //---------------------------------------定位服务集合区域--------------------------------------------------------
        showDialog("订单初始化中...");
    }

    @Override
    public void onDestroy() {
        // Unregistering and stopping prevents location callbacks, and the requests they send,
        // after the screen is destroyed.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    public void orderDetailsData() {
    }

    @Override
    public void onComplete(com.andexert.library.RippleView rippleView) {
        // Each tapped row is matched by id. The pickers return through onActivityResult under the
        // request code given to openActivity.
        final int id = rippleView.getId();
        if (id == R.id.submit_person_rv) {//订单提交人
            Bundle bd = new Bundle();
            bd.putString("type", "2");
            ContractStepsContentSteps stepsContentSteps = new ContractStepsContentSteps();
            bd.putSerializable("stepsContentSteps", stepsContentSteps);
            bd.putString("audit", "orders");
            // Opens the approver picker with an empty step object. The result, handled under code
            // 102, replaces auditsesPerson.
            openActivity(AddAuditStepsActivity.class, bd, 102);
        } else if (id == R.id.order_cc_rv) {//抄送人员
            Bundle bd = new Bundle();
            bd.putString("type", "3");
            bd.putString("audit", "orders");
            // The CC picker result, handled under code 103, replaces ccPerson.
            openActivity(AddAuditStepsActivity.class, bd, 103);
        } else if (id == R.id.product_setting) {//产品选择规格
            // The product source depends on the order kind: type "4" uses the supplier's custom
            // uuid with cType "3"; level 2 uses the chosen distributor's source UUID with cType
            // "2"; level 1 uses cType "1". The current productList is passed along each time.
            if (type.equals("4")) {
                Bundle bd = new Bundle();
                bd.putString("companyUUid", contentContent.getCustom_uuid());
                bd.putSerializable("details", details);
                bd.putString("cType", "3");
                bd.putSerializable("pList", productList);
                openActivity(OrderProductSettingActivity.class, bd, 105);
            } else if (details.getLevel() == 2 && (!TextUtils.isEmpty(distributor_name.getText().toString()) || type.equals("3"))) {
                Bundle bd = new Bundle();
                bd.putSerializable("details", details);
                bd.putString("companyUUid", contentList.getSourceUUID());
                bd.putString("cType", "2");
                bd.putSerializable("pList", productList);
                openActivity(OrderProductSettingActivity.class, bd, 105);
            } else if (details.getLevel() == 1) {
                Bundle bd = new Bundle();
                bd.putSerializable("details", details);
                bd.putString("cType", "1");
                bd.putSerializable("pList", productList);
                openActivity(OrderProductSettingActivity.class, bd, 105);
            } else {
                Toast.makeText(this, "请指定经销商后再选择产品", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.distributor_name_rv) {//订单经销商
            Bundle bd = new Bundle();
            // Passes the current distributor and the buyer company's UUID. The choice returns
            // under code 104 and replaces contentList.
            bd.putSerializable("Distributor", contentList);
            bd.putString("companyUUid", details.getCompanyUUID());
            openActivity(SelectDistributorActivity.class, bd, 104);
        } else if (id == R.id.contract_start_time_rv) {//下单时间
            // Lets the user pick a time from now up to the fixed upper bound. The chosen text goes
            // into order_date, which dataOne parses on submit.
            TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    order_date.setText(time);
                }
            }, TimeUtil.getInstance().getNowTime(), "2038-12-31 00:00");

            // 显示时间选择对话框
            timeSelector.show();
        } else if (id == R.id.contract_end_time_rv) {//交货时间
            // Same selector, but it writes the delivery time into deliver_goods_date.
            TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    deliver_goods_date.setText(time);
                }
            }, TimeUtil.getInstance().getNowTime(), "2038-12-31 00:00");

            // 显示时间选择对话框
            timeSelector.show();
        } else if (id == R.id.onclick_submit) {//提交订单数据
            Map<String, Object> paramsMap = new HashMap<>();

            // Details can still be null for type "4" before the reply to request 108 arrives, so
            // submit waits with an "initializing" message.
            if (details == null) {
                Toast.makeText(this, "订单初始化中...", Toast.LENGTH_LONG).show();
                return;
            }
            paramsMap.put("customUuid", details.getCustomUuid());
            if (TextUtils.isEmpty(content_order_title.getText().toString())) {
                Toast.makeText(this, "请输入订单标题", Toast.LENGTH_LONG).show();
                return;
            }
            paramsMap.put("title", content_order_title.getText().toString());
            paramsMap.put("remark", order_remarks.getText().toString());
            // Both sellerType and buyerType take the level of details.
            paramsMap.put("sellerType", details.getLevel());

            // The seller is the logged-in employee's company for level 1 or type "3". Otherwise it
            // is the supplier for type "4", or the distributor picked into contentList for the
            // remaining types.
            if (details.getLevel() == 1 || type.equals("3")) {
                paramsMap.put("sellerUuid", authority.getContent().getEmployee().getCompany_info().getCompany_uuid());
                paramsMap.put("sellerName", authority.getContent().getEmployee().getCompany_info().getCompany_name());
            } else {
                if (type.equals("4")) {
                    paramsMap.put("sellerUuid", contentContent.getSourceuuid());
                    paramsMap.put("sellerName", contentContent.getSource_name());
                } else {
                    paramsMap.put("sellerUuid", contentList.getCustomUuid());
                    paramsMap.put("sellerName", contentList.getSourceName());
                }
            }
            paramsMap.put("buyerType", details.getLevel());
            paramsMap.put("buyerUuid", details.getCompanyUUID());
            paramsMap.put("buyerName", details.getName());


            // A product must be chosen: the total label has to be non-empty and productList has to
            // hold at least one item.
            if (TextUtils.isEmpty(product_money.getText().toString()) || productList.size() <= 0) {
                Toast.makeText(this, "请选择产品", Toast.LENGTH_LONG).show();
                return;
            }
            paramsMap.put("homeOwnerName", details.getOperationName());
            paramsMap.put("homeOwnerPostcode", details.getOperationPostCode());
            // totalAmount and realAmount both come from the displayed two-decimal sum.
            paramsMap.put("totalAmount", product_money.getText().toString());
            paramsMap.put("realAmount", product_money.getText().toString());


            // Each selected ContractProduct is copied field by field into the OrdersProduct shape
            // that the orders endpoint takes.
            ArrayList<OrdersProduct> ol = new ArrayList<>();
            for (ContractProduct pr : productList) {
                OrdersProduct op = new OrdersProduct();
                op.productBarCode = pr.barCode;
                op.productCode = pr.productCode;
                op.channel = pr.channel;
                op.productImage = pr.productImage;
                op.productName = pr.productName;
                op.productNum = pr.number;
                op.productPrice = pr.price;
                op.totalPrice = pr.amount;
                op.productCatName = pr.productCatName;
                ol.add(op);
            }
            paramsMap.put("products", ol);
            // Types "3" and "4" send neither CC staff nor approvers. All other types send CC as it
            // is, possibly empty, and must have at least one approver.
            if (!type.equals("3") && !type.equals("4")) {
                paramsMap.put("ccStaff", ccPerson);
                if (auditsesPerson.size() <= 0) {
                    Toast.makeText(this, "请确定提交到指定人", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    paramsMap.put("approverAudits", auditsesPerson);
                }
            }
            paramsMap.put("operationLongitude", lontitude);
            paramsMap.put("operationLatitude", latitude);
            // Both dates are converted from the label text by dataOne, so a date the user never
            // picked is parsed from the layout's default text.
            paramsMap.put("lastDeliveryTime", TimeUtil.getInstance().dataOne(deliver_goods_date.getText().toString()));
            paramsMap.put("createdDate", TimeUtil.getInstance().dataOne(order_date.getText().toString()));


            showDialog("订单提交中...");

            // The reply is handled in onHandleMessage under code 101.
            myStringRequestPost("http://203.0.113.10:37777/api/orders", paramsMap, MyToken.getInstance().getToken(), 101);
        }
    }

    /**
     * Starts as an empty object so its getters can be called before a distributor is picked. The
     * result under code 104 replaces it.
     */
    DistributorContentList contentList = new DistributorContentList();
    /**
     * Replaced wholesale by the result under code 105, then read when products are reopened and on
     * submit.
     */
    ArrayList<ContractProduct> productList = new ArrayList<>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no data, data.getExtras() throws. The catch swallows it, so the
        // previous approvers and label stay.
        if (102 == requestCode) {
            try {
                ArrayList<Approvers> proList = (ArrayList<Approvers>) data.getExtras().getSerializable("list");
                // The list is rebuilt from the picker's selection. Three names A, B, C produce the
                // label "A、B、C", since "、" goes after every name except the last.
                auditsesPerson.clear();
                String name = "";
                for (int i = 0; i < proList.size(); i++) {
                    if (i == proList.size() - 1) {
                        name += proList.get(i).getName();
                    } else {
                        name += proList.get(i).getName() + "、";
                    }
                    ApproverAudits ad = new ApproverAudits();
                    ad.setName(proList.get(i).getName());
                    ad.setUid(proList.get(i).getId());
                    ad.setStaffUuid(proList.get(i).getStaffUuid());
                    // The company UUID comes from the logged-in employee, not from the picked
                    // approver.
                    ad.setCompanyUuid(authority.getContent().getEmployee().getCompany_uuid());
                    ad.setPostCode(proList.get(i).getPostUuid());
                    auditsesPerson.add(ad);
                }
                submit_person.setText(name);
            } catch (Exception e) {

            }
        } else if (103 == requestCode) {
            try {
                ArrayList<Approvers> proList = (ArrayList<Approvers>) data.getExtras().getSerializable("list");
                // Mirrors the approver result but fills ccPerson. Its label starts with a space.
                ccPerson.clear();
                String name = " ";
                for (int i = 0; i < proList.size(); i++) {
                    if (i == proList.size() - 1) {
                        name += proList.get(i).getName();
                    } else {
                        name += proList.get(i).getName() + "、";
                    }
                    ApproverAudits ad = new ApproverAudits();
                    ad.setName(proList.get(i).getName());
                    ad.setUid(proList.get(i).getId());
                    ad.setStaffUuid(proList.get(i).getStaffUuid());
                    ad.setCompanyUuid(authority.getContent().getEmployee().getCompany_uuid());
                    ad.setPostCode(proList.get(i).getPostUuid());
                    ccPerson.add(ad);
                }
                order_cc.setText(name);
            } catch (Exception e) {

            }
        } else if (104 == requestCode) {
            try {
                // The chosen distributor becomes the seller on submit and the product source for
                // level 2 orders.
                contentList = (DistributorContentList) data.getExtras().getSerializable("Distributor");
                distributor_name.setText(contentList.getSourceName());
            } catch (Exception e) {

            }
        } else if (105 == requestCode) {
            try {
                // Sums the amount strings and joins the product names. For example, amounts "10.5"
                // and "4.25" give 14.75, which is shown through getTwoPoint. productList is
                // assigned before parsing, so an unparsable amount leaves the new list with the
                // old labels.
                productList = (ArrayList<ContractProduct>) data.getExtras().getSerializable("pList");
                String product = "";
                Double pm = 0d;
                for (int i = 0; i < productList.size(); i++) {
                    pm += Double.valueOf(productList.get(i).amount);
                    if (i < productList.size() - 1) {
                        product += productList.get(i).productName + "、";
                    } else {
                        product += productList.get(i).productName;
                    }
                }
                product_money.setText(String.valueOf(DoubleUtils.getTwoPoint(pm)));
                product_name.setText(product);
            } catch (Exception e) {

            }
        } else if (106 == requestCode) {
            try {
                comapnyDetailsContent = (ComapnyDetailsContent) data.getExtras().getSerializable("details");
            } catch (Exception e) {

            }
        }

    }

    /**
     * Filled either by the approver picker or by the reply to request 103, and sent as
     * approverAudits.
     */
    ArrayList<ApproverAudits> auditsesPerson = new ArrayList<>();
    ArrayList<ApproverAudits> ccPerson = new ArrayList<>();
    ContractsConfig contractsConfig;

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Parses the submit reply and always shows its message. errCode 0 closes the screen; any
        // other code keeps the form open.
        if (msg.what == 101) {//提交订单后的返回信息

            Gson gs = new Gson();
            Result result = gs.fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            if (0 == result.getErrCode()) {
                finish();
            }

        } else if (102 == msg.what) {

        } else if (103 == msg.what) {
            // Each configured approver id, as a string, is looked up in staffMap, and every staff
            // member found is added to auditsesPerson. For example, approver 7 with staffMap "7" →
            // [A, B] adds A and B and shows " A、B".
            Gson gs = new Gson();
            contractsConfig = gs.fromJson(msg.obj.toString(), ContractsConfig.class);
            // Only the approvers, content and staffMap are checked before both loops run.
            if (contractsConfig.getContent() != null && contractsConfig.getContent().getApprovers() != null && contractsConfig.getContent().getApprovers().size() > 0 && contractsConfig.getContent().getStaffMap() != null) {
                String name = " ";
                for (int i = 0; i < contractsConfig.getContent().getApprovers().size(); i++) {
                    if (contractsConfig.getContent().getStaffMap().containsKey(String.valueOf(contractsConfig.getContent().getApprovers().get(i).getId()))) {
                        String key = String.valueOf(contractsConfig.getContent().getApprovers().get(i).getId());
                        ArrayList<ApproverAudits> proList = contractsConfig.getContent().getStaffMap().get(key);
                        for (int s = 0; s < proList.size(); s++) {
                            if (s == proList.size() - 1) {
                                name += proList.get(s).getName();
                            } else {
                                name += proList.get(s).getName() + "、";
                            }
                            ApproverAudits ad = new ApproverAudits();
                            ad.setName(proList.get(s).getName());
                            ad.setUid(proList.get(s).getUid());
                            ad.setStaffUuid(proList.get(s).getStaffUuid());
                            ad.setCompanyUuid(authority.getContent().getEmployee().getCompany_uuid());
                            ad.setPostCode(proList.get(s).getPostCode());
                            auditsesPerson.add(ad);
                        }
                    }
                }
                submit_person.setText(name);
                // Reset so the CC label, built the same way from getCcStaff, has no leading space.
                name = "";
                for (int i = 0; i < contractsConfig.getContent().getCcStaff().size(); i++) {
                    if (contractsConfig.getContent().getStaffMap().containsKey(String.valueOf(contractsConfig.getContent().getCcStaff().get(i).getId()))) {
                        String key = String.valueOf(contractsConfig.getContent().getCcStaff().get(i).getId());
                        ArrayList<ApproverAudits> proList = contractsConfig.getContent().getStaffMap().get(key);
                        for (int s = 0; s < proList.size(); s++) {
                            if (s == proList.size() - 1) {
                                name += proList.get(s).getName();
                            } else {
                                name += proList.get(s).getName() + "、";
                            }
                            ApproverAudits ad = new ApproverAudits();
                            ad.setName(proList.get(s).getName());
                            ad.setUid(proList.get(s).getUid());
                            ad.setStaffUuid(proList.get(s).getStaffUuid());
                            ad.setCompanyUuid(authority.getContent().getEmployee().getCompany_uuid());
                            ad.setPostCode(proList.get(s).getPostCode());
                            ccPerson.add(ad);
                        }
                    }
                }
                order_cc.setText(name);
            }
        } else if (108 == msg.what) {
            // The reply to the supplier lookup supplies details. Only then can a type "4" order
            // pass the null check on submit.
            Gson gs = new Gson();
            ComapnyDetails comapnyDetails = gs.fromJson(msg.obj.toString(), ComapnyDetails.class);
            if (comapnyDetails.getContent() != null) {
                details = comapnyDetails.getContent();
                home_owner.setText(details.getOperationName());
            }
        }
        // Runs for every message, so the loading dialog closes after any reply, including 102.
        dismissDialog();
    }
}
