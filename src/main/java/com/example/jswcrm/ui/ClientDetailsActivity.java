/*
 * Shows one customer's details screen and drives the actions that change that customer. The
 * customer record arrives as a serialized extra and is drawn at once by initDatas. The same record
 * is then fetched again from the server, and each reply handled in onHandleMessage replaces the
 * details field and redraws the screen. Results from the add-address and add-contact screens
 * return through onActivityResult and also replace it. A picked photo is uploaded to object
 * storage, and its URL is posted to the customer's photo list. Aliases are posted from a popup.
 * Dialing the first contact first checks the CALL_PHONE permission through EasyPermissions.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.andexert.library.RippleView;
import com.example.base_library.BasePhotoActivity;
import com.example.base_library.MyCustomHelper;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.authority.authent.authority.AuthorityContentCrmConfigsModules;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.DisplayUtils;
import com.example.control_library.comapny.AddressDetails;
import com.example.control_library.comapny.ComapnyDetails;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.control_library.comapny.ConstantsBean;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.ClientDetailsAdapter;
import com.example.jswcrm.view.CameralSelectDialog;
import com.example.zhouwei.library.CustomPopWindow;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.zaaach.toprightmenu.TopRightMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements three listener interfaces so that the ripple buttons registered with this, the
 * nickname-add text view and the EasyPermissions results all route back into this activity.
 * getLayoutResource and initAfter are hooks of BasePhotoActivity, which also supplies the
 * photo-taking callbacks overridden further down.
 */
