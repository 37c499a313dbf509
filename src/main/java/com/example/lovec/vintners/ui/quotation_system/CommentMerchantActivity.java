/*
 * Rates a merchant after calling them. On start it checks the CALL_PHONE permission, dials the
 * phone number from the QuteWine extra, and shows the last call time and the quote details. The
 * user picks a star score, and each score swaps in a different set of three tag chips. Chips
 * toggle a flag inside arrayList, which the adapter and checkData both read. Submit joins the
 * flagged tag texts, packs them with the comment, score and ids into SdCommentFrom and posts it on
 * a background thread; comment() reports the outcome on the UI thread and closes the screen on
 * success.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.CommentAdapter;
import com.example.lovec.vintners.entity.SdCommentFrom;
import com.example.lovec.vintners.entity.offer.OfferComment;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.quotation_system.DateUtils;
import com.example.lovec.vintners.view.RatingBarView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_comment_merchant)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class CommentMerchantActivity extends Activity {

    @Extra
    QuteWine quteWine;

    @ViewById(R.id.comment_merchant_hellp)
    TextView tv_hellp;
    @ViewById(R.id.comment_merchant_title)
    TextView tv_title;
    @ViewById(R.id.comment_merchant_shopName)
    TextView tv_shopName;
    @ViewById(R.id.comment_merchant_Date)
    TextView tv_date;
    @ViewById(R.id.comment_merchant_img)
    ImageView iv_shopImg;
    @ViewById(R.id.comment_merchant_lprice)
    TextView tv_lprice;
    @ViewById(R.id.comment_merchant_mprice)
    TextView tv_mprice;
    @ViewById(R.id.comment_merchant_score)
    RatingBarView rb_score;
    @ViewById(R.id.comment_merchant_grade)
    TextView tv_grade;
    @ViewById(R.id.comment_merchant_comment)
    EditText et_comment;
    @ViewById(R.id.comment_merchant_recall)
    ImageView im_recall;
    @ViewById(R.id.RecyclerView)
    RecyclerView recyclerView;

    @Pref
    Token_ token;
    @RestService
    OfferRestClient restClient;

    // Tag chips currently on screen, shared with the adapter: selectComment replaces its contents,
    // the click listener flips each item's flag, and checkData reads the flags.
    ArrayList<OfferComment> arrayList = new ArrayList<OfferComment>();

    CommentAdapter adapter;

    private String tags;//用户标签字符串
    // Starts at 0 and changes only in the rating listener, so a submit without rating cannot carry
    // a non-zero value.
    private int score;//用户评分


    private boolean isCallSucced;

    // Used both as the SharedPreferences file name and as the prefix of each per-quote key that
    // stores the last call time.
    private final static String LEAST_CALL = "leastCall";

    // Number dialled by the help button.
    private final static String HELPNUMBER = "4000000000";

    /**
     * 在调用系统的拨打电话功能时
     * 需要确保权限的允许，如果不允许则需要让用户进行授权
     */
    private static final int CALL_PHONE_REQUEST_CODE = 1;

    // 电话的状态
    private TelephonyManager mTelephonyManager;
    // Created and registered only on the permission-granted path of initData, which is why
    // onDestroy checks both it and mTelephonyManager for null.
    private MyPhoneStateListener mPhoneStateListener;

    // Built before the permission check so recall() can reuse the same intent to dial again.
    private Intent callIntent;
    private Map<String, String> mapToken;
    private Gson gson;

    private SharedPreferences preferences;

    @Click(R.id.comment_merchant_back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            // LISTEN_NONE unregisters the listener so it stops getting call-state callbacks once
            // the activity is gone.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Click(R.id.comment_merchant_hellp)
    void hellp() {
        // Dials directly with ACTION_CALL instead of opening the dialer, so it depends on the
        // CALL_PHONE permission being held.
        Intent helpIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + HELPNUMBER));
        startActivity(helpIntent);
    }

    //提交
    @Click(R.id.commnet_merchant_submit)
    void submit() {
        checkData();

    }

    @Click(R.id.comment_merchant_recall)
    void recall() {
        // Redials the merchant with the intent prepared in initData.
        startActivity(callIntent);
    }

    @AfterViews
    void initData() {
        // Falls back to an empty bearer token when no access token has been stored.
        restClient.setBearerAuth(token.accessToken().getOr(""));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // initData can run twice (again after the permission is granted), and this check keeps a
        // single adapter bound to the same list.
        if (adapter == null) {
            adapter = new CommentAdapter(this, arrayList, clickListener);
            recyclerView.setAdapter(adapter);

        }

        // The first chip set shown is the score-1 set, even though score is still 0 at this point.
        selectComment(1); // 默认加载评分为非常差评分时的标签
        // NEW_TASK lets the call screen start in its own task.
        callIntent = new Intent(Intent.ACTION_CALL,
            Uri.parse("tel:" + quteWine.getPhone()));
        // 添加这个flag:给当前拨打电话的意图设置为task栈
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 检查权限
        if (ActivityCompat.checkSelfPermission(this,
            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，让用户授权
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE},
                CALL_PHONE_REQUEST_CODE);
        } else {
            // 有权限，获取TelephonyManager，通过调用拨打电话
            mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // 设置监听电话拨打流程
            mPhoneStateListener = new MyPhoneStateListener();
            // The listener only logs state changes; it must be registered before the call starts
            // to see the dialing states.
            mTelephonyManager.listen(mPhoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
            // The call starts as soon as the screen opens with the permission granted.
            startActivity(callIntent);

            MyApplication application = (MyApplication) getApplication();
            mapToken = application.getMapToken();
            gson = new Gson();

            preferences = getSharedPreferences(LEAST_CALL, MODE_PRIVATE);
            String call = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            // Defaults to the current time, so the first visit for a quote shows now; later visits
            // show the time saved by the previous visit, e.g. opened at 10:00 and again at 11:00,
            // the second visit shows 10:00.
            String date = preferences.getString(LEAST_CALL + quteWine.getPid(), call);
            if (date.equals("")) {
                tv_date.setText(call);
            } else {
                tv_date.setText(preferences.getString(LEAST_CALL + quteWine.getPid(), call));// 上次拨号
            }
            // Overwrites the stored time with this visit's time, so the next visit shows it as the
            // last call.
            preferences.edit().putString(LEAST_CALL + quteWine.getPid(), call).apply();
            tv_shopName.setText(quteWine.getShop_name());
            tv_title.setText(quteWine.getTitle());
            et_comment.setHint(getResources().getString(R.string.merchant_comment_hint));
            Glide.with(this).load(quteWine.getPic_url()).error(R.mipmap.morentupian)
                .placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_shopImg);

            tv_lprice.setText(quteWine.getPrice() + "");
            // Total price is the unit price times the quantity, e.g. 120 and 6 give 720.
            tv_mprice.setText((quteWine.getPrice() * quteWine.getNumber()) + "");
            // The rating listener is attached only on the permission-granted path; the denied path
            // finishes the activity instead.
            rb_score.setmClickable(true);
            rb_score.setOnRatingListener(new RatingBarView.OnRatingListener() {
                @Override
                public void onRating(Object bindObject, int RatingScore) {
                    // Stores the raw score even for values outside 0–5, which leave the label and
                    // chips unchanged.
                    score = RatingScore;
                    if (RatingScore == 1) {
                        selectComment(1);
                        tv_grade.setText("非常糟糕");
                    } else if (RatingScore == 2) {
                        selectComment(2);
                        tv_grade.setText("糟糕");
                    } else if (RatingScore == 3) {
                        selectComment(3);
                        tv_grade.setText("一般");
                    } else if (RatingScore == 4) {
                        selectComment(4);
                        tv_grade.setText("满意");
                    } else if (RatingScore == 5) {
                        selectComment(5);
                        tv_grade.setText("非常满意");
                    } else if (RatingScore == 0) {
                        // This label text is what checkData looks for to block an unrated submit.
                        tv_grade.setText("未打分");
                    }
                }
            });
        }
    }

    /**
     * 检查用户输入的数据格式是否正确
     */
    private void checkData() {
        // Validation reads the label, not score, so it depends on the rating listener keeping the
        // two in step.
        if (tv_grade.getText().toString().equals("未打分")) {
            Toast.makeText(this, "您还未给此次评价打分", Toast.LENGTH_SHORT).show();
        } else {
            // Reset on each submit so earlier attempts do not leave tags behind.
            tags = "";
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getFt()) {
                    // Every selected tag is followed by a comma, e.g. the first two score-1 chips
                    // give "态度恶劣,胡乱报价,".
                    tags += arrayList.get(i).getText() + ",";
                }
            }
            doRequest();
        }

    }

    private void doRequest() {
        SdCommentFrom sdCommentFrom = new SdCommentFrom();
        // The comment text is sent as typed, and an empty comment is accepted.
        sdCommentFrom.setComment(et_comment.getText().toString());
        sdCommentFrom.setQuId(quteWine.getPid());
        sdCommentFrom.setShopId(quteWine.getShop_id());
        sdCommentFrom.setStar(score);
        sdCommentFrom.setTags(tags);
        // submitComment runs in the background and returns at once, so the status HUD appears
        // right after it and stays until comment() dismisses or replaces it.
        submitComment(sdCommentFrom);
        SVProgressHUD.showInfoWithStatus(this, "提交中...");
    }

    CommentAdapter.MyClickListener clickListener = new CommentAdapter.MyClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            // Flips the selected flag of the tapped chip and redraws only that row; the flag is
            // what checkData uses to build tags.
            OfferComment mOfferComment = arrayList.get(postion);
            if (mOfferComment.getFt()) {
                mOfferComment.setFt(false);
            } else {
                mOfferComment.setFt(true);
            }
            arrayList.set(postion, mOfferComment);
            adapter.notifyItemChanged(postion);
        }
    };

    /**
     * 设置电话状态的改变监听类
     */
    class MyPhoneStateListener extends PhoneStateListener {

        /*
         *
         * 当发现电话的状态发生改变的时候会调用该接口
         *
         * state:状态（电话状态标准常量）
         *
         * incomingNumber：拨打电话时的电话号码
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only logs the state; case values not listed are ignored.
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case 1:
                    Log.i("callState", "STATE_DIALING");// 正在拨打
                    break;

                case 4:
                    Log.i("callState", "STATE_ACTIVE");// 接通
                    break;

                case 9:
                    Log.i("callState", "STATE_CONNECTING");// 连接中
                    break;

                case 7:
                    Log.i("callState", "STATE_DISCONNECTED");// 拨打失败
                    break;
                case 10:

                    Log.i("callState", "STATE_DISCONNECTING");// 挂断连接中,正在尝试断开连接
                    break;
                case 3:

                    Log.i("callState", "STATE_HOLDING");// 持有
                    break;

                case 2:

                    Log.i("callState", "STATE_RINGING");
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 处理权限请求，检查权限申请是否成功
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked; a grant runs initData again, now on the permission-granted
        // path, while a denial or an empty result closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 权限申请成功
            initData();
        } else {// 权限申请失败
            finish();
        }
    }

    @Background
    void submitComment(SdCommentFrom sdCommentFrom) {
        try {
            // Any exception from the REST call, network errors included, is reported to the UI as
            // a null result.
            Result result = restClient.submitComments(sdCommentFrom);
            comment(result);
        } catch (Exception e) {
            comment(null);
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    @UiThread
    void comment(Result result) {
        // Only an error code of 0 counts as success; any other code or a null result keeps the
        // activity open with an error message, so the user can submit again.
        if (result != null) {
            if (result.getErrCode() == 0) {
                SVProgressHUD.dismiss(this);
                Toast.makeText(CommentMerchantActivity.this, "提交评价成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                SVProgressHUD.showErrorWithStatus(this, "提交评价失败，请重试!");
            }
        } else {
            SVProgressHUD.showErrorWithStatus(this, "提交评价失败，请重试!");
        }
    }


    // Each case 1–5 clears the list and adds three unflagged chips, so earlier selections are lost
    // when the rating changes; any other value leaves the list alone but still refreshes the
    // adapter.
    void selectComment(int i) {
        switch (i) {
            case 1:
                arrayList.clear();
                arrayList.add(new OfferComment("态度恶劣", false));
                arrayList.add(new OfferComment("胡乱报价", false));
                arrayList.add(new OfferComment("沟通白痴", false));
                break;
            case 2:
                arrayList.clear();
                arrayList.add(new OfferComment("态度恶劣", false));
                arrayList.add(new OfferComment("价格实惠", false));
                arrayList.add(new OfferComment("沟通障碍症", false));
                break;
            case 3:
                arrayList.clear();
                arrayList.add(new OfferComment("态度一般", false));
                arrayList.add(new OfferComment("经济实惠", false));
                arrayList.add(new OfferComment("仗义执言", false));
                break;
            case 4:
                arrayList.clear();
                arrayList.add(new OfferComment("态度不错", false));
                arrayList.add(new OfferComment("物美价廉", false));
                arrayList.add(new OfferComment("谈吐不凡", false));
                break;
            case 5:
                arrayList.clear();
                arrayList.add(new OfferComment("态度极好", false));
                arrayList.add(new OfferComment("白菜价", false));
                arrayList.add(new OfferComment("倾心交谈", false));
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }


}
