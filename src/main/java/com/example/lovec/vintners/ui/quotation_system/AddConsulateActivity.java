/*
 * Lets the user publish an inquiry for one product they follow, and lets them drop products from
 * that followed list. A side drawer lists the followed products sorted by pinyin, with a letter
 * bar that jumps through it. A spinner picks the unit and three profile buttons pick a preference.
 * Each server call runs on a background thread through AndroidAnnotations and hands its result to
 * a @UiThread method that updates the views. wList is shared by the list adapter and by
 * alphaIndexer, so whenever it changes the letter index is rebuilt and the adapter is notified.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.os.Bundle;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.WineTypeAdapter;
import com.example.lovec.vintners.entity.quotation_system.Wine;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.offer.SdCollection;
import com.example.lovec.vintners.json.offer.SdInqRecord;
import com.example.lovec.vintners.json.offer.form.SdInqRecordPostForm;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.LogUtils;
import com.example.lovec.vintners.tool.quotation_system.AppStackUtils;
import com.example.lovec.vintners.tool.quotation_system.PingYinUtil;
import com.example.lovec.vintners.ui.quotation_system.base.BaseActivity;
import com.example.lovec.vintners.view.LetterListView;
import com.example.lovec.vintners.view.offer.EmptyProductCollectView_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity
public class AddConsulateActivity extends BaseActivity {
    private static final String TAG = "AddConsulateActivity";

    @ViewById(R.id.wineLv)
    ListView wineLv;
    @ViewById(R.id.sortLv)
    LetterListView sortLv;
    @ViewById(R.id.bottle)
    Spinner spinner;
    @ViewById(R.id.scrimInsetsFrameLayout)
    ScrimInsetsFrameLayout drawerLayout;
    @ViewById(R.id.consulate_drawer)
    DrawerLayout mDrawerLayout;
    @ViewById(R.id.im_addConsulate_credit)
    ImageView im_addConsulate_credit;
    @ViewById(R.id.im_addConsulate_distance)
    ImageView im_addConsulate_distance;
    @ViewById(R.id.im_addConsulate_price)
    ImageView im_addConsulate_price;
    @ViewById(R.id.tv_consulate_count)
    TextView tv_consulate_count;
    @ViewById(R.id.note)
    EditText etNote;
    @ViewById(R.id.product_name)
    TextView etName;
    @ViewById(R.id.record_tips)
    EditText etTips;
    /**
     * Enter and exit animations for the confirmation dialog in bombBox, created in init.
     */
    BaseAnimatorSet bas_in;
    BaseAnimatorSet bas_out;
    /**
     * Unit appended to the start quantity when the form is posted. It starts as the spinner's
     * first entry and follows every spinner selection.
     */
    String currentType = "箱";
    ArrayAdapter<String> arr_adapter;
    ArrayList<String> data_list = new ArrayList<String>();
    /**
     * Maps an uppercase initial, or "#", to the position in wList where the run of products with
     * that initial starts. It is only meaningful while wList is sorted.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Set by onItemSelet; submit reads its id only after etName shows a chosen product name.
     */
    private Wine wine;
    /**
     * The same instance is handed to WineTypeAdapter, so clear, add and remove here show up after
     * notifyDataSetChanged.
     */
    private List<Wine> wList = new LinkedList<>();
    /**
     * 0 means no preference chosen and blocks submit; profile_1..3 set 1..3, which is sent
     * unchanged.
     */
    private int preferenceIndex = 0;
    WineTypeAdapter wineTypeAdapter;

    @RestService
    OfferRestClient restClient;
    @Pref
    Token_ token;

    @Click(R.id.product_management)
    void productManagment() {
        // Request code 1 matches the @OnActivityResult(1) handler below, which does nothing; the
        // list reloads through onResume instead.
        ActivityProductManagement_.intent(this).startForResult(1);
    }

    @OnActivityResult(1)
    void onActivityResult() {
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_consulate;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        doInitView();
    }

    @AfterViews
    void init() {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // An unset token pref yields an empty bearer value rather than an error.
        restClient.setBearerAuth(token.accessToken().getOr(""));
        // Runs in the background, so the spinner setup below does not wait for the count.
        getSurplusNumber();
        data_list.add("箱");
        data_list.add("瓶");
        // Backed by data_list, so the spinner position in onItemSelected indexes the same list.
        arr_adapter = new ArrayAdapter<String>(AddConsulateActivity.this, R.layout.spinner_itme, data_list);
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

    public void doInitView() {
        // 这里写视图初始化的代码，可以操作view
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // doinit runs in the background and returns at once. The letter index below is therefore
        // built from whatever wList holds at this moment and rebuilt once the list arrives, and
        // onResume calls this again.
        initWineData();
        sortLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
        wineTypeAdapter = new WineTypeAdapter((wList));
        wineLv.setAdapter(wineTypeAdapter);
        // Shown in place of the list while wList is empty, e.g. before the first load returns.
        wineLv.setEmptyView(EmptyProductCollectView_.build(this));
        wineLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Passes the product id as a string plus the tapped position; the position is
                // later used to remove the row.
                bombBox(wList.get(position).getId() + "", position);
                return true;
            }
        });
    }

    @Background
    void getSurplusNumber() {
        // Any failure, including an exception or a non-zero error code, leaves the count text
        // unchanged.
        Result<Integer> content = null;
        try {
            content = restClient.getSurplusNumber();
        } catch (Exception e) {
        }
        if (content != null && content.getErrCode() == 0) {
            myHangdl(content.getContent());
        }
    }

    @UiThread
    void myHangdl(Integer content) {
        tv_consulate_count.setText(content + "");
    }

    public void initWineData() {
        doinit();
        indexLetters();
    }

    /**
     * Walks wList and records the position each time the initial differs from the previous item's.
     * For initials A, A, B, # this gives {A:0, B:2, #:3}. If an initial appears again later, the
     * later position replaces the earlier one.
     */
    private void indexLetters() {
        alphaIndexer = new HashMap<String, Integer>();
        for (int i = 0; i < wList.size(); i++) {
            String currentStr = getAlpha(wList.get(i).getPinyi());
            // " " never equals a getAlpha result, which is a single uppercase letter or "#", so
            // position 0 is always recorded.
            String previewStr = (i - 1) >= 0 ? getAlpha(wList.get(i - 1).getPinyi()) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = getAlpha(wList.get(i).getPinyi());
                alphaIndexer.put(name, i);
            }
        }
    }

    @Background
    public void doinit() {
        Result<ArrayList<SdCollection>> result = null;
        try {
            // On an exception, only a log line is written and the current list stays on screen.
            result = restClient.getConcernProduct();
            hadleResult(result);
        } catch (Exception e) {
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    @UiThread
    void hadleResult(Result<ArrayList<SdCollection>> result) {
        // A failed or null result leaves wList and the index as they were.
        if (result != null && result.isOk()) {
            // Cleared before refilling so the repeated loads from onResume do not duplicate rows.
            wList.clear();
            for (SdCollection product : result.getContent()) {
                LogUtils.e(product.getProducts().getProductName() + "");
                // The pinyin of the product name is stored with it, and getAlpha later uses it for
                // the letter index.
                wList.add(new Wine(product.getProducts().getProductName(), PingYinUtil.getPingYin(product.getProducts().getProductName()),product.getPid()));
            }
            // Sorting first keeps each initial in one contiguous run, which indexLetters relies
            // on; the order comes from Wine's compareTo.
            Collections.sort(wList);
            indexLetters();
            wineTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the followed list every time the activity returns to the front, e.g. after
        // product management closes.
        initWineData();
    }

    @ItemClick(R.id.wineLv)
    void onItemSelet(Wine wine) {
        // Picking a row closes the drawer, stores the product for submit and shows its name in the
        // cc0000 color.
        mDrawerLayout.closeDrawer(drawerLayout);
        this.wine = wine;
        etName.setText(wine.getName());
        etName.setTextColor(getResources().getColor(R.color.cc0000));
    }

    /**
     * Takes the first character of the trimmed string: a Latin letter becomes its uppercase form
     * and anything else becomes "#". For example, " baijiu" gives "B", "1982" gives "#", and null
     * or blank gives "#".
     */
    private String getAlpha(String str) {
        String letter;
        if (str == null)
            letter = "#";
        else if (str.trim().length() == 0)
            letter = "#";
        else {
            char c = str.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches())
                letter = (c + "").toUpperCase();
            else
                letter = "#";
        }
        return letter;
    }

    // 滑动监听ListView
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no product in the list are ignored, so the list does not move.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                wineLv.setSelection(position);
            }
        }
    }

    @Click({R.id.layout_back, R.id.consulate_choose_wine, R.id.count_delete, R.id.profile_1, R.id.profile_2, R.id.profile_3, R.id.note_delete})
    public void doOnClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                back();
                break;
            case R.id.consulate_choose_wine:
                mDrawerLayout.openDrawer(drawerLayout);
                break;
            case R.id.count_delete:
                // Clears the start-quantity field that submit validates.
                etTips.setText("");
                break;
            // Each profile button stores its preference and marks its own image red while
            // resetting the other two.
            case R.id.profile_1:
                preferenceIndex = 1;
                im_addConsulate_credit.setImageResource(R.drawable.marquee_red);
                im_addConsulate_distance.setImageResource(R.drawable.marquee);
                im_addConsulate_price.setImageResource(R.drawable.marquee);
                break;
            case R.id.profile_2:
                preferenceIndex = 2;
                im_addConsulate_credit.setImageResource(R.drawable.marquee);
                im_addConsulate_distance.setImageResource(R.drawable.marquee_red);
                im_addConsulate_price.setImageResource(R.drawable.marquee);
                break;
            case R.id.profile_3:
                preferenceIndex = 3;
                im_addConsulate_credit.setImageResource(R.drawable.marquee);
                im_addConsulate_distance.setImageResource(R.drawable.marquee);
                im_addConsulate_price.setImageResource(R.drawable.marquee_red);
                break;
            case R.id.note_delete:
                etNote.setText("");
                break;
        }
    }

    @Click(R.id.offer)
    void submit() {
        String note = etNote.getText().toString();
        String tips = etTips.getText().toString();
        // An empty name, or the same prompt text the toast shows, means no product has been picked
        // yet.
        if (StringUtils.isEmpty(etName.getText().toString()) || "请选择产品".equals(etName.getText().toString())) {
            Toast.makeText(this, "请选择产品", Toast.LENGTH_SHORT).show();
        } else if (tips == null || "".equals(tips)) {
            Toast.makeText(this, "请输入正确的起购量", Toast.LENGTH_SHORT).show();
        } else if (new BigInteger(tips).signum() <= 0) {
            Toast.makeText(this, "起购量至少为1", Toast.LENGTH_SHORT).show();
        } else if (preferenceIndex == 0) {
            Toast.makeText(this, "请选择我的偏好", Toast.LENGTH_SHORT).show();
        } else {
            SdInqRecordPostForm form = new SdInqRecordPostForm();
            form.setNote(note);
            form.setPreference(preferenceIndex);
            // The quantity and unit go as one string, e.g. "12" followed by the current unit.
            form.setTips(tips + currentType);
            form.setPid(wine.getId());
            // The progress HUD is dismissed in hadlePostResult on both success and failure.
            SVProgressHUD.showWithStatus(this, "发布中...");
            submitForm(form);
        }
    }

    @Background
    void submitForm(SdInqRecordPostForm form) {
        Result<SdInqRecord> result = null;
        try {
            restClient.setBearerAuth(token.accessToken().getOr(""));
            result = restClient.getIssueInquiry(form);
            hadlePostResult(result);
        } catch (Exception e) {
            // Passing null on an exception still dismisses the HUD and shows the retry toast.
            hadlePostResult(null);
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    @UiThread
    void hadlePostResult(Result<SdInqRecord> result) {
        SVProgressHUD.dismiss(this);
        if (result != null && result.isOk()) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    public void back() {
        // Back first closes an open drawer and only removes the activity through AppStackUtils
        // when the drawer is already closed.
        if (mDrawerLayout.isDrawerOpen(drawerLayout))
            mDrawerLayout.closeDrawer(drawerLayout);
        else
            AppStackUtils.getInstance().killActivity(this);
    }

    @Override
    public void onBackPressed() {
        back();
        SVProgressHUD.dismiss(this);
    }

    @Background
    void cancelConcernProduct(String ids, int position) {
        try {
            restClient.setBearerAuth(token.accessToken().getOr(""));
            Result<ArrayList<SdCollection>> listResult = restClient.cancelConcernProduct(ids);
            refresh(listResult, position);
        } catch (Exception e) {
            refresh(null, position);
            e.printStackTrace();
        }
    }

    /**
     * A null result means the request threw; a non-zero error code shows the server's message;
     * only error code 0 removes the row.
     */
    @UiThread
    void refresh(Result<ArrayList<SdCollection>> listResult, int position) {
        if (listResult != null) {
            if (listResult.getErrCode() == 0) {
                Toast.makeText(this, "取消成功.", Toast.LENGTH_SHORT).show();
                // Removes the row at the position captured at long-press time.
                wList.remove(position);
                wineTypeAdapter.notifyDataSetChanged();
            } else
                Toast.makeText(this, listResult.getMsg(), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, "取消失败，请重试.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The first dialog button only closes the dialog; the second starts the background cancel for
     * ids, then closes it.
     */
    void bombBox(String ids, int position) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("你确定要移除这条产品的关注信息吗？")
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        cancelConcernProduct(ids, position);
                        dialog.dismiss();
                    }
                }
        );

    }
}
