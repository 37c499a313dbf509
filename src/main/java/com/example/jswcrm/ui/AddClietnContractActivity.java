/*
 * Runs a form for creating or editing a customer contract: it fills the fields from the intent
 * extras, collects products, dates, images, approvers and copy recipients, then posts the
 * contract. Replies to myStringRequest calls are handled in onHandleMessage, matched by the code
 * passed as each request's last argument. Picker screens come back through onActivityResult under
 * request codes 101–103 and TAKE_PICTURE. Both paths write into the shared lists contractProducts,
 * auditsesPerson and ccPerson. Images are held in a shared ListImageItem store that initData
 * copies into mDataList on every resume, and submission runs submitCheck, then the uploadPictures
 * chain, then submitContract.
 */
package com.example.jswcrm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.andexert.library.RippleView;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseAppCompatActivity;
import com.example.base_library.authority.ApproverAudits;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.control_library.customGridView.CustomGridView;
import com.example.control_library.customGridView.ImageItem;
import com.example.control_library.customGridView.ImagePublishAdapter;
import com.example.control_library.customGridView.ListImageItem;
import com.example.data_library.contractSteps.ContractSteps;
import com.example.data_library.contractSteps.ContractStepsContentSteps;
import com.example.data_library.contractSteps.step.Approvers;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.AddClietnContractAdapter;
import com.example.jswcrm.bean.ContractProduct;
import com.example.jswcrm.json.Result;
import com.example.jswcrm.json.contract.ContractContentContent;
import com.example.jswcrm.json.contract.ContractDetails;
import com.example.jswcrm.json.contract.FlowStaff;
import com.example.jswcrm.json.contractsConfig.ContractsConfig;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * One ripple-completion listener serves the add-product, start-date, end-date, approver and copy
 * rows, and onComplete dispatches by view id. The submit row gets its own listener in initAfter.
 */
public class AddClietnContractActivity extends BaseAppCompatActivity implements RippleView.OnRippleCompleteListener{
    EditText contract_number,contract_title ,contract_firstParty;
    TextView contractB;
    RecyclerView contract_product;
    AddClietnContractAdapter adapter;
    RippleView contract_add_product,contract_start_time_rv ,contract_end_time_rv
            ,contract_caosong_rv,contract_submit_person_rv,contract_submit ;
    /**
     * Backing list for the product rows. The detail loader and the product picker both append to
     * it and hand it to the adapter, and the delete callback removes from it by row position.
     */
    ArrayList<ContractProduct> contractProducts = new ArrayList<ContractProduct>();
    TextView contract_money;
    TextView contract_start_time;
    TextView contract_end_time;
    EditText contract_firstParty_person;
    EditText contractB_person;
    TextView contract_caosong;
    TextView contract_submit_person;
    LinearLayout select_contractB;
    Context mContext;
    /**
     * Company the new contract is made for; only set in mode "1", where it supplies party B's
     * uuid, name and charge name.
     */
    ComapnyDetailsContent details;
    /**
     * Stored contract being edited; only set in mode "2", where it fills the form and supplies
     * party B when details is null.
     */
    ContractDetails contractDetails;
    /**
     * Mode read from the intent extras: "1" starts a new contract for the company in details, and
     * "2" edits the contract in contractDetails.
     */
    String type;
    Map<String,String> toKen;
    /*  图片控件   */
    CustomGridView mGridView;
    ImagePublishAdapter mAdapter;
    /**
     * Images shown in the grid. initData refills it from the shared ListImageItem store, and
     * uploadPictures removes items from its front during submission.
     */
    public List<ImageItem> mDataList = new ArrayList<ImageItem>();
    Authority authority;
    /**
     * Flow configuration parsed from reply 102; reply 104 reads its first step again.
     */
    ContractSteps contractSteps;
    /**
     * First step of the approval flow. Until a reply sets it, the approver and copy pickers refuse
     * to open and show a toast instead.
     */
    ContractStepsContentSteps stepsContentSteps;
    /**
     * Becomes true when the flow fixes exactly one staff approver; the approver row then no longer
     * opens its picker.
     */
    Boolean auditing =false;
    /**
     * Becomes true when the flow fixes exactly one staff copy recipient; the copy row then no
     * longer opens its picker.
     */
    Boolean caosong =false;
    /**
     * Approvers and copy recipients sent with the contract. The pickers clear and replace them,
     * while the config replies 103, 104 and 105 append to them.
     */
    ArrayList<ApproverAudits> auditsesPerson = new ArrayList<>();
    ArrayList<ApproverAudits> ccPerson = new ArrayList<>();
    /**
     * Request code for the camera intent, checked in onActivityResult next to the picker codes
     * 101–103.
     */
    private static final int TAKE_PICTURE = 0;
    CustomPopWindow mPopWindow;
    /**
     * Public addresses of the uploaded images, in upload order; submitContract sends this list as
     * the contract's attachments.
     */
    ArrayList<String> cardUrl = new ArrayList<>();
    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_clietn_contract;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        authority = AuthorityBean.getInstance().getAuthority();
        // The extras are read with no null check, so the activity expects to be started with a
        // bundle that carries "type".
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        if("1".equals(type)){
            details = (ComapnyDetailsContent) bundle.getSerializable("details");
        }else if("2".equals(type)){
            contractDetails = (ContractDetails) bundle.getSerializable("contractDetails");
        }
        mContext = this;
        toKen = MyToken.getInstance().getMapToken();
        contract_number = (EditText) findViewById(R.id.contract_number);
        contract_title = (EditText) findViewById(R.id.contract_title);
        contract_firstParty = (EditText) findViewById(R.id.contract_firstParty);
        // Party A defaults to the signed-in employee's company, but only when the authority holds
        // both content and an employee.
        if(authority.getContent()!=null){
            if(authority.getContent().getEmployee()!=null)
                contract_firstParty.setText(authority.getContent().getEmployee().getCompany_info().getCompany_name());
        }

