/*
 * Lets the user quote a price for one of the products they follow, either as a new quote or, when
 * the title extra is "更新报价", by editing the quote passed in as record. A background call loads the
 * followed products into wList, which is sorted and indexed by initial letter for the drawer list.
 * Picking an item copies its pid, units per box, quote count, expiry date and price bounds from
 * arrayListResult into fields. Leaving either price field runs judgmentContent, which checks the
 * bounds and derives the other field from the units per box. Each network call runs in a
 * @Background method that hands its Result, or null on an exception, to a @UiThread method that
 * updates the views.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.tool.DoubleUtils;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.WineTypeAdapter;
import com.example.lovec.vintners.entity.quotation_system.Wine;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.offer.ReleaseOffer;
import com.example.lovec.vintners.json.offer.ReleaseOfferContent;
import com.example.lovec.vintners.json.offer.SdCollection;
import com.example.lovec.vintners.json.offer.SdQuRecord;
import com.example.lovec.vintners.myinterface.Coordinate_;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.tool.quotation_system.PingYinUtil;
import com.example.lovec.vintners.view.EditInputFilter;
import com.example.lovec.vintners.view.LetterListView;
import com.example.lovec.vintners.view.offer.EmptyProductCollectView_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.solnevan.MyView.SelectTypePop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activitymyquotations)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityMyQuotations extends Activity implements AdapterView.OnItemClickListener, View.OnFocusChangeListener {

    /**
     * All network calls go through this client. init sets a bearer token from the token
     * preferences, and cancelConcernProduct sets it again. The release and offer-count calls also
     * set an Authorization header from the application's token map.
     */
    @RestService
    OfferRestClient restClient;
    @ViewById(R.id.myquotationsBack)
    ImageButton ib_back;
    @ViewById(R.id.title)
    TextView tv_title;
    /**
     * Window title. The exact value "更新报价" switches init into update mode, which also needs
     * record.
     */
    @Extra
    String title;
    @ViewById(R.id.myquotationsProductName)
    TextView tv_productName;
    @ViewById(R.id.myquotationsProductUnitPrice)
    EditText et_productUnitPrice;
    @ViewById(R.id.myquotationsProductTotal)
    EditText et_productTotal;
    @ViewById(R.id.myquotationsProductBoxNumber)
    EditText et_productBoxNumber;
    @ViewById(R.id.myquotationsProductAddress)
    TextView tv_productAddress;
    @ViewById(R.id.myquotationsProductRemarks)
    EditText et_productRemarks;
    @ViewById(R.id.myquotationsProductRelease)
    TextView tv_productRelease;
    @ViewById(R.id.myquotationsProductAddressClear)
    ImageButton ib_productAddressClear;
    @ViewById(R.id.myquotationsProductBoxNumberClear)
    ImageButton ib_productBoxNumberClear;
    @ViewById(R.id.myquotationsProductRemarksClear)
    ImageButton ib_productRemarksClear;
    @ViewById(R.id.myquotationsProductStock)
    TextView tv_productStock;
    @ViewById(R.id.myquotationsProductDeclare)
    TextView tv_productDeclare;
    @ViewById(R.id.sortLv)
    LetterListView sortLv;
    @ViewById(R.id.wineLv)
    ListView wineLv;
    @ViewById(R.id.my_quotations_drawerLayout)
    DrawerLayout mDrawerLockMode;
    @ViewById(R.id.scrimInsetsFrameLayout)
    ScrimInsetsFrameLayout drawerLayout;
    @ViewById(R.id.myquotationsAnxiang_specifications)
    TextView tv_specifications;
    /**
     * Quote being edited. It is read only in update mode, to prefill the form, price bounds, pid
     * and addressId.
     */
    @Extra
    SdQuRecord record;
    @ViewById(R.id.mloadingView)
    UniversalLoadingView mLoadingView;
    @ViewById(R.id.bottle)
    Spinner spinner;
    @ViewById(R.id.myquotations_textView2)
    TextView tv_offerNumber;
    @ViewById(R.id.myquotations_Date)
    TextView tv_date;
    @ViewById(R.id.myquotations_Date_hint1)
    TextView tv_date_hint1;
    @ViewById(R.id.myquotations_Date_hint2)
    TextView tv_date_hint2;
    @ViewById(R.id.myquotations_bj)
    LinearLayout ll_productBJ;
    @Pref
    Coordinate_ coordinate;
    @Pref
    Token_ token;
    SelectTypePop typePop;//下拉框
    WineTypeAdapter wineTypeAdapter;
    ArrayAdapter<String> arr_adapter;
    BaseAnimatorSet bas_in;
    BaseAnimatorSet bas_out;
    /**
     * Unit choices for the spinner. init puts the record's unit first, so the spinner's default
     * first item matches currentType.
     */
    ArrayList<String> data_list = new ArrayList<String>();
    /**
     * Bounds of the allowed unit price for the picked product, where -1 means that side has no
     * bound. Both start at 0.00; update mode takes them from record, and onItemClick from the
     * server values.
     */
    Double maxPrice;
    Double minPrice;
    MyApplication myApplication ;
    /**
     * Token map from the application, read for the Authorization header on the release and
     * offer-count calls.
     */
    Map<String, String> mapToken;
    LinearLayout layout;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Followed products shown in the drawer, rebuilt and sorted on each successful load. Positions
     * here differ from the server order, so onItemClick searches arrayListResult by pid.
     */
    private List<Wine> wList = new LinkedList<Wine>();
    /**
     * Last successful load, kept so a drawer click can read the product's details. While it is
     * null, a click only sets the name.
     */
    Result<ArrayList<SdCollection>> arrayListResult;
    /**
     * Null until one of the two price fields has lost focus, or true from the start in update
     * mode. True means the unit price was edited last, false means the total. judgmentContent
     * returns false while it is null.
     */
    Boolean onFocusChange;
    /**
     * Address id sent with the offer. It stays "0" until update mode or the address screen result
     * sets it.
     */
    String addressId = "0";
    boolean ft = true;
    /**
     * Units per box as text, used as the multiplier between unit price and total. It is null until
     * a product is picked or update mode sets it, and while it is null judgmentContent refuses the
     * input.
     */
    String specifications;
    /**
     * Product id of the offer. productRelease sends nothing while it is empty.
     */
    String pid ="";
    /**
     * Unit appended to the box count in the offer tips, kept in step with the spinner.
     */
    String currentType = "箱";

    @AfterViews
    void init() {
        minPrice = 0.00;
        maxPrice = 0.00;
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        tv_title.setText(title);
        myApplication = (MyApplication) getApplicationContext();
        mapToken = myApplication.getMapToken();
        // The token must be set before doinit runs, because the load call sets no header itself.
        restClient.setBearerAuth(token.accessToken().getOr(""));
        wineLv.setOnItemClickListener(this);
        /*长按Item 移除关注*/
        wineLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                bombBox(""+wList.get(position).getId(),position);
                // The long press is consumed, so the item click does not fire as well.
                return true;
            }
        });
        // One filter array is shared by both price fields.
        InputFilter[] filters = {new EditInputFilter()};
        et_productUnitPrice.setOnFocusChangeListener(this);
        et_productUnitPrice.setFilters(filters);

        et_productTotal.setOnFocusChangeListener(this);
        et_productTotal.setFilters(filters);

        // Retry calls doinit directly, without posting LOADING again or resetting alphaIndexer.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                doinit();
            }
        });
        // Swiping cannot open or close the drawer; only open() and onItemClick move it.
        mDrawerLockMode.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The load runs in the background and its result is posted to the UI thread. So
        // hadleResult can only run after init returns, and wineTypeAdapter is set by then.
        initWineData();
        sortLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
        wineTypeAdapter = new WineTypeAdapter(wList);
        wineLv.setAdapter(wineTypeAdapter);
        wineLv.setEmptyView(EmptyProductCollectView_.build(this));

        if(title.equals("更新报价")){
            tv_productName.setText(record.getProduct().getProductName());
            et_productUnitPrice.setText(DoubleUtils.doubleTrans1(record.getPrice().doubleValue())+"");
            // The total is price times units per box, e.g. 12.5 × 6 gives 75.0.
            et_productTotal.setText((record.getPrice() * record.getProduct().getNumber())+"");
            if(record.getAddress()!=null) {
                tv_productAddress.setText(record.getAddress().getProvince() + " " + record.getAddress().getCity() + " " + record.getAddress().getDistrict());
            }
            et_productRemarks.setText(record.getNote());
            tv_specifications.setText("1*"+record.getProduct().getNumber());
            specifications=record.getProduct().getNumber()+"";
            tv_offerNumber.setText(record.getProduct().getRecordCount()+"");
            // Tips hold the count followed by its unit, as productRelease writes them. For "10瓶"
            // the box field gets "10" and 瓶 goes first in the spinner. Tips without either unit
            // are shown whole, with 箱 as the default unit.
            if(record.getTips().contains("瓶")){
                et_productBoxNumber.setText(getNumbers(record.getTips()));
                data_list.add("瓶");
                data_list.add("箱");
                currentType = "瓶";
            }else if(record.getTips().contains("箱")){
                et_productBoxNumber.setText(getNumbers(record.getTips()));
                data_list.add("箱");
                data_list.add("瓶");
                currentType = "箱";
            }else{
                et_productBoxNumber.setText(record.getTips());
                data_list.add("箱");
                data_list.add("瓶");
                currentType = "箱";
            }
            addressId = record.getAddressId() + "";
            pid = record.getPid()+"";
            // The quoted product's bounds check the price, which counts as edited last.
            minPrice = record.getProduct().getMinprice();
            maxPrice = record.getProduct().getMaxprice();
            onFocusChange = true;
        }else{
            currentType = "箱";
            data_list.add("箱");
            data_list.add("瓶");
        }

        // If the spinner reports its initial selection, item 0 is the unit already held in
        // currentType, so nothing changes.
        arr_adapter = new ArrayAdapter<String>(this, R.layout.spinner_itme, data_list);
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentType = data_list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Unfollows a product in the background. i is the list position from the long press and is
     * passed through unchanged to refresh.
     */
    @Background
    void cancelConcernProduct(String ids,int i){
        try{
            restClient.setBearerAuth(token.accessToken().getOr(""));
            Result<ArrayList<SdCollection>> result = restClient.cancelConcernProduct(ids);
            refresh(result,i);
        }catch(Exception e){
            refresh(null,i);
            e.printStackTrace();
        }
    }

    @UiThread
    void refresh(Result<ArrayList<SdCollection>> result,int i){
        // The row is removed only when the server returns errCode 0. The index i is the one
        // captured at the long press and is used as is.
        if(result!=null){
            if(result.getErrCode()==0){
                Toast.makeText(this,"取消成功.",Toast.LENGTH_SHORT).show();
               wList.remove(i);
                wineTypeAdapter.notifyDataSetChanged();
            }else{
                Toast.makeText(this,result.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"取消失败，请重试.",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getOfferNumber();
    }

    /**
     * Request code 1 belongs to the product management screen. The followed list is reloaded
     * whatever that screen returned.
     */
    @OnActivityResult(1)
    void myOnActivityResult() {
        initWineData();
    }

    /*编辑*/
    @Click(R.id.myquotationsEditer)
    void productManagment(){
      ActivityProductManagement_.intent(this).startForResult(1);
    }

    @Click(R.id.myquotationsBack)
    void myBack() {
        finish();
    }

    @Click(R.id.myquotationScreen)
    void open() {
        // Closes the keyboard before the drawer opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        mDrawerLockMode.openDrawer(drawerLayout);
    }

    @Click(R.id.myquotationsProductRelease)
    void productRelease() {
        // checkInput only checks that the fields are filled. pid is checked below, and
        // judgmentContent runs once more so that the sent price has passed the bounds check. If
        // neither price field has lost focus yet, onFocusChange is still null and the release
        // stops without a message.
        if (checkInput()) {
            restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
            if(pid.length()>0){
                ReleaseOffer offer = new ReleaseOffer();
                offer.setPid(pid);
                offer.setAddressId(addressId);
                offer.setPrice(et_productUnitPrice.getText().toString().trim());
                offer.setUnit("");
                offer.setNote(et_productRemarks.getText().toString().trim());
                // Tips join the count and the unit, e.g. "10" and "箱" give "10箱", the form init
                // parses back in update mode.
                offer.setTips(et_productBoxNumber.getText().toString().trim()+currentType);
                if(judgmentContent()) {
                    SVProgressHUD.showWithStatus(this, "发布中...");
                    releaseProductPrice(offer);
                }
            }
        }
    }

    /**
     * Clearing the address empties only its text and addressId keeps its value. checkInput then
     * refuses to release until an address is picked again.
     */
    @Click({R.id.myquotationsProductBoxNumberClear, R.id.myquotationsProductAddressClear, R.id.myquotationsProductRemarksClear})
    void clearContent(View view) {
        switch (view.getId()) {
            case R.id.myquotationsProductBoxNumberClear:
                et_productBoxNumber.setText("");
                break;
            case R.id.myquotationsProductAddressClear:
                tv_productAddress.setText("");
                break;
            case R.id.myquotationsProductRemarksClear:
                et_productRemarks.setText("");
                break;
        }
    }

    @Click(R.id.myquotationsProductAddress)
    void myIntent() {
        // Request code 0 comes back to myActivityResult with the chosen address.
        AddressActivity_.intent(this).isClickBack(true).startForResult(0);
    }

    @Click(R.id.myquotations_bj)
    void bj() {
        // Opens the list of quotes for the product only when one is picked and the shown count is
        // not "0".
        if (!TextUtils.isEmpty(pid) && !tv_offerNumber.getText().equals("0")) {
            ActivityProductQuotations_.intent(this).pid(pid).geotable_id("150961").start();
        }
    }

    @Click(R.id.myquotationsFeedback)
    void feedback(){
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(this);
        // Confirming sends a specification error report for the product name shown; cancelling
        // only closes the dialog.
        dialog.content("你确定这个产品的规格错误？")
                .btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                submitFeedback();
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示价格区间弹出框
     */
    void showPriceBox() {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.btnNum(1).content("你填写的价格偏离市场正常价格范围，请核正后填写").btnText("确定").showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    @Click(R.id.title)
    void back() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (arrayListResult != null) {
            // The clicked row's id is matched against pid in the server list, which is unsorted.
            // If nothing matches, arrNum stays 0 and the first entry's data is used.
            Long id1 = wineTypeAdapter.getwList().get(position).getId();
            int arrNum = 0;
            for (int i = 0; i < arrayListResult.getContent().size(); i++) {
                if (id1.equals(arrayListResult.getContent().get(i).getPid())) {
                    arrNum = i;
                    break;
                }
            }
            pid = "" + arrayListResult.getContent().get(arrNum).getPid();
            specifications = arrayListResult.getContent().get(arrNum).getProducts().getNumber()+"";
            tv_specifications.setText("(1*" + arrayListResult.getContent().get(arrNum).getProducts().getNumber() + ")");
            tv_offerNumber.setText(arrayListResult.getContent().get(arrNum).getProducts().getRecordCount() + "");

            // A product with invalidDays shows an expiry date that many days from now, e.g. 7
            // gives the current time plus seven days. Without it the date and its hints are
            // hidden.
            if (arrayListResult.getContent().get(arrNum).getProducts().getInvalidDays() != null) {
                Calendar rightNow = Calendar.getInstance();
                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                rightNow.add(Calendar.DAY_OF_MONTH, arrayListResult.getContent().get(arrNum).getProducts().getInvalidDays());
                String date = sim.format(rightNow.getTime());
                tv_date.setText(date);
                tv_date_hint1.setVisibility(View.VISIBLE);
                tv_date_hint2.setVisibility(View.VISIBLE);
            } else {
                tv_date.setText("");
                tv_date_hint1.setVisibility(View.GONE);
                tv_date_hint2.setVisibility(View.GONE);
            }

            // The bounds are replaced here, but the price fields already filled are not checked
            // again until one of them loses focus or the offer is released.
            minPrice = arrayListResult.getContent().get(arrNum).getProducts().getMinprice();
            maxPrice = arrayListResult.getContent().get(arrNum).getProducts().getMaxprice();
        }
        // The name comes from wList at the clicked position and is set even before details have
        // loaded. checkInput reads it to decide whether a product is picked.
        tv_productName.setText(wList.get(position).getName());
        mDrawerLockMode.closeDrawer(drawerLayout);
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus counts. The field that lost focus becomes the source: its value is
        // checked and the other field is overwritten.
        if (hasFocus == false) {
            if (view.getId() == R.id.myquotationsProductUnitPrice) {
                onFocusChange = true;
                judgmentContent();
                ft = true;
            } else if (view.getId() == R.id.myquotationsProductTotal) {
                onFocusChange = false;
                judgmentContent();
                ft = false;
            }
        }
    }

    /**
     * 判断规则，是否填写区间价格，如果填写了，是否在区间内 没有填写直接计算
     */
    boolean judgmentContent() {
        boolean valid=true;
        // Returns false while neither field has been edited. Only productRelease uses the result;
        // onFocusChange ignores it.
        if (onFocusChange != null) {
            if (onFocusChange == true) {
                // Unit price branch, for a price p and n units per box. The bound cases are: both
                // -1, no check; only max set, 0 < p ≤ max; only min set, min < p (strict); both
                // above 0, min ≤ p ≤ max. A passing price sets the total to p × n, e.g. 12.5 with
                // n = 6 gives "75.0". Bounds of 0.00, as init sets them, match no case.
                if ((JudgmentContent.judgeEditTextContent(et_productUnitPrice) && specifications!=null && specifications.length()>0)) {
                    if (minPrice == -1 && maxPrice == -1) {
                        et_productTotal.setText(String.valueOf(Double.valueOf(et_productUnitPrice.getText().toString().trim()) * Double.valueOf(specifications)));
                    } else if (minPrice == -1 && maxPrice > 0.00 && (0.00 < Double.valueOf(et_productUnitPrice.getText().toString().trim()) && maxPrice >= Double.valueOf(et_productUnitPrice.getText().toString().trim()))) {
                        et_productTotal.setText(String.valueOf(Double.valueOf(et_productUnitPrice.getText().toString().trim()) * Double.valueOf(specifications)));
                    } else if (maxPrice == -1 && minPrice >= 0.00 && minPrice < Double.valueOf(et_productUnitPrice.getText().toString().trim())) {
                        et_productTotal.setText(String.valueOf(Double.valueOf(et_productUnitPrice.getText().toString().trim()) * Double.valueOf(specifications)));
                    } else if (minPrice > 0.00 && maxPrice > 0.00 && (minPrice <= Double.valueOf(et_productUnitPrice.getText().toString().trim()) && maxPrice >= Double.valueOf(et_productUnitPrice.getText().toString().trim()))) {
                        et_productTotal.setText(String.valueOf(Double.valueOf(et_productUnitPrice.getText().toString().trim()) * Double.valueOf(specifications)));
                    } else {
                        // Out of range: the dialog appears and both fields are emptied, so a
                        // rejected price does not stay in the form.
                        showPriceBox();
                        et_productUnitPrice.setText("");
                        et_productTotal.setText("");
                        valid=false;
                    }
                } else {
                    // Reached when the field fails judgeEditTextContent or no product is picked.
                    // The toast asks for a product in both cases.
                    et_productUnitPrice.setText("");
                    et_productTotal.setText("");
                    Toast.makeText(this, "请选择产品.", Toast.LENGTH_SHORT).show();
                    valid=false;
                }
            } else {
                // Total branch. Here the per-unit value t / n is checked, e.g. a total of 75 with
                // n = 6 gives 12.5. In this branch the only-min case is inclusive (min ≤ t / n),
                // unlike the strict check in the unit price branch. The derived unit price is
                // written back through DoubleUtils.doubleTrans1.
                if ((JudgmentContent.judgeEditTextContent(et_productTotal) && specifications!=null && specifications.length()>0)) {
                    if (minPrice == -1 && maxPrice == -1) {
                        et_productUnitPrice.setText(DoubleUtils.doubleTrans1(Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications)) + "");
                    } else if (minPrice > 0.00 && maxPrice > 0.00 && (minPrice <= Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications) && maxPrice >= Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications))) {
                        et_productUnitPrice.setText(DoubleUtils.doubleTrans1(Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications)) + "");
                    } else if (minPrice == -1 && maxPrice >= 0.00 && (0.00 < Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications) && maxPrice >= Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications))) {
                        et_productUnitPrice.setText(DoubleUtils.doubleTrans1(Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications)) + "");
                    } else if (minPrice >= 0.00 && maxPrice == -1 && minPrice <= Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications)) {
                        et_productUnitPrice.setText(DoubleUtils.doubleTrans1(Double.valueOf(et_productTotal.getText().toString().trim()) / Double.valueOf(specifications)) + "");
                    } else {
                        showPriceBox();
                        et_productUnitPrice.setText("");
                        et_productTotal.setText("");
                        valid=false;
                    }

                } else {
                    // Same clearing and toast as in the unit price branch, here when the total
                    // field fails judgeEditTextContent or no product is picked.
                    et_productUnitPrice.setText("");
                    et_productTotal.setText("");
                    Toast.makeText(this, "请选择产品.", Toast.LENGTH_SHORT).show();
                    valid=false;
                }
            }
        }else{
            valid=false;
        }
       return valid;
    }

    /**
     *  发布产品价格
     */
    @Background
    void releaseProductPrice(ReleaseOffer offer) {
        // Any exception passes null, so the HUD is still dismissed and a retry message appears.
        try {
            restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
            Result<ReleaseOfferContent> release = restClient.releaseProductPrice(offer);
            submitHandl(release);
        } catch (Exception e) {
            e.printStackTrace();
            submitHandl(null);
        }
    }

    @UiThread
    void submitHandl(Result<ReleaseOfferContent> release) {
        // Dismissed first, so the HUD shown by productRelease ends on every outcome.
        SVProgressHUD.dismiss(this);
        // Success needs errCode 0 and the message "OK". The caller receives result code 1 with the
        // boolean extra "true", which the records screen reads to reload.
        if (release!=null && release.getErrCode() == 0 && "OK".equals(release.getMsg())) {
            Toast.makeText(this,"发布成功。",Toast.LENGTH_SHORT).show();
            Intent intent=new Intent();
            intent.putExtra("true",true);
            setResult(1,intent);
            finish();
        }else if (release != null) {
            Toast.makeText(this,release.getMsg(),Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this,"发布失败，请重试。",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取报价次数
     */
    @Background
    void getOfferNumber() {
        // Only errCode 0 updates the view. Any other code, or an exception, leaves the previous
        // count shown.
        try {
            restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
            Result<Integer> content = restClient.getOfferNumber();
            if (content.getErrCode() == 0) {
                getOfferNumberHandle(content.getContent());
            }
        } catch (Exception e) {
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    @UiThread
    void getOfferNumberHandle(Integer number) {
        tv_productDeclare.setText(number + "");
    }



    /**
     * Checks the product name, unit price, total, box count and address in that order, and stops
     * at the first gap with its toast. It returns true only when all five are filled.
     */
    public boolean checkInput() {
        boolean valid = false;
        if (tv_productName != null && tv_productName.getText().toString().trim().length() > 0) {
            if (!JudgmentContent.judgeEditTextContent(et_productUnitPrice)) {
                Toast.makeText(this, "请输入产品单价", Toast.LENGTH_LONG).show();
            } else if (!JudgmentContent.judgeEditTextContent(et_productTotal)) {
                Toast.makeText(this, "请输入产品总价", Toast.LENGTH_LONG).show();
            } else if (!JudgmentContent.judgeEditTextContent(et_productBoxNumber)) {
                Toast.makeText(this, "请输入产品起购数量", Toast.LENGTH_LONG).show();
            } else if (tv_productAddress != null && tv_productAddress.getText().toString().trim().length() > 0) {
                valid = true;
            } else {
                Toast.makeText(this, "请输选择地址", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请选择产品", Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    /**
     * Starts the load; hadleResult then builds alphaIndexer, which maps each initial letter to the
     * index of its first item in wList. It relies on wList being sorted so that items with the same
     * letter sit together. For example "baijiu", "bailan", "changyu" give B at 0 and C at 2.
     */
    public void initWineData() {
        mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);
        doinit();
        // The map is empty until hadleResult replaces it, so letter touches do nothing while the
        // list loads.
        alphaIndexer = new HashMap<String, Integer>();
    }

    @Background
    public void doinit() {
        // Uses whatever auth the client already holds. A failure passes null, so the loading view
        // shows its failed state with reload.
        try {
            Result<ArrayList<SdCollection>> result = restClient.getConcernProduct();
            hadleResult(result);
        } catch (Exception e) {
            hadleResult(null);
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    @UiThread
    void hadleResult(Result<ArrayList<SdCollection>> result) {
        // Success here is decided by isOk, not by the errCode checks used elsewhere.
        if (result != null && result.isOk()) {
            arrayListResult = result;
            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
            //将信息分组
            if (wList.size() > 0) {
                wList.clear();
            }
            for (SdCollection sdCollection : result.getContent()) {
                // Each Wine carries the name, its pinyin from PingYinUtil and the pid, which
                // onItemClick matches later.
                wList.add(new Wine(sdCollection.getProducts().getProductName(), PingYinUtil.getPingYin(sdCollection.getProducts().getProductName()), sdCollection.getPid()));
            }
            Collections.sort(wList);
            alphaIndexer = new HashMap<String, Integer>();
            for (int i = 0; i < wList.size(); i++) {
                String currentStr = getAlpha(wList.get(i).getPinyi());
                // A blank previous key makes index 0 always recorded. After that, a key is stored
                // only where the letter changes.
                String previewStr = (i - 1) >= 0 ? getAlpha(wList.get(i - 1).getPinyi()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(wList.get(i).getPinyi());
                    alphaIndexer.put(name, i);
                }
            }
            wineTypeAdapter.notifyDataSetChanged();
        } else {
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }
    }


    /**
     * 获取拼音索引
     */
    private String getAlpha(String str) {
        String sortKey;
        // Null or blank input gives "#". Otherwise the first non-blank character decides, e.g.
        // "baijiu" gives "B" and "1919" gives "#".
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            sortKey = (c + "").toUpperCase();
        } else {
            sortKey = "#";
        }
        return sortKey;
    }

    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no products are ignored. Otherwise the list jumps to the first product
            // for that letter.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                wineLv.setSelection(position);
            }
        }
    }

    @OnActivityResult(0)
    void myActivityResult(Intent data) {
        // Results without an addressId extra change nothing. The text shown here also includes the
        // street address, which the update-mode prefill leaves out.
        if (data != null && data.hasExtra("addressId")) {
            addressId = data.getIntExtra("addressId",0)+"";
            if(addressId!=null && addressId.length()>0) {
                tv_productAddress.setText(data.getStringExtra("province")+" "+data.getStringExtra("city")+" "+data.getStringExtra("district")+" "+data.getStringExtra("address"));
            }
        }
    }

    @Background
    void submitFeedback(){
        try{
             // The report names the product as it is shown now. If none is picked, the name part
             // is empty.
             HashMap<String,String> data = new HashMap<String, String>();
             data.put("title","规格错误");
             data.put("content","产品"+tv_productName.getText().toString().trim()+"的规格错误;");
             Result result = restClient.feedback(data);
             showFeedback(result);
        }catch (Exception e){
            showFeedback(null);
            Log.e("error", "Exception:" + e.getMessage());
        }
    }
     @UiThread
     void showFeedback(Result result){
        // Any non-null result counts as sent; its errCode is not read.
        if(result!=null){
            Toast.makeText(this,"感谢您的反馈",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this,"反馈失败，请重试。",Toast.LENGTH_SHORT).show();
        }
     }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the release HUD so it does not stay up after the screen is left.
        SVProgressHUD.dismiss(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SVProgressHUD.dismiss(this);
    }

    /**
     * 删除产品
     */
    void  bombBox(final String ids,final int i){
        // ids and i come from the long-pressed row. Only confirming calls cancelConcernProduct,
        // and the dialog uses the animations set in init.
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("你确定要移除这条产品的关注信息吗？")
                .btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                cancelConcernProduct(ids,i);
                dialog.dismiss();
            }
        });
    }

    public String getNumbers(String content) {
        // Returns the first run of digits, e.g. "12箱" gives "12" and "1.5箱" gives "1". Text
        // without digits gives an empty string.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if(matcher.find()){
            return matcher.group(0);
        }
        return "";
    }
}
