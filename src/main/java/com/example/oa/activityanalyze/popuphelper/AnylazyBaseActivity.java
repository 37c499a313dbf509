/*
 * Drives an analysis screen that picks a year and month and can also pick from staff and product
 * lists fetched from the server. Subclasses implement requestOption, which initData calls, and
 * request, which runs whenever the choices are ready. requestStaff and requestProduct mark their
 * list as needed, fetch it, and build its popup once loaded. Each successful load and each popup
 * selection goes through selectRequestOver. That method calls request only after every needed list
 * has loaded. A failed fetch shows the loading page, and its retry callback fetches the needed
 * lists again.
 */
package com.example.oa.activityanalyze.popuphelper;

import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswoa.R;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.StringUtils;
import com.frame.activity.InitViewActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AnylazyBaseActivity extends InitViewActivity implements PopupSelectCallBack, LoadingPage.OnLoadReapplication {

    /**
     * Each PopupHelper is given one of these codes and passes it back to onSelect, which uses it
     * to tell which selector changed.
     */
    private final int CODE_YEAR = 1;
    private final int CODE_MOUSE = 2;
    private final int CODE_STAFF = 3;
    private final int CODE_PRODUCT = 4;

    protected LoadingPage loading;

    protected PopupHelper yearPopupHelper;
    protected PopupHelper mousePopupHelper;
    protected PopupHelper staffHelper;
    protected PopupHelper productHelper;

    /**
     * Zero-based month from Calendar.MONTH, so 0 is January; it bounds the month list when the
     * current year is selected.
     */
    private int nowMouse;
    private int nowYear;
    private List<StaffBean> staffBeens = new ArrayList<>();
    private List<ProductBean.ContentBean> productBeens = new ArrayList<>();

    /**
     * A need flag is set when its request method is called, and the matching gets flag is set when
     * that list loads; selectRequestOver checks both pairs.
     */
    protected boolean needProductGets;

    protected boolean productGets;

    protected boolean needStaffGets;

    protected boolean staffGets;

    @Override
    protected void initView() {
        super.initView();
        loading = (LoadingPage) findViewById(R.id.loading);
        loading.setOnLoadReapplication(this);

        nowMouse = Calendar.getInstance().get(Calendar.MONTH);
        nowYear = Calendar.getInstance().get(Calendar.YEAR);

        yearPopupHelper = new PopupHelper(this, AnylazyBaseActivity.this, findViewById(R.id.rlYearContent), (TextView) findViewById(R.id.tvYear), CODE_YEAR);
        mousePopupHelper = new PopupHelper(this, AnylazyBaseActivity.this, findViewById(R.id.rlMouseContent), (TextView) findViewById(R.id.tvMouse), CODE_MOUSE);

        List<String> yearDatas = new ArrayList<>();
        // The year list runs from 2016 through the current year inclusive, and its last entry, the
        // current year, is preselected.
        for (int i = 2016; i < nowYear + 1; i++) {
            yearDatas.add(i + "年");
        }
        yearPopupHelper.setDatas(yearDatas);
        yearPopupHelper.selectPosition(yearDatas.size() - 1);

        List<String> mouseDatas = new ArrayList<>();
        // For the current year the list stops at the current month: in April nowMouse is 3, so
        // indexes 0 to 3 give four entries and index 3 is selected.
        for (int i = 0; i <= nowMouse; i++) {
            mouseDatas.add(StringUtils.mouse2String(i) + "月");
        }
        mousePopupHelper.setDatas(mouseDatas);
        mousePopupHelper.selectPosition(mouseDatas.size() - 1);
    }

    protected abstract void requestOption();

    @Override
    protected void initData() {
        super.initData();
        requestOption();
    }

    @Override
    public void onSelect(int position, int code) {
        if (code == CODE_YEAR) {
            // The last year entry is the current year, so its months stop at nowMouse; any earlier
            // year offers all twelve.
            if (position == yearPopupHelper.datas.size() - 1) {
                List<String> mouseDatas = new ArrayList<>();
                for (int i = 0; i <= nowMouse; i++) {
                    mouseDatas.add(StringUtils.mouse2String(i) + "月");
                }
                mousePopupHelper.setDatas(mouseDatas);
            } else {
                List<String> mouseDatas = new ArrayList<>();
                for (int i = 0; i < 12; i++) {
                    mouseDatas.add(StringUtils.mouse2String(i) + "月");
                }
                mousePopupHelper.setDatas(mouseDatas);
            }
            // The month list was just rebuilt, so the selection resets to index 0, which is
            // January.
            mousePopupHelper.selectPosition(0);
            selectRequestOver();
        } else {
            selectRequestOver();
        }
    }

    protected void requestStaff() {
        // The flag is set before the loaded check, so a retry in loadReapplication fetches this
        // list again and selectRequestOver waits for it.
        needStaffGets = true;
        if (!staffGets) {
            showDialog(getString(R.string.oaLoading));
            Requests.getStaffs(new HResponse() {
                @Override
                public void onResponse(String response) {
                    // A null result from checkData counts as failure and goes to this callback's
                    // own onErrorResponse, so both kinds of failure reach requestFail.
                    String data = Requests.checkData(response);
                    if (data != null) {

                        Type T = new TypeToken<List<StaffBean>>() {
                        }.getType();
                        List<StaffBean> staffs = Requests.g.fromJson(data, T);
                        setStaffBeans(staffs);
                        staffGets = true;
                        selectRequestOver();
                    } else {
                        onErrorResponse(new RuntimeException("解析错误"));
                    }
                }

                @Override
                public void onErrorResponse(Throwable error) {
                    super.onErrorResponse(error);
                    requestFail();
                }
            });
        }
    }

    private void setStaffBeans(List<StaffBean> staffBeans) {
        staffBeens = staffBeans;
        // The helper is rebuilt on each load, and the first entry is selected only when the list
        // is non-empty, so an empty staff list leaves nothing selected.
        staffHelper = new PopupHelper(this, AnylazyBaseActivity.this, findViewById(R.id.rlStaffContent), (TextView) findViewById(R.id.tvStaff), CODE_STAFF);
        List<String> staffDtas = new ArrayList<>();
        for (StaffBean staffBeen : staffBeens) {
            staffDtas.add(staffBeen.getName());
        }
        staffHelper.setDatas(staffDtas);
        if (!staffDtas.isEmpty()) staffHelper.selectPosition(0);
    }

    protected void requestProduct() {
        needProductGets = true;
        if (!productGets) {
            // Unlike requestStaff, this shows no loading dialog before the call.
            Requests.getProducts(new HResponse() {
                @Override
                public void onResponse(String response) {
                    String data = Requests.checkData(response);
                    if (data != null) {
                        ProductBean productBeann = Requests.g.fromJson(data, ProductBean.class);
                        setProductBeans(productBeann.getContent());
                        productGets = true;
                        selectRequestOver();
                    } else {
                        onErrorResponse(new RuntimeException("解析错误"));
                    }
                }

                @Override
                public void onErrorResponse(Throwable error) {
                    super.onErrorResponse(error);
                    requestFail();
                }
            });
        }
    }

    private void setProductBeans(List<ProductBean.ContentBean> productBeens) {
        this.productBeens = productBeens;
        productHelper = new PopupHelper(this, AnylazyBaseActivity.this, findViewById(R.id.rlProductContent), (TextView) findViewById(R.id.tvProductType), CODE_PRODUCT);
        List<String> productDats = new ArrayList<>();
        for (ProductBean.ContentBean productBeen : productBeens) {
            productDats.add(productBeen.getProductName());
        }
        productHelper.setDatas(productDats);
        if (!productDats.isEmpty()) productHelper.selectPosition(0);
    }

    protected void requestFail() {
        // Shows the loading page with image state 2, whose reapplication callback lets the user
        // retry.
        loading.setLodingImg(2);
        loading.setVisibility(View.VISIBLE);
        dismissDialog();
    }

    @Override
    public void loadReapplication(RippleView v) {
        showDialog(getString(R.string.oaLoading));
        if (needStaffGets) {
            requestStaff();
        }

        if (needProductGets) {
            requestProduct();
        }
    }

    protected abstract void request();

    protected void selectRequestOver() {
        // A list counts as ready when it is not needed or has loaded; for example, needStaffGets
        // true with staffGets false waits for the staff response.
        if ((!needProductGets || productGets) && (!needStaffGets || staffGets)) {
            loading.setVisibility(View.GONE);
            request();
        }
    }

    protected String getYear() {
        String year = yearPopupHelper.datas.get(yearPopupHelper.getSelectPosition());
        // Drops the one-character suffix added in initView, so "2016年" becomes "2016".
        return year.substring(0, year.length() - 1);
    }

    protected String getMouse() {
        // Turns the index into a one-based month: index 3 gives "4", because every month list
        // starts at January.
        String month = "" + (mousePopupHelper.getSelectPosition() + 1);
        return month;
    }

    protected StaffBean getStaff() {
        // Returns null when no staff are loaded; otherwise the staff helper's selection indexes
        // straight into staffBeens, whose order matches the popup entries.
        return staffBeens == null || staffBeens.isEmpty() ? null : staffBeens.get(staffHelper.getSelectPosition());
    }

    protected ProductBean.ContentBean getProduct() {
        return productBeens == null || productBeens.isEmpty() ? null : productBeens.get(productHelper.getSelectPosition());
    }

}