        contractB = (TextView) findViewById(R.id.contractB);
        // Party B's name comes from the company details only in mode "1"; in edit mode
        // contractDetailsData sets it later.
        if(details!=null)
            contractB.setText(details.getName());
        select_contractB = (LinearLayout) findViewById(R.id.select_contractB);
        contract_product = (RecyclerView) findViewById(R.id.contract_product);
        //创建默认的线性LayoutManager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);    //实现recycleView平滑贴边动画
        linearLayoutManager.setAutoMeasureEnabled(true);        //实现recycleView的wrap_content效果
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contract_product.setHasFixedSize(true);                 //主要控制变化的是除内部item的改变外的大小
        contract_product.setNestedScrollingEnabled(false);      //可以使滚动事件更加流畅
        contract_product.setLayoutManager(linearLayoutManager);
        adapter = new AddClietnContractAdapter(this);
        contract_product.setAdapter(adapter);
        //添加产品
        contract_add_product = (RippleView) findViewById(R.id.contract_add_product);
        contract_add_product.setOnRippleCompleteListener(this);
        /*计算总金额*/
        contract_money = (TextView) findViewById(R.id.contract_money);
        contract_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the amount recomputes the total from every row's amount.
                calculateTotalAmount(0,"");
            }
        });
        //选择开始时间和结束时间
        contract_start_time = (TextView) findViewById(R.id.contract_start_time);
        contract_end_time = (TextView) findViewById(R.id.contract_end_time);
        contract_start_time_rv = (RippleView) findViewById(R.id.contract_start_time_rv);
        contract_start_time_rv.setOnRippleCompleteListener(this);
        contract_end_time_rv = (RippleView) findViewById(R.id.contract_end_time_rv);
        contract_end_time_rv.setOnRippleCompleteListener(this);
        //合同负责人信息
        contract_firstParty_person = (EditText) findViewById(R.id.contract_firstParty_person);
        contractB_person = (EditText) findViewById(R.id.contractB_person);
        //抄送人  审核人
        contract_caosong_rv = (RippleView) findViewById(R.id.contract_caosong_rv);
        contract_caosong_rv.setOnRippleCompleteListener(this);
        contract_caosong = (TextView) findViewById(R.id.contract_caosong);
        contract_submit_person_rv = (RippleView) findViewById(R.id.contract_submit_person_rv);
        contract_submit_person_rv.setOnRippleCompleteListener(this);
        contract_submit_person = (TextView) findViewById(R.id.contract_submit_person);
        //删除
        adapter.setDeleteProducts(new AddClietnContractAdapter.DeleteProduct() {
            @Override
            public void delete(int position) {
                // Rows are removed by adapter position from contractProducts. The amount is then
                // blanked, so submitCheck blocks submission until the total is recomputed by
                // tapping the amount or editing a quantity.
                contractProducts.remove(position);
                adapter.notifyDataSetChanged();
                if(adapter.getProductList().size()>0){
                }
                contract_money.setText("");
            }
        });
        //修改指定产品的销售数量时回调来设置总金额
        adapter.setSaveEditListenerNum(new AddClietnContractAdapter.SaveEditListenerNum() {
            @Override
            public void SaveEditNum(int position,String string) {
                // A quantity edit in any row recomputes the total over all rows.
                calculateTotalAmount(position,string);
            }
        });
        //提交合同信息
        contract_submit = (RippleView) findViewById(R.id.contract_submit);
        contract_submit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Validation comes first, then images. Outside edit mode, with at least one image,
                // the upload chain runs and calls submitContract after the last upload. In edit
                // mode, or with no images, the contract is posted at once.
                if(submitCheck()){
                    // The dialog stays open until a reply reaches onHandleMessage, or until an
                    // upload failure or an unnamed approver closes it.
                    showDialog("合同提交中 ...");
                    if(getDataSize()>0&&!"2".equals(type)){
                        uploadPictures(mDataList);
                    }else{
                        submitContract();
                    }
                }
            }
        });
        /*   图片选择控件   */
        mGridView = (CustomGridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The cell whose index equals the image count sits one past the last image and
                // opens the camera/gallery popup. Any other cell opens the zoom viewer with the
                // whole list and the tapped index.
                if (position == getDataSize()) {
                    PopupCameraSelect();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("image_list", (Serializable)mDataList);
                    intent.putExtra("current_img_position", position);
                    AppConfig.getStartActivityIntent(AddClietnContractActivity.this, "com.example.lovec.vintners.ui.ImageZoomActivity", intent);
                }
            }
        });
        if("1".equals(type)){
            //设置审核人  和 抄送人
            showDialog("合同初始化中...");
            // Flow config for contracts; reply 102 picks the first step and may fix a single
            // approver and a single copy recipient.
            myStringRequest("http://203.0.113.10:37777/api/oa/flow/config/contract",toKen.get("access_token"),102);
        }else{
            // In edit mode the form is filled from the stored contract, and the flow config is not
            // loaded, so stepsContentSteps stays null unless another reply sets it.
            contractDetailsData();
        }
        //获取合同配置工作链
        myStringRequest("http://203.0.113.10:37777/api/contracts/config?withStaff=true",toKen.get("access_token"),103);
    }

    /**
     * Copies a stored contract into the form: header fields, every product as a ContractProduct
     * row with price and number converted to strings, the saved amount, charge names and dates.
     * Each attachment path is pushed into the shared ListImageItem store as a selected item, and
     * initData then loads the store into the grid.
     */
    private void contractDetailsData() {
        int i = 0;
        ContractContentContent ccDetails = contractDetails.getContent();
        contract_number.setText(ccDetails.getNo());
        contract_title.setText(ccDetails.getTitle());
        contract_firstParty.setText(ccDetails.getPartyACompanyName());
        contractB.setText(ccDetails.getPartyBCompanyName());
        //产品列表
        for(i=0;i<ccDetails.getProducts().size();i++){
            ContractProduct contractProduct = new ContractProduct();
            contractProduct.productName = ccDetails.getProducts().get(i).getProductName();
            contractProduct.productImage = ccDetails.getProducts().get(i).getProductImage();
            contractProduct.productCode = ccDetails.getProducts().get(i).getProductCode();
            contractProduct.channel = ccDetails.getProducts().get(i).getChannel();
            contractProduct.price = String.valueOf(ccDetails.getProducts().get(i).getPrice());
            contractProduct.barCode = ccDetails.getProducts().get(i).getBarCode();
            contractProduct.number = String.valueOf(ccDetails.getProducts().get(i).getNumber());
            contractProducts.add(contractProduct);
        }
        // The stored total is shown as it is; it is not recomputed from the rows built above.
        contract_money.setText(String.valueOf(ccDetails.getAmount()));
        // The adapter gets the same contractProducts list that onActivityResult later appends to.
        adapter.setProductList(contractProducts);

        contract_firstParty_person.setText(ccDetails.getPartyAChargeName());
        contractB_person.setText(ccDetails.getPartyBChargeName());

        // Stored times are turned into display text here; submitContract turns that text back
        // through TimeUtil.dataOne.
        contract_start_time.setText(TimeUtil.getInstance().getDateToString(ccDetails.getStartTime()));
        contract_end_time.setText(TimeUtil.getInstance().getDateToString(ccDetails.getEndTime()));

        for( i = 0;i<ccDetails.getAttachments().size();i++){
            ImageItem item = new ImageItem();
            item.setSourcePath(ccDetails.getAttachments().get(i));
            item.setSelected(true);
            ListImageItem.getInstance().setImageItemList(item);
        }
        initData();
    }

    //提交合同
    void submitContract(){
        for(ApproverAudits approverAudits:auditsesPerson){
            if(TextUtils.isEmpty(approverAudits.getName())){
                Toast.makeText(this,"请点击提交到完善具体审批人",Toast.LENGTH_LONG).show();
                dismissDialog();
                return;
            }
        }
        Map<String,Object> map = new HashMap<>();
        map.put("title",contract_title.getText().toString());
        map.put("no",contract_number.getText().toString());
        // Party A always comes from the signed-in employee, whatever was typed into the party A
        // field.
        map.put("partyACompanyUuid",authority.getContent().getEmployee().getCompany_uuid());

        map.put("partyACompanyName",authority.getContent().getEmployee().getCompany_info().getCompany_name());
        map.put("partyAChargeName",authority.getContent().getEmployee().getName());

        // A contract opened for editing (type "2") comes without the customer's details: its party B is
        // the one that the contract holds.
        map.put("partyBCompanyUuid",details != null ? details.getCompany().getCompanyUUID() : null);
        map.put("partyBCompanyName",details != null ? details.getCompany().getName() : contractDetails.getContent().getPartyBCompanyName());

        map.put("partyBChargeName",details != null ? details.getCompany().getOperName() : contractDetails.getContent().getPartyBChargeName());

        // Start and end are converted from the text the pickers wrote. signingTime is converted
        // from the current time.
        map.put("startTime",TimeUtil.getInstance().dataOne(contract_start_time.getText().toString()));
        map.put("endTime",TimeUtil.getInstance().dataOne(contract_end_time.getText().toString()));
        map.put("signingTime",TimeUtil.getInstance().dataOne(TimeUtil.getInstance().getNowTime()));

        // Amount is sent as the displayed text, as calculateTotalAmount or the stored contract
        // left it.
        map.put("amount",contract_money.getText().toString());
        map.put("remark","");
        // This list holds only what uploadPictures added. In edit mode no upload runs, so it is
        // sent as it stands.
        map.put("attachments",cardUrl);
        map.put("products",adapter.getProductList());
        map.put("approverAudits",auditsesPerson);
        map.put("ccStaff",ccPerson);
        map.put("openAutonomyOrder",true);
        // The reply arrives as message 101; when its error code is 0 the activity finishes.
        myStringRequestPost("http://203.0.113.10:37777/api/contracts",map,toKen.get("access_token"),101);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
    /**
     * Image count, with a null list counted as zero; the grid click uses it to find the add cell.
     */
    private int getDataSize() {
        return mDataList == null ? 0 : mDataList.size();
    }
    /**
     * Replaces mDataList's contents in place with the shared store's list, the same list object
     * that mAdapter got at creation, and refreshes the grid. When the store holds no list,
     * mDataList keeps its current contents.
     */
    private void initData() {
        if (ListImageItem.getInstance().getImageItemList() != null) {
            mDataList.clear();
            mDataList.addAll(ListImageItem.getInstance().getImageItemList());
        }
        mAdapter.notifyDataSetChanged();
    }
    //检验
    Boolean submitCheck(){
        if(TextUtils.isEmpty(contract_title.getText().toString())){
            Toast.makeText(this,"请输入合同标题",Toast.LENGTH_LONG).show();
            return false;
        } else if(TextUtils.isEmpty(contract_number.getText().toString())){
            Toast.makeText(this,"请输入合同编号",Toast.LENGTH_LONG).show();
            return false;
        } else if(TextUtils.isEmpty(contract_start_time.getText().toString())){
            Toast.makeText(this,"请输入合同开始时间",Toast.LENGTH_LONG).show();
            return false;
        } else if(TextUtils.isEmpty(contract_end_time.getText().toString())){
            Toast.makeText(this,"请输入合同结束时间",Toast.LENGTH_LONG).show();
            return false;
        }  else if(adapter.getProductList().size()<=0){
            Toast.makeText(this,"请选择合同产品",Toast.LENGTH_LONG).show();
            return false;
        } else if(TextUtils.isEmpty(contract_money.getText().toString())){
            Toast.makeText(this,"请输入合同金额",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(requestCode==101){
                //选择要添加的产品成功返回
                ArrayList<ProductListContentContent> contentContent = (ArrayList<ProductListContentContent>) data.getExtras().getSerializable("content");
                // With no rows yet, every product marked selected on the picker screen is added.
                if(adapter.getProductList().size()<=0){
                    for(int i=0;i<contentContent.size();i++){
                        if(contentContent.get(i).getSelect()){
                            ContractProduct contractProduct = new ContractProduct();
                            contractProduct.productName = contentContent.get(i).getProductName();
                            contractProduct.productImage = contentContent.get(i).getProductImage();
                            contractProduct.productCode = contentContent.get(i).getProductCode();
                            contractProduct.channel = contentContent.get(i).getChannel();
                            contractProduct.price = String.valueOf(contentContent.get(i).getPrice());
                            contractProduct.barCode = contentContent.get(i).getProductBarCode();
                            contractProduct.enableQrcode = contentContent.get(i).getEnableQrcode();
                            contractProduct.productCatName = contentContent.get(i).getProductCatName();
                            contractProducts.add(contractProduct);
                        }
                    }
                    adapter.setProductList(contractProducts);
                }else{
                    // With rows present, a selected product is skipped if its productCode matches
                    // any existing row. For example, rows A and B plus picks A and C add only C.
                    Boolean fts = false;
                    for(int i=0;i<contentContent.size();i++){
                        //判断是否在上一页选中
                        if(contentContent.get(i).getSelect()){
                            fts = false;
                            //判断adapter 已添加列表中
                            for(ContractProduct productListContentContent:adapter.getProductList()){
                                if(productListContentContent.productCode.equals(contentContent.get(i).getProductCode())){
                                    fts = true;
                                    break;
                                }
                            }
                            if(!fts){
                                ContractProduct contractProduct = new ContractProduct();
                                contractProduct.productName = contentContent.get(i).getProductName();
                                contractProduct.productImage = contentContent.get(i).getProductImage();
                                contractProduct.productCode = contentContent.get(i).getProductCode();
                                contractProduct.channel = contentContent.get(i).getChannel();
                                contractProduct.price = String.valueOf(contentContent.get(i).getPrice());
                                contractProduct.barCode = contentContent.get(i).getProductBarCode();
                                contractProduct.enableQrcode = contentContent.get(i).getEnableQrcode();
                                contractProduct.productCatName = contentContent.get(i).getProductCatName();
                                contractProducts.add(contractProduct);
                                fts = false;
                            }
                        }
                    }
                    adapter.setProductList(contractProducts);
                }

            }else if(102==requestCode){
                // Replaces the approvers with the picked list and shows their names joined by "、",
                // so three picks X, Y, Z show "X、Y、Z". Each entry gets the employee's company
                // uuid.
                ArrayList<Approvers> approversArrayList = (ArrayList<Approvers>) data.getExtras().getSerializable("list");
                auditsesPerson.clear();
                String content = "";
                for(int i = 0;i<approversArrayList.size();i++){
                    if(i==approversArrayList.size()-1){
                        content+= approversArrayList.get(i).getName();
                    }else{
                        content+= approversArrayList.get(i).getName()+"、";
                    }
                    ApproverAudits audits = new ApproverAudits();
                    audits.setName(approversArrayList.get(i).getName());
                    audits.setUid(approversArrayList.get(i).getId());
                    audits.setStaffUuid(approversArrayList.get(i).getStaffUuid());
                    audits.setCompanyUuid(authority.getContent().getEmployee().getCompany_uuid());
                    audits.setPostCode(approversArrayList.get(i).getPostUuid());
                    auditsesPerson.add(audits);
                }
                contract_submit_person.setText(content);
            }else if(103==requestCode){
                // Copy recipients are replaced the same way. Their display text starts with a
                // leading space, unlike the approver text.
                ArrayList<Approvers> approversArrayList = (ArrayList<Approvers>) data.getExtras().getSerializable("list");
                ccPerson.clear();
                String content = " ";
                for(int i = 0;i<approversArrayList.size();i++){
                    if(i==approversArrayList.size()-1){
                        content+= approversArrayList.get(i).getName();
                    }else{
                        content+= approversArrayList.get(i).getName()+"、";
                    }
                    ApproverAudits audits = new ApproverAudits();
                    audits.setName(approversArrayList.get(i).getName());
                    audits.setUid(approversArrayList.get(i).getId());
                    audits.setStaffUuid(approversArrayList.get(i).getStaffUuid());
                    audits.setCompanyUuid(authority.getContent().getEmployee().getCompany_uuid());
                    audits.setPostCode(approversArrayList.get(i).getPostUuid());
                    ccPerson.add(audits);
                }
                contract_caosong.setText(content);
            }else if(requestCode== TAKE_PICTURE){
                //   拍照返回
                if (ListImageItem.getInstance().getImageItemList().size() < 9 && resultCode == Activity.RESULT_OK) {
                    if(!TextUtils.isEmpty(path)){
                        ImageItem item = new ImageItem();
                        item.setSourcePath(path);
                        ListImageItem.getInstance().setImageItemList(item);
                        initData();
                    }
                }
            }

        }catch (Exception e){

        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if(id == R.id.contract_add_product){
            Bundle bundle = new Bundle();
            // The product picker gets two flags, pType "1" and cType "0".
            bundle.putString("pType","1");
            bundle.putString("cType","0");
            openActivity(ContractSelectProductActivity.class,bundle,101);
        }else if(id == R.id.contract_start_time_rv){
            // Each picker runs from the current time up to a fixed limit and writes its text
            // straight into the date field; the end picker's limit is earlier than the start
            // picker's. Nothing here compares the start and end dates.
            TimeSelector timeSelector_1 = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    contract_start_time.setText(time);
                }
            }, TimeUtil.getInstance().getNowTime(), "2038-12-31 00:00");
            timeSelector_1.show();
        }else if(id == R.id.contract_end_time_rv){
            TimeSelector timeSelector_2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    contract_end_time.setText(time);
                }
            }, TimeUtil.getInstance().getNowTime(), "2028-12-31 00:00");
            timeSelector_2.show();
        }else if(id == R.id.contract_submit_person_rv){
            // The approver picker needs the loaded first flow step, and it stays closed when the
            // flow fixed a single staff approver. Type "2" asks AddAuditStepsActivity for
            // approvers and type "3" asks it for copy recipients.
            if(stepsContentSteps!=null) {
                if(!auditing){
                    Bundle bundle_staff = new Bundle();
                    bundle_staff.putString("type", "2");
                    bundle_staff.putSerializable("stepsContentSteps", stepsContentSteps);
                    bundle_staff.putString("audit","contracts");
                    openActivity(AddAuditStepsActivity.class, bundle_staff, 102);
                }
            }else{
                Toast.makeText(this, "还没有配置步骤，无法选择.", Toast.LENGTH_LONG).show();
            }
        }else if(id == R.id.contract_caosong_rv){
            if(stepsContentSteps!=null) {
                if(!caosong){
                    Bundle bundle_cc = new Bundle();
                    bundle_cc.putString("type", "3");
                    bundle_cc.putSerializable("stepsContentSteps", stepsContentSteps);
                    bundle_cc.putString("audit","contracts");
                    openActivity(AddAuditStepsActivity.class, bundle_cc, 103);
                }
            }else{
                Toast.makeText(this,"还没有配置步骤，无法选择.",Toast.LENGTH_LONG).show();
            }
        }
    }
    /*  图片选择并上传  */
    void uploadPictures(final List<ImageItem> urls){
        if(urls.size()<=0){
            submitContract();
        }else{
            final String url_one = urls.get(0).getSourcePath();
            if(TextUtils.isEmpty(url_one)){
                urls.remove(0);
                uploadPictures(urls);
            }else{
                OSSClient ossClient = MyApplication.getInstance().getOss();
                // Resumable uploads keep their progress records in this folder under the app
                // cache, so the directory must exist before the request is built.
                File recordDir = new File(getCacheDir(),"oss_record");
                // 要保证目录存在，如果不存在则主动创建
                if (!recordDir.exists()) {
                    recordDir.mkdirs();
                }
                String recordDirectory = recordDir.getAbsolutePath();
                // Each object gets a fresh random name with its dashes removed and a .png suffix,
                // so images sent in the same batch don't overwrite each other.
                final String fileName = "crm/businessCard/"+ UUID.randomUUID().toString().replaceAll("-","") +".png";
                ResumableUploadRequest request = new ResumableUploadRequest("demobucket", fileName, url_one,recordDirectory);
                ossClient.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        // Records the public address for the stored object, drops the uploaded
                        // head item and continues with the rest of the list.
                        cardUrl.add("http://demobucket.files.example/" + fileName);
                        urls.remove(0);
                        uploadPictures(urls);
                    }
                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // The storage client calls back on its own thread, and the toast needs the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                Toast.makeText(mContext,"上传错误已停止上传，请重试.",Toast.LENGTH_LONG).show();
                            }
                        });
                        // A failure ends the chain: no further images are uploaded and the
                        // contract is not posted. cardUrl keeps the addresses of the images
                        // uploaded before the failure.
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            Log.e("error", "ErrorCode" + serviceException.getErrorCode());
                        }
                    }
                });
            }

        }
    }
    /*  拍照和选择图片*/
    void PopupCameraSelect(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_popupwindow, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_2));

        handleCameraSelectView(contentView);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                })
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(mGridView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Path of the last photo file handed to the camera; onActivityResult reads it under
     * TAKE_PICTURE.
     */
    String path ="";
    /**
     * 拍照
     */
    public void takePhoto(){
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定存储路径，这样就可以保存原图了
        File vFile = new File(Environment.getExternalStorageDirectory()+"/myimage/",String.valueOf(System.currentTimeMillis())+".jpg");
        if(!vFile.exists()){
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        }else{
            if(vFile.exists()){
                vFile.delete();
            }
        }
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
    /*选择图片 拍照 取消*/
    private void handleCameraSelectView(View view) {
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("can_add_image_size", getAvailableSize());
                AppConfig.getStartActivityIntent(AddClietnContractActivity.this, "com.example.lovec.vintners.ui.ImageBucketChooseActivity", intent);
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
    }
    /**
     * Room left under the nine-image limit, never below zero: 7 images leave 2, and 11 leave 0.
     * The camera path in onActivityResult uses the same limit of nine.
     */
    private int getAvailableSize() {
        int availSize = 9 - mDataList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }
    //计算金额
    void calculateTotalAmount (int position,String ss){
        Double ta = 0.0;
        for(ContractProduct s :adapter.getProductList()){
            if(s.amount!=null){
                ta=ta+Double.valueOf(s.amount);
            }
        }
        contract_money.setText(String.valueOf(ta));
        adapter.myNotifyDataSetChanged();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if(msg.what!=2){
            Gson gson = new Gson();
            if(msg.what==101){
                // Submit result: the server message is shown as a toast in every case, and the
                // form closes only when the error code is 0.
                Result result = gson.fromJson(msg.obj.toString(),Result.class);
                Toast.makeText(this,result.getMsg(),Toast.LENGTH_LONG).show();
                if(result.getErrCode()==0){
                    finish();
                }
            }else if(102==msg.what){
                //提交流程获取 默认审批人  和抄送人
                contractSteps = gson.fromJson(msg.obj.toString(),ContractSteps.class);
                if(contractSteps.getErrCode()==0){
                    if(contractSteps.getContent()!=null){
                        if(contractSteps.getContent().getSteps().size()>0){
                            stepsContentSteps = contractSteps.getContent().getSteps().get(0);
                            if(contractSteps.getContent().getSteps().get(0).getApprovers().size()==1){
                                if(contractSteps.getContent().getSteps().get(0).getApprovers().get(0).getType().equals("staff")){
                                    auditing = true;
                                    contract_submit_person.setText(contractSteps.getContent().getSteps().get(0).getApprovers().get(0).getName());
                                    myStringRequest("http://203.0.113.10:37777/api/oa/flow-staff/"+contractSteps.getContent().getSteps().get(0).getApprovers().get(0).getId(),toKen.get("access_token"),104);
                                }
                            }
                        }
                        // The copy list works the same way: exactly one entry of type "staff"
                        // locks the copy picker, shows the name and fetches the details as request
                        // 105.
                        if(contractSteps.getContent().getCcStaffs().size()>0){
                            if(contractSteps.getContent().getCcStaffs().size()==1){
                                if(contractSteps.getContent().getCcStaffs().get(0).getType().equals("staff")){
                                    myStringRequest("http://203.0.113.10:37777/api/oa/flow-staff/"+contractSteps.getContent().getCcStaffs().get(0).getId(),toKen.get("access_token"),105);
                                    caosong = true;
                                    contract_caosong.setText(contractSteps.getContent().getCcStaffs().get(0).getName());
                                }
                            }
                        }

                    }
                }
            }else if(103==msg.what){
                // Walks the configured approver ids, looks each one up in staffMap by its string
                // form, and appends every staff member listed there to auditsesPerson while
                // building the name text. Ids missing from the map are skipped. Copy recipients
                // then go the same way into ccPerson, but the copy list is only read when at least
                // one approver is configured.
                contractsConfig = gson.fromJson(msg.obj.toString(),ContractsConfig.class);
                if(contractsConfig.getContent()!=null){
                    if(contractsConfig.getContent().getApprovers()!=null&&contractsConfig.getContent().getApprovers().size()>0){
                        String content = " ";
                        int j,i=0;
                        for(j=0;j<contractsConfig.getContent().getApprovers().size();j++){
                            if(contractsConfig.getContent().getStaffMap().containsKey(String.valueOf(contractsConfig.getContent().getApprovers().get(j).getId()))){
                                String key = String.valueOf(contractsConfig.getContent().getApprovers().get(j).getId());
                                ArrayList<ApproverAudits> approversArrayList = contractsConfig.getContent().getStaffMap().get(key);
                                for( i=0;i<approversArrayList.size();i++){
                                    if(i==approversArrayList.size()-1){
                                        content+= approversArrayList.get(i).getName();
                                    }else{
                                        content+= approversArrayList.get(i).getName()+"、";
                                    }
                                    ApproverAudits audits = new ApproverAudits();
                                    audits.setName(approversArrayList.get(i).getName());
                                    audits.setUid(approversArrayList.get(i).getUid());
                                    audits.setStaffUuid(approversArrayList.get(i).getStaffUuid());
                                    audits.setCompanyUuid(authority.getContent().getEmployee().getCompany_uuid());
                                    audits.setPostCode(approversArrayList.get(i).getPostCode());
                                    auditsesPerson.add(audits);
                                }
                            }
                        }
                        // The approver text starts with a space and replaces whatever reply 102 or
                        // a picker showed before.
                        contract_submit_person.setText(content);
                        content = " ";
                        for( j=0;j<contractsConfig.getContent().getCcStaff().size();j++){
                            if(contractsConfig.getContent().getStaffMap().containsKey(String.valueOf(contractsConfig.getContent().getCcStaff().get(j).getId()))){
                                String key = String.valueOf(contractsConfig.getContent().getCcStaff().get(j).getId());
                                ArrayList<ApproverAudits> approversArrayList = contractsConfig.getContent().getStaffMap().get(key);
                                for( i=0;i<approversArrayList.size();i++){
                                    if(i==approversArrayList.size()-1){
                                        content+= approversArrayList.get(i).getName();
                                    }else{
                                        content+= approversArrayList.get(i).getName()+"、";
                                    }
                                    ApproverAudits audits = new ApproverAudits();
                                    audits.setName(approversArrayList.get(i).getName());
                                    audits.setUid(approversArrayList.get(i).getUid());
                                    audits.setStaffUuid(approversArrayList.get(i).getStaffUuid());
                                    audits.setCompanyUuid(authority.getContent().getEmployee().getCompany_uuid());
                                    audits.setPostCode(approversArrayList.get(i).getPostCode());
                                    ccPerson.add(audits);
                                }
                            }
                        }
                        contract_caosong.setText(content);
                    }
                }
            }else if(msg.what == 104){
                // Details for the fixed approver. The staff entries returned are appended to
                // auditsesPerson, and stepsContentSteps is set again from contractSteps, which
                // reply 102 filled before request 104 was sent.
                FlowStaff flowStaff = gson.fromJson(msg.obj.toString(),FlowStaff.class);
                if(contractSteps.getContent().getSteps().size()>0){
                    stepsContentSteps = contractSteps.getContent().getSteps().get(0);
                    if(flowStaff!=null){
                        if(flowStaff.getContent()!=null){
                            if(flowStaff.getContent().size()>0){
                                for(ApproverAudits approverAudits:flowStaff.getContent()){
                                    auditsesPerson.add(approverAudits);
                                }
                            }
                        }
                    }
                }
            }else if(msg.what == 105){
                // Details for the fixed copy recipient. The returned staff entries are appended to
                // ccPerson; a null body, or an empty list, adds nothing.
                FlowStaff flowStaff = gson.fromJson(msg.obj.toString(),FlowStaff.class);
                if(flowStaff!=null){
                    if(flowStaff.getContent()!=null){
                        if(flowStaff.getContent().size()>0){
                            for(ApproverAudits approverAudits:flowStaff.getContent()){
                                ccPerson.add(approverAudits);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Contracts config parsed from reply 103; only onHandleMessage reads it.
     */
    ContractsConfig contractsConfig;
}
