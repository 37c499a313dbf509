/*
 * Shows one shop's header details and a paged list of its products. The shop detail comes from a
 * Volley request that carries the bearer token held by the application. The product list is
 * fetched on a background thread through BaiduClient, and the result is posted back to the UI
 * thread. The page field links pull-to-refresh, load-more and refreshList, so a refresh replaces
 * the list and load-more appends to it. The call flow runs in this order: the shop detail supplies
 * phoneCall, a confirm dialog posts a delayed runnable, the runnable checks the CALL_PHONE
 * permission and dials, and then a comment screen opens. Collecting the shop goes through
 * OfferRestClient.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.tool.DoubleUtils;
import com.example.data_library.tool.StringUtils;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.QuotationListItmeAdapter;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.entity.quotation_system.ShopDateilResult;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.baidu.PriceSquare;
import com.example.lovec.vintners.json.offer.Shop;
import com.example.lovec.vintners.myinterface.BaiduClient;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.ui.ActivityFeedback_;
import com.example.lovec.vintners.view.PopMenu;
import com.example.lovec.vintners.view.RatingBarView;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@EActivity(R.layout.activityentertheshop)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class ActivityEnterTheShop extends Activity implements XRecyclerView.LoadingListener, EasyPermissions.PermissionCallbacks {
    @RestService
    OfferRestClient restClient;
    // Read by MyFollowShopRequest.getHeaders on every detail request. It is assigned in initViews
    // before the first request is queued.
    private Map<String, String> mapToken;
    @Extra
    String uid;
    // Defaults to true. Unless the caller passes false, the runnable always opens the comment
    // screen after the call step.
    @Extra
    Boolean ft = true;
    /**拨打电话*/
    static final int RC_CALL_PHONE = 0x101;
    // Filled only from a loaded shop detail. Until then it is null, and shopSearch shows a toast
    // instead of the call dialog.
    private String phoneCall;
    /**弹出框*/
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * 头部控件
     */
    @ViewById(R.id.shopName)
    TextView tv_sName;
    @ViewById(R.id.shopAddress)
    TextView tv_address;
    @ViewById(R.id.shopProductNum)
    TextView tv_productNum;
    @ViewById(R.id.shopOfferNum)
    TextView tv_offerNum;
    @ViewById(R.id.shopInquiryNum)
    TextView tv_inquiryNum;
    @ViewById(R.id.shopReplyNum)
    TextView tv_replyNum;
    @ViewById(R.id.shopImg)
    ImageView iv_sImg;
    @ViewById(R.id.shopGrade)
    RatingBarView barView;
    @ViewById(R.id.popupwindowsShopListView)
    XRecyclerView recyclerView;
    @RestService
    BaiduClient baiduClient;
    @Pref
    Token_ token;
    @ViewById(R.id.popupwindowsLoadingView)
    UniversalLoadingView loadingView;
    // Created on the first non-empty page of products and reused after that, with
    // notifyDataSetChanged for later pages.
    QuotationListItmeAdapter attributeAdapter;
    PopMenu popMenu;
    Context context;
    QuteWine quteWine;
    @Extra
    QuteWine quteWines;
    ArrayList<QuteWine> attributes = new ArrayList<>();
    // Zero-based page index. refreshList reads this field, not the page it was requested for, to
    // decide whether to clear the list.
    int page = 0;
    Result<Shop> result;
    Shop shop;

    @AfterViews
    void initViews() {
        context = this;
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // Uses the token from preferences, or an empty string when none is stored.
        restClient.setBearerAuth(
                token.accessToken().getOr(""));
        mapToken = ((MyApplication) getApplication()).getMapToken();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // Retry reloads only the shop detail, not the product list.
        loadingView.setOnReloadListener(() -> loadShopDateil(uid));
        popMenu = new PopMenu(this);
        popMenu.addItems(new String[]{"分享", "收藏"});
        popMenu.setOnItemClickListener(popmenuItemClickListener);
        // The detail request and the product load start together and may finish in either order.
        // Both of them can change the loading view's state.
        loadShopDateil(uid);
        getShopProduct(uid, page);
    }

    @Click(R.id.rl_more)
    void popMenu(View view) {
        popMenu.showAsDropDown(view);
    }

    @Background
    void getShopProduct(String uids, int pages) {
        try {
            // The filter is "shop_id:" plus the uid. For example, uid 42 gives "shop_id:42".
            String filter = "shop_id:" + uids;
            PriceSquare<QuteWine> productList = baiduClient.
                    getShopAllProduct(filter, pages);
            refreshList(productList);
        } catch (Exception e) {
            // Any failure, including a network or parse error, is passed on as null, which shows
            // the loading-failed state.
            refreshList(null);
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    @UiThread
    void refreshList(PriceSquare<QuteWine> productList) {
        // Three cases. A null result means failure. A non-null result with no contents marks the
        // list as having no more pages. Otherwise the contents are merged into the list.
        if (productList != null) {
            if (productList.getContents() != null
                    && productList.getContents().size() > 0) {
                // On page 0 the old rows are dropped, so a refresh replaces the list; later pages
                // append to it.
                if (page == 0) attributes.clear();
                attributes.addAll(productList.getContents());
                if (attributeAdapter == null) {
                    if (page == 0) {
                        // The full-screen loader is hidden only when the first adapter is built
                        // from page 0.
                        loadingView.postLoadState(UniversalLoadingView.State.GONE);
                    }
                    attributeAdapter = new QuotationListItmeAdapter(this, attributes);
                    recyclerView.setAdapter(attributeAdapter);
                } else {
                    attributeAdapter.notifyDataSetChanged();
                }
                recyclerView.refreshComplete();
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }
    }

    @Click(R.id.shopCollection)
    void collectionShop() {
        submitCollection(uid);
    }

    @Click(R.id.shopSearch)
    void shopSearch() {
        // The call dialog only appears once the shop detail has supplied a non-empty number.
        if (StringUtils.isNotEmpty(phoneCall)) {
            bombBox();
        } else {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.shopCall)
    void shopCall() {
        // This click opens the feedback screen, not a phone call.
        ActivityFeedback_.intent(this).start();
    }

    @Background
    void submitCollection(String uid) {
        try {
            // An exception becomes null, which collectionMsg reports with a fixed failure toast.
            // Otherwise the server's message is shown.
            Result result = restClient.collectionShop(uid);
            collectionMsg(result);
        } catch (Exception e) {
            Log.e("error", "Exception:" + e.getMessage());
            collectionMsg(null);
        }
    }

    @UiThread
    void collectionMsg(Result result) {
        if (result != null) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "收藏失败，请重试。", Toast.LENGTH_LONG).show();
        }
    }

    @Click(R.id.imgDetailBack)
    void back() {
        finish();
    }

    @Click(R.id.img_search)
    void search() {
        ProductSearchActivity_.intent(this).ft(true).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back finishes the activity at once and returns false. All other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回键
            finish();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * pop menu监听
     */
    AdapterView.OnItemClickListener popmenuItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popMenu.dismiss();
                }
            };
    @Override
    public void onRefresh() {
        // A refresh restarts from page 0, so refreshList clears the old rows.
        page = 0;
        getShopProduct(uid, page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so refreshList appends the rows for the new
        // page.
        page++;
        getShopProduct(uid, page);
    }
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            // callTask either dials or asks for permission. The comment screen is then started
            // either way, with quteWine when it is set and quteWines otherwise.
            callTask();
            if (ft || quteWine != null || quteWines != null) {
                if (quteWine != null) {
                    CommentMerchantActivity_.intent(context)
                            .quteWine(quteWine).start();
                } else {
                    CommentMerchantActivity_.intent(context)
                            .quteWine(quteWines).start();
                }
            }
        }
    };

    // A GET request with the uid appended as a query parameter. Volley delivers both of its
    // listeners on the main thread, so showShopDateil can touch views.
    private void loadShopDateil(String uid) {
        SingleVolleyRequestQueue.getInstance(getApplication()).
                addToRequestQueue(new MyFollowShopRequest(
                        "http://offer.winetrade.example/api/sd/auth?uid=" + uid));
    }

    /**
     * 请求 每个商家的详情
     */
    class MyFollowShopRequest extends StringRequest {

        public MyFollowShopRequest(String url) {
            super(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            //解析json 字符串
                            ShopDateilResult result = new Gson().fromJson(s, ShopDateilResult.class);
                            showShopDateil(result);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            MyVolleyError.getVolleyError(ActivityEnterTheShop.this, volleyError);
                            Log.e("error", "" + volleyError.getMessage());
                            showShopDateil(null);
                        }
                    }
            );
        }

        /*
        * add the Authorization: bearer TOKEN
        * */
        @Override
        public Map<String, String> getHeaders() throws
                AuthFailureError {
            // Built fresh for each request from the application's map. If there is no
            // "access_token" entry, string concatenation gives "bearer null".
            Map<String, String> map = new HashMap<>();
            map.put("Authorization", "bearer " +
                    mapToken.get("access_token"));
            return map;
        }

    }

    private void showShopDateil(ShopDateilResult result) {
        // A null result shows the loading-failed state. Any non-null result hides the loader, but
        // the header is filled only when errCode is 0 and content is present.
        if (result == null) {
            loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        } else {
            loadingView.postLoadState(UniversalLoadingView.State.GONE);
            if (result.getErrCode() == 0 && result.getContent() != null) {
                shop = result.getContent();
                // Every 省 and 市 character is removed. For example, "浙江省" + "杭州市" is shown as
                // "浙江杭州".
                tv_address.setText((shop.getProvince() + shop.getCity()).
                        replaceAll("省", "").
                        replaceAll("市", ""));
                tv_sName.setText(shop.getBusinessName());
                // A missing star value shows zero stars; intValue drops any fraction.
                if (shop.getStar() != null) {
                    barView.setStar(shop.getStar().intValue());
                } else {
                    barView.setStar(0);
                }
                tv_productNum.setText("" + shop.getProductCount());
                tv_offerNum.setText("" + shop.getReportCount());
                tv_inquiryNum.setText("" + shop.getInqCount());
                // The reply rate is replies divided by comments, rounded by
                // DoubleUtils.getOnePoint. For example, 3 replies over 4 comments passes 0.75.
                // Zero comments, or more replies than comments, shows "100".
                if (shop.getCommentCount() > 0 &&
                        shop.getCommentCount() >= shop.getReplyCountCount()) {
                    tv_replyNum.setText("" + DoubleUtils.getOnePoint(shop.getReplyCountCount() * 1.0 / shop.getCommentCount()));
                } else {
                    tv_replyNum.setText("100");
                }
                phoneCall = shop.getContactNumber();
            }
        }
    }

    // Cancel only closes the dialog. Confirm closes it and posts the runnable 300 ms later.
    void bombBox() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("您是否要拨打电话？")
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
                        dialog.dismiss();
                        // The delay runs on the main-thread handler, so callTask and the activity
                        // launches happen on the UI thread.
                        handler.postDelayed(runnable, 300);
                    }
                });
    }

    /**
     * 权限以及检测
     */
    @AfterPermissionGranted(RC_CALL_PHONE)
    public void callTask() {
        // Without the permission, a request is made. @AfterPermissionGranted makes EasyPermissions
        // call this method again once the permission is granted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            callPhone();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "拨打电话需要授权", RC_CALL_PHONE, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch onPermissionsGranted or
        // onPermissionsDenied and rerun callTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions runs callTask again after the grant, and that places the call.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "由于您授权失败，无法拨打电话。", Toast.LENGTH_LONG).show();
    }

    void callPhone() {
        // ACTION_CALL dials the number directly instead of opening a dialer. NO_HISTORY keeps the
        // call screen out of the back stack.
        Intent intents = new Intent(Intent.ACTION_CALL);
        intents.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Uri data = Uri.parse("tel:" + phoneCall);
        intents.setData(data);
        startActivity(intents);
    }

}