public class ClientDetailsActivity extends BasePhotoActivity implements RippleView.OnRippleCompleteListener, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Enter and exit animations for the no-address dialog. popVisitClient builds new ones each
     * time it opens.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * The "type" extra from the launching intent. getClientId reads it to decide whether the
     * intent's copy may supply the customer id before any server reply is stored.
     */
    String type;
    /**
     * The customer record on screen. It starts as the intent's serialized copy and is later
     * replaced by server replies and by add-screen results. initDatas renders only this field, and
     * most navigation buttons forward it as the "details" extra.
     */
    ComapnyDetailsContent details;
    /**
     * The last parsed server reply for codes 101 and 103. It stays null until such a reply
     * arrives. getClientId and the nickname-add click both consult it before anything else.
     */
    ComapnyDetails comapnyDetails;
    RippleView look_all_album;
    RippleView look_all_contacts;
    RippleView look_all_address;
    RippleView back;
    ClientDetailsAdapter adapter;
    RecyclerView client_album_list;
    TextView look_all_album_num;
    TextView look_all_contacts_num;
    TextView look_all_address_num;
    TextView enterprise_name;

    ImageView add_picture;
    RippleView add_address;
    RippleView add_contacts;
    RippleView contract_list;
    RippleView orders_list;
    MyCustomHelper customHelper;

    TextView client_shop;
    TextView client_name;
    TextView client_job;
    TextView client_phone;
    RippleView client_dial;

    TextView client_name2;
    TextView client_phone2;
    TextView client_address;
    /**
     * Permission data from the AuthorityBean singleton. It is read once, in initAfter, to decide
     * which action buttons become visible.
     */
    Authority authority;
    /**
     * Token map from MyToken. Each request here reads only its "access_token" entry.
     */
    Map<String, String> toKen;
    RecyclerView mRecyclerView_men;
    LinearLayout dizhixinxi;
    RelativeLayout lianxirenxinxi;
    RelativeLayout user_men;
    ImageView enterprise_pictures_img;
    TextView nickname_1;
    TextView nickname_2;
    TextView nickname_3;
    TextView nickname_add;
    TopRightMenu mTopRightMenu;
    static final int RC_CALL_PHONE = 0x101;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_client_details;
    }
    RippleView visiting_customers;
    RippleView visiting_customers_record;
    RippleView visiting__businessInformation;
    RippleView visiting_client;
    RippleView visiting_huikuan;
    RippleView visiting_order;
    RippleView visiting_contract;
    RippleView client_productSales;
    CustomPopWindow mPopWindow;
    /**
     * Alias popup created in popupAlias. Its Cancel and OK buttons close it through this field, so
     * it must be assigned before either can be pressed.
     */
    CustomPopWindow mPopWindows;
    @Override
    public void initAfter(Bundle savedInstanceState) {
        authority = AuthorityBean.getInstance().getAuthority();
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        details = (ComapnyDetailsContent) bundle.getSerializable("details");
        toKen = MyToken.getInstance().getMapToken();
        user_men = (RelativeLayout) findViewById(R.id.user_men);
        enterprise_pictures_img = (ImageView) findViewById(R.id.enterprise_pictures_img);
        enterprise_name = (TextView) findViewById(R.id.enterprise_name);
        nickname_1 = (TextView) findViewById(R.id.nickname_1);
        nickname_2 = (TextView) findViewById(R.id.nickname_2);
        nickname_3 = (TextView) findViewById(R.id.nickname_3);
        nickname_add = (TextView) findViewById(R.id.nickname_add);
        nickname_add.setOnClickListener(this);
        client_shop = (TextView) findViewById(R.id.client_shop);
        mRecyclerView_men = (RecyclerView) findViewById(R.id.mRecyclerView_men);
        // Each list gets its own manager from getLayoutManager, because a LayoutManager can be
        // attached to only one RecyclerView at a time.
        mRecyclerView_men.setLayoutManager(getLayoutManager());


        client_album_list = (RecyclerView) findViewById(R.id.client_album_list);
        client_album_list.setLayoutManager(getLayoutManager());

        look_all_album = (RippleView) findViewById(R.id.look_all_album);
        look_all_album.setOnRippleCompleteListener(this);
        // All three "look all" buttons start hidden. initDatas reveals each one only when its
        // section has data.
        look_all_album.setVisibility(View.GONE);
        look_all_contacts = (RippleView) findViewById(R.id.look_all_contacts);
        look_all_contacts.setOnRippleCompleteListener(this);
        look_all_contacts.setVisibility(View.GONE);
        look_all_address = (RippleView) findViewById(R.id.look_all_address);
        look_all_address.setOnRippleCompleteListener(this);
        look_all_address.setVisibility(View.GONE);

        add_address = (RippleView) findViewById(R.id.add_address);
        add_address.setOnRippleCompleteListener(this);
        add_contacts = (RippleView) findViewById(R.id.add_contacts);
        add_contacts.setOnRippleCompleteListener(this);
        client_name = (TextView) findViewById(R.id.client_name);
        client_job = (TextView) findViewById(R.id.client_job);

        client_phone = (TextView) findViewById(R.id.client_phone);
        client_dial = (RippleView) findViewById(R.id.client_dial);
        client_dial.setOnRippleCompleteListener(this);

        client_name2 = (TextView) findViewById(R.id.client_name2);

        client_phone2 = (TextView) findViewById(R.id.client_phone2);

        client_address = (TextView) findViewById(R.id.client_address);

        add_picture = (ImageView) findViewById(R.id.add_picture);

        look_all_address_num = (TextView) findViewById(R.id.look_all_address_num);
        look_all_contacts_num = (TextView) findViewById(R.id.look_all_contacts_num);
        look_all_album_num = (TextView) findViewById(R.id.look_all_album_num);
        lianxirenxinxi = (RelativeLayout) findViewById(R.id.lianxirenxinxi);
        // The contact and address panels also start hidden. initDatas shows them only when at
        // least one of their text views ends up non-empty.
        lianxirenxinxi.setVisibility(View.GONE);
        dizhixinxi = (LinearLayout) findViewById(R.id.dizhixinxi);
        dizhixinxi.setVisibility(View.GONE);

        contract_list = (RippleView) findViewById(R.id.contract_list);
        contract_list.setOnRippleCompleteListener(this);
        visiting_order = (RippleView) findViewById(R.id.visiting_order);
        visiting_order.setOnRippleCompleteListener(this);
        orders_list = (RippleView) findViewById(R.id.orders_list);
        orders_list.setOnRippleCompleteListener(this);
        visiting_contract = (RippleView) findViewById(R.id.visiting_contract);
        // The new-contract button reads the details field when it is tapped, not when it is
        // registered. It therefore forwards whatever record the latest reply or result stored.
        visiting_contract.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putSerializable("details", details);
                openActivity(AddClietnContractActivity.class, bundle);
            }
        });

        visiting_client = (RippleView) findViewById(R.id.visiting_client);
        visiting_client.setOnRippleCompleteListener(this);
        visiting_huikuan = (RippleView) findViewById(R.id.visiting_huikuan);
        visiting_huikuan.setOnRippleCompleteListener(this);
        back = (RippleView) findViewById(R.id.back);
        back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        // The camera picker dialog is built lazily by PopupCameraSelect, on the first tap of the
        // add-picture icon.
        add_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupCameraSelect();
            }
        });
        adapter = new ClientDetailsAdapter();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The adapter width is the screen width in pixels minus what DisplayUtils.dip2px returns
        // for 10. For example, on a 1080 px wide screen where that call returns 30, the adapter is
        // given 1050.
        int width = metric.widthPixels - DisplayUtils.dip2px(ClientDetailsActivity.this, 10);
        adapter.setWidth(width);
        client_album_list.setAdapter(adapter);


        visiting_customers = (RippleView) findViewById(R.id.visiting_customers);
        visiting_customers.setOnRippleCompleteListener(this);

        visiting_customers_record = (RippleView) findViewById(R.id.visiting_customers_record);
        visiting_customers_record.setOnRippleCompleteListener(this);

        visiting__businessInformation = (RippleView) findViewById(R.id.visiting__businessInformation);
        visiting__businessInformation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Opens the company-information screen with the company's KeyNo and type "2". At
                // tap time, details and its getCompany() must both be non-null.
                Intent intent = new Intent(ClientDetailsActivity.this, ComapnyDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("KeyNo", details.getCompany().getKeyNo());
                bundle.putString("type", "2");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        client_productSales = (RippleView) findViewById(R.id.client_productSales);
        client_productSales.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

            }
        });
        // initDatas draws the intent's copy straight away. When the server reply for tag 101 is
        // handled in onHandleMessage, details is swapped and initDatas runs again on the fresh
        // record.
        getClientDetails();
        initDatas();

        // The permission chain is checked level by level, so any missing layer leaves user_men and
        // every module button at their layout-default visibility. Each module reveals at most one
        // button, chosen by its moduleId. For example, modules crm_visit and crm_order show only
        // visiting_customers and visiting_order.
        if (authority != null && authority.getContent() != null&& authority.getContent().getCrmConfigs()!=null&&authority.getContent().getCrmConfigs().getModules()!=null&&authority.getContent().getCrmConfigs().getModules().size()>0) {
            user_men.setVisibility(View.VISIBLE);
            for (int i = 0; i < authority.getContent().getCrmConfigs().getModules().size(); i++) {
                AuthorityContentCrmConfigsModules modules = authority.getContent().getCrmConfigs().getModules().get(i);
                if (modules.getModuleId().equals("crm_customer")) {
                    visiting_client.setVisibility(View.VISIBLE);
                } else if (modules.getModuleId().equals("crm_visit")) {
                    visiting_customers.setVisibility(View.VISIBLE);
                } else if (modules.getModuleId().equals("crm_order")) {
                    visiting_order.setVisibility(View.VISIBLE);
                } else if (modules.getModuleId().equals("crm_payment")) {
                    visiting_huikuan.setVisibility(View.VISIBLE);
                } else if (modules.getModuleId().equals("crm_contract")) {
                    visiting_contract.setVisibility(View.VISIBLE);
                }else if(modules.getModule().getName().equals("工商")){
                    visiting__businessInformation.setVisibility(View.VISIBLE);
                }
            }
        }
        // The "more" icon forwards the current details field to the extended details screen,
        // reading it when tapped.
        client_details_more = (ImageView) findViewById(R.id.client_details_more);
        client_details_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", details);
                openActivity(ClientDetailsMoreActivity.class, bundle);
            }
        });

    }

    /**
     * Renders the details field into the views, section by section; each section has its own null
     * and empty guards. It runs once at startup and again after each reply or result. Sections
     * with no data are left untouched, except the album, which is hidden, so earlier text in the
     * alias, contact and address views remains on screen.
     */
    void initDatas() {
        // Every read in this call goes through one local reference, even if the field is
        // reassigned while the method runs.
        final ComapnyDetailsContent clientDetailsBean = details;
        if (clientDetailsBean != null && clientDetailsBean.getAlias() != null) {
            List<String> aliasLists = clientDetailsBean.getAlias();
            // Up to three aliases are shown, one per nickname view, and entries past the third are
            // not displayed. For example, ["A","B","C","D"] fills nickname_1 to nickname_3 with A,
            // B and C. These views are only ever made visible here, never hidden again.
            if (aliasLists.size() == 1) {
                nickname_1.setText("简称:" + aliasLists.get(0));
                nickname_1.setVisibility(View.VISIBLE);
            } else if (aliasLists.size() == 2) {
                nickname_1.setText("简称:" + aliasLists.get(0));
                nickname_2.setText("简称:" + aliasLists.get(1));
                nickname_1.setVisibility(View.VISIBLE);
                nickname_2.setVisibility(View.VISIBLE);
            } else if (aliasLists.size() > 2) {
                nickname_1.setText("简称:" + aliasLists.get(0));
                nickname_2.setText("简称:" + aliasLists.get(1));
                nickname_3.setText("简称:" + aliasLists.get(2));
                nickname_1.setVisibility(View.VISIBLE);
                nickname_2.setVisibility(View.VISIBLE);
                nickname_3.setVisibility(View.VISIBLE);
            }
        }
        // With photos, the count goes into the "look all" label and the adapter receives the list.
        // With a null or empty list, both the album and its button are hidden.
        if (clientDetailsBean != null && clientDetailsBean.getPhotos() != null && clientDetailsBean.getPhotos().size() > 0) {
            look_all_album_num.setText("查看全部照片 |  " + clientDetailsBean.getPhotos().size());
            client_album_list.setVisibility(View.VISIBLE);
            look_all_album.setVisibility(View.VISIBLE);

            adapter.setPictures(clientDetailsBean.getPhotos());
        } else {
            client_album_list.setVisibility(View.GONE);
            look_all_album.setVisibility(View.GONE);

        }
        if (clientDetailsBean != null && clientDetailsBean.getName() != null) {
            enterprise_name.setText(clientDetailsBean.getName());
        }

        // The contact panel reflects only the first contact: its real name, its job and the value
        // of its first information entry as the phone. The label carries the total contact count,
        // so three contacts show "3" even though one is drawn.
        if (clientDetailsBean != null && clientDetailsBean.getConstants() != null && clientDetailsBean.getConstants().size() > 0) {
            enterprise_name.setText(clientDetailsBean.getName());
            if (clientDetailsBean.getConstants() != null && clientDetailsBean.getConstants().size() > 0) {
                client_name.setText(clientDetailsBean.getConstants().get(0).getRealName());
                client_job.setText(clientDetailsBean.getConstants().get(0).getJob());
            }

            look_all_contacts_num.setText("查看全部联系人 |  " + clientDetailsBean.getConstants().size());
            if (clientDetailsBean.getConstants().size() > 0) {
                look_all_contacts_num.setVisibility(View.VISIBLE);
            } else {
                look_all_contacts_num.setVisibility(View.GONE);
            }
            // The phone comes from the first information entry of the first contact. This needs
            // that contact's getInformation() to be non-null. When the list is empty, client_phone
            // keeps its earlier text, which callPhone later dials.
            if (clientDetailsBean.getConstants().size() > 0 && clientDetailsBean.getConstants().get(0).getInformation().size() > 0) {
                client_phone.setText(clientDetailsBean.getConstants().get(0).getInformation().get(0).getValue());
            }
            // The panel and its "look all" button hide only when name, job and phone are all
            // empty; otherwise each view shows according to its own text. For example, a name and
            // phone with an empty job show the panel with client_job gone.
            if (TextUtils.isEmpty(client_name.getText().toString()) && TextUtils.isEmpty(client_job.getText().toString()) && TextUtils.isEmpty(client_phone.getText().toString())) {
                lianxirenxinxi.setVisibility(View.GONE);
                look_all_contacts.setVisibility(View.GONE);
            } else {
                lianxirenxinxi.setVisibility(View.VISIBLE);
                look_all_contacts.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(client_name.getText().toString())) {
                    client_name.setVisibility(View.VISIBLE);
                } else {
                    client_name.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(client_job.getText().toString())) {
                    client_job.setVisibility(View.VISIBLE);
                } else {
                    client_job.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(client_phone.getText().toString())) {
                    client_phone.setVisibility(View.VISIBLE);
                } else {
                    client_phone.setVisibility(View.GONE);
                }
            }
        }
        // The address panel reflects only the first address: the contact name, the first
        // information value as the phone, and the area joined to the street address.
        if (clientDetailsBean != null && clientDetailsBean.getAddresses() != null && clientDetailsBean.getAddresses().size() > 0) {

            AddressDetails dataListBean = clientDetailsBean.getAddresses().get(0);
            client_name2.setText(dataListBean.getContentName());
            // The label shows the full address count only when the first address has contact
            // information. Otherwise it is fixed at 1 and client_phone2 keeps its previous text.
            // For example, three addresses with no contact information on the first give a label
            // ending in "| 1".
            if (dataListBean.getConstant() != null && dataListBean.getConstant().getInformation() != null && dataListBean.getConstant().getInformation().size() > 0) {
                look_all_address_num.setText("查看全部地址 |  " + clientDetailsBean.getAddresses().size());
                client_phone2.setText(dataListBean.getConstant().getInformation().get(0).getValue());
            } else {
                look_all_address_num.setText("查看全部地址 |  1");
            }
            client_address.setText(dataListBean.getArea() + dataListBean.getAddress());

            // Same visibility rule as the contact panel. The whole panel hides only when address,
            // phone and name are all empty, and otherwise each view follows its own text.
            if (TextUtils.isEmpty(client_address.getText().toString()) && TextUtils.isEmpty(client_phone2.getText().toString()) && TextUtils.isEmpty(client_name2.getText().toString())) {
                dizhixinxi.setVisibility(View.GONE);
                look_all_address.setVisibility(View.GONE);
            } else {
                dizhixinxi.setVisibility(View.VISIBLE);
                look_all_address.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(client_address.getText().toString())) {
                    client_address.setVisibility(View.VISIBLE);
                } else {
                    client_address.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(client_phone2.getText().toString())) {
                    client_phone2.setVisibility(View.VISIBLE);
                } else {
                    client_phone2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(client_name2.getText().toString())) {
                    client_name2.setVisibility(View.VISIBLE);
                } else {
                    client_name2.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Requests the customer by its customUuid with the access token and tag 101, which matches the
     * branch in onHandleMessage that replaces details. Any exception while building the request,
     * including one from a null details, is caught and ignored, so the screen keeps its current
     * data.
     */
    public void getClientDetails() {
        try {
            myStringRequest("http://203.0.113.10:37777/api/customer/" + details.getCustomUuid(), toKen.get("access_token"), "2", 101);
        } catch (Exception e) {

        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what != 2) {
            Gson gson = new Gson();
            if (msg.what == 101) {

                comapnyDetails = gson.fromJson(msg.obj.toString(), ComapnyDetails.class);
                if (comapnyDetails.getContent() != null) {
                    details = comapnyDetails.getContent();
                    initDatas();
                }

            } else if (msg.what == 102) {
                // Unlike 101 and 103, this branch does not store the reply in comapnyDetails.
                // getClientId and the alias limit check therefore keep reading the earlier reply.
                details = gson.fromJson(msg.obj.toString(), ComapnyDetails.class).getContent();
                initDatas();
            } else if (msg.what == 103) {
                comapnyDetails = gson.fromJson(msg.obj.toString(), ComapnyDetails.class);
                if (comapnyDetails.getContent() != null) {
                    details = comapnyDetails.getContent();
                    initDatas();
                }
            }
        }


    }

    /**
     * Builds a fresh horizontal manager with auto-measure turned on, so the list can size itself
     * to its items inside the page layout. Both horizontal lists call this method.
     */
    public LinearLayoutManager getLayoutManager() {
        LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
        layoutManagers.setAutoMeasureEnabled(true);
        layoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManagers;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.look_all_album) {
            if (details != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", details);
                bundle.putString("type", "1");
                openActivity(LookAllPhotoActivity.class, bundle);
            }

        } else if (id == R.id.look_all_contacts) {
            if (details != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", details);
                bundle.putString("title", "联系人");
                bundle.putString("type", "2");
                openActivity(LookAllAddressOrInformationActivity.class, bundle);
            }

        } else if (id == R.id.look_all_address) {
            if (details != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", details);
                bundle.putString("title", "地址");
                bundle.putString("type", "1");
                // The address list opens with code 102. On return, onActivityResult reloads the
                // customer from the server instead of reading any returned data.
                openActivity(LookAllAddressOrInformationActivity.class, bundle, 102);
            }

        } else if (id == R.id.add_address) {
            // Adding an address or a contact needs a non-empty id from getClientId. Both open with
            // code 101, whose result is expected to carry an updated ComapnyDetails under
            // "details".
            if (!TextUtils.isEmpty(getClientId())) {
                Bundle bundle = new Bundle();
                bundle.putString("id", getClientId());
                bundle.putString("type", "1");
                openActivity(AddAddressActivity.class, bundle, 101);
            }

        } else if (id == R.id.add_contacts) {
            if (!TextUtils.isEmpty(getClientId())) {
                Bundle bundle = new Bundle();
                bundle.putString("id", getClientId());
                openActivity(AddContactPersonActivity.class, bundle, 101);
            }

        } else if (id == R.id.client_dial) {
            callTask();
        } else if (id == R.id.visiting_customers) {
            // A visit needs at least one address on the record. Without one, the dialog offers a
            // shortcut to the add-address screen instead.
            if (details != null && details.getAddresses() != null && details.getAddresses().size() > 0) {
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("details", details);
                bundle1.putString("type", "1");
                openActivity(VisitClietnActivity.class, bundle1);
            } else {
                popVisitClient("该公司还没有添加地址无法拜访,是否去添加地址？");
            }

        } else if (id == R.id.visiting_customers_record) {
            // The visit-record and orders branches read details.getCustomUuid() directly, so they
            // assume a customer record is loaded when tapped.
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("customUuid", details.getCustomUuid());
            bundle.putSerializable("details", details);
            openActivity(VisitClientListActivity.class, bundle);
        } else if (id == R.id.visiting_client) {

        } else if (id == R.id.visiting_huikuan) {

        } else if (id == R.id.orders_list) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putSerializable("customerUuid", details.getCustomUuid());
            openActivity(OrdersLIstActivity.class, bundle);
        } else if (id == R.id.contract_list) {
            openActivity(ContractListActivity.class);
        } else if (id == R.id.visiting_order) {
            if (details != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", details);
                bundle.putString("type", "1");
                openActivity(AddOrderActivity.class, bundle);
            }

        }
    }

    /**
     * Shows a two-button dialog. The first button only closes it. The second closes it and, when
     * getClientId yields an id, opens the add-address screen with code 101, so the new address
     * returns through onActivityResult like a normal add.
     */
    private void popVisitClient(String msg) {

        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(msg).btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();

                                  }


                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(getClientId())) {

                            Bundle bundle = new Bundle();
                            bundle.putString("id", getClientId());
                            bundle.putString("type", "1");
                            openActivity(AddAddressActivity.class, bundle, 101);
                        }
                    }
                }
        );
    }

    /**
     * Prefers the customUuid from the last stored server reply. Before any reply, it falls back to
     * the intent's copy when type is "1" or "2". Any other type returns the empty string, which
     * every caller treats as no id and skips its action. For example, type "3" with no reply yet
     * makes add-address do nothing.
     */
    String getClientId() {
        String id = "";
        if (comapnyDetails != null && comapnyDetails.getContent() != null) {
            id = String.valueOf(comapnyDetails.getContent().getCustomUuid());
        } else if ("1".equals(type)) {
            id = String.valueOf(details.getCustomUuid());
        } else if ("2".equals(type)) {
            id = String.valueOf(details.getCustomUuid());
        }
        return id;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            try {
                ComapnyDetails detailss = (ComapnyDetails) data.getExtras().getSerializable("details");

                details = detailss.getContent();
                initDatas();
            } catch (Exception e) {
            }
        } else if (requestCode == 102) {
            getClientDetails();
        }
    }

    @AfterPermissionGranted(RC_CALL_PHONE)
    public void callTask() {
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.CALL_PHONE)) {
            callPhone();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "拨打电话需要授权", RC_CALL_PHONE, android.Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the annotated re-run of callTask.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions runs callTask again after the grant, and that places the call.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a toast is shown on denial, and nothing is dialed.
        Toast.makeText(this, "由于您授权失败，无法拨打电话。", Toast.LENGTH_LONG).show();
    }

    /**
     * Dials whatever text client_phone shows, which initDatas fills from the first contact's first
     * information entry. ACTION_CALL places the call without a confirmation screen and needs
     * CALL_PHONE, which is why only callTask calls this method. Empty text shows a toast instead.
     */
    void callPhone() {
        if (!TextUtils.isEmpty(client_phone.getText().toString())) {
            Intent intents = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + client_phone.getText().toString());
            intents.setData(data);
            startActivity(intents);
        } else {
            Toast.makeText(this, "联系方式不存在无法拨打.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // After the base class has handled the result, the picked images go on to upload.
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    CameralSelectDialog cameralSelectDialog;


    /**
     * A null or empty list does nothing. Otherwise only the first image's compressed path is
     * uploaded, even when several are returned. The progress dialog opened here is closed either
     * by the failure path or when onHandleMessage receives the photo-post reply.
     */
    private void showImg(ArrayList<TImage> images) {

        if (images == null) {
            return;
        }
        if (images.size() > 0) {
            showDialog("上传中... ...");
            uploadPictures(images.get(0).getCompressPath());

        }

    }

    /**
     * URLs sent as the "urls" value of the photo post. After each successful upload it is replaced
     * by a one-element list holding the new object's URL.
     */
    List<String> picturesList = new ArrayList<>();

    /**
     * A true argument posts the URL list to this customer's photos endpoint with tag 103, and that
     * reply redraws the album through onHandleMessage. A false argument shows a failure toast and
     * closes the progress dialog. getClientId must yield a usable id when this runs.
     */
    public void uploadImg(Boolean fts) {
        if (fts) {
            Map<String, Object> map = new HashMap<>();

            map.put("urls", picturesList);
            myStringRequestPost("http://203.0.113.10:37777/api/customer/" + getClientId() + "/photos", map, toKen.get("access_token"), 103, "2", 2);
        } else {
            Toast.makeText(this, "上传失败,请重试", Toast.LENGTH_LONG).show();
            dismissDialog();
        }
    }

    /**
     * Uploads the local file at url into the bucket through the client held by MyApplication. The
     * oss_record folder in the cache directory holds the resumable-upload checkpoint records that
     * let an interrupted upload resume. The folder is created on first use because the request is
     * given its path.
     */
    void uploadPictures(String url) {
        final OSSClient ossClient = MyApplication.getInstance().getOss();
        File recordDir = new File(getCacheDir(), "oss_record");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        String recordDirectory = recordDir.getAbsolutePath();
        // The object key is "crm/album/" followed by a random UUID with its four hyphens removed,
        // leaving 32 hex characters, and then ".png". It always ends in .png whatever the source
        // image format.
        final String fileName = "crm/album/" + UUID.randomUUID().toString().replaceAll("-", "") + ".png";
        ResumableUploadRequest request = new ResumableUploadRequest("photo-bucket", fileName, url, recordDirectory);

        ossClient.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                picturesList.clear();
                // kept mutable so the next upload can clear it again
                picturesList = new ArrayList<>(Collections.singletonList("http://photo-bucket.oss.example/" + fileName));
                uploadImg(true);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The storage client calls back on its own thread, and the toast needs the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadImg(false);
                        dismissDialog();
                    }
                });
                // Diagnostic logging runs after the UI work is scheduled, and either exception
                // argument may be null.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("error", "ErrorCode" + serviceException.getErrorCode());

                }
            }

        });
    }

    /**
     * The picker dialog is created on the first tap and then reused, keeping the same getTakePhoto
     * instance.
     */
    void PopupCameraSelect() {
        if (cameralSelectDialog == null) {
            cameralSelectDialog = new CameralSelectDialog(this, getTakePhoto());
        }
        cameralSelectDialog.show();
    }

    /**
     * Wires a camera, album and cancel popup inside contentView. The two picker buttons differ
     * only in the first argument passed to MyCustomHelper.onClick. Each button closes mPopWindow
     * only when that field is set.
     */
    private void handleCameraSelectView(View contentView) {
        customHelper = new MyCustomHelper();
        Button bt1 = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customHelper.onClick(1, getTakePhoto(), 1, false, 0, 0, false, "2400");
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customHelper.onClick(2, getTakePhoto(), 1, false, 0, 0, false, "2400");
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
    }

    ImageView client_details_more;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nickname_add && comapnyDetails != null) {
            if (comapnyDetails.getContent() != null && comapnyDetails.getContent().getAlias() != null && comapnyDetails.getContent().getAlias().size() < 3) {
                popupAlias();
            } else {
                Toast.makeText(this, "最多只能添加三个别名", Toast.LENGTH_LONG).show();
            }

        }

    }

    void popupAlias() {
        // Inflates a fresh view on each call and wires its buttons before the window exists. The
        // window is then built full-width, wrapping its content height, and placed at the bottom
        // centre of the screen using add_picture's window.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_popupalias, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in_2));
        handleAlias(contentView);
        mPopWindows = new CustomPopWindow.PopupWindowBuilder(this)
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Returning false leaves every touch to the popup's default handling.
                        return false;
                    }
                })
                .setView(contentView).size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .create()
                .showAtLocation(add_picture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Alias input field, rebound each time popupAlias inflates a new view. The OK button reads it
     * when clicked.
     */
    EditText et_alias_content;

    /**
     * Cancel only closes the popup. OK posts non-empty text as "name" to this customer's alias
     * endpoint with tag 102, whose reply redraws the screen through onHandleMessage, and then
     * closes the popup whether or not anything was sent.
     */
    private void handleAlias(View contentView) {
        et_alias_content = (EditText) contentView.findViewById(R.id.alias_content);
        Button cancel = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
        Button ok = (Button) contentView.findViewById(R.id.item_popupwindows_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindows != null) {
                    mPopWindows.dissmiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(et_alias_content.getText().toString())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", et_alias_content.getText().toString());
                    myStringRequestPost("http://203.0.113.10:37777/api/customer/" + getClientId() + "/alias", map, toKen.get("access_token"), 102, "2", 2);
                }
                if (mPopWindows != null) {
                    mPopWindows.dissmiss();
                }
            }
        });
    }
}
