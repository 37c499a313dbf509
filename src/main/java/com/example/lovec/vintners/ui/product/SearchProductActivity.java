/*
 * Runs a keyword product search screen. The typed keyword is sent as a paged GET request through a
 * shared Volley queue, and the parsed products fill a two-column XRecyclerView. The keyboard's
 * search action and pull-to-refresh both restart at page 0 and replace the list. Scrolling to the
 * end advances the shared currentPage field and appends the next page, and a failed load-more
 * steps that field back. Touches outside a focused EditText close the soft keyboard, and tapping a
 * product opens its detail screen.
 */
package com.example.lovec.vintners.ui.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.baseadapter.products.LikelyProductAdapter;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.entity.products.ProductsEntity;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchProductActivity extends Activity implements XRecyclerView.LoadingListener, TextWatcher {

    @Bind(R.id.searchEditText)
    EditText searchEditText;
    @Bind(R.id.icon_delete)
    ImageView iconDelete;
    @Bind(R.id.searchCancel)
    TextView searchCancel;
    private LikelyProductAdapter likelyProductAdapter;
    //为展示产品页面自己做的分页加载数据
    int currentPage = 0;
    Context context;
    @Bind(R.id.recycler_view)
    XRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the framework throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_product);
        // Binding must follow setContentView so the views exist, and it must precede init, which
        // uses the bound fields.
        ButterKnife.bind(this);
        init();
    }


    /**
     * Description 点击列表，跳转详情
     */
    private void jumpDetail(Product product) {
        Intent intent = new Intent(SearchProductActivity.this, ProductDetailActivity.class);
        // The whole product goes in as an extra, and its type goes in as a second, separate extra.
        intent.putExtra(ProductDetailActivity.PRODUCT_DATA, product);
        intent.putExtra(ProductDetailActivity.CURRENT_TYPE_DATA, product.getType());
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Description 初始化
     */
    private void init() {
        likelyProductAdapter = new LikelyProductAdapter(this);
        likelyProductAdapter.setOnClickListener(this::jumpDetail);
        recyclerView.setLayoutManager(new android.support.v7.widget.GridLayoutManager(this, 2));
        recyclerView.setAdapter(likelyProductAdapter);
        // This activity then receives onRefresh when the list is pulled down and onLoadMore when
        // it reaches its end.
        recyclerView.setLoadingListener(this);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME search action and also an Enter key event. The event object can
                // be null for pure IME actions, hence the null check.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A new search starts again from the first page and replaces the list
                    // (isLoadMore false). It also shows the progress HUD (isClickSearchButton
                    // true).
                    currentPage = 0;
                    initProductSearch(searchEditText.getText().toString(), currentPage, true, false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    }
                    // Returning true consumes the action, so the editor does not run its default
                    // handling as well.
                    return true;
                }
                return false;
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iconDelete.setOnClickListener(v -> {
            searchEditText.setText("");
            searchEditText.findFocus();
        });
    }

    /**
     * Description 根据关键字搜索产品信息
     */
    private void initProductSearch(String keyword, int currentPage, boolean isClickSearchButton, boolean isLoadMore) {
        // Only the explicit search shows the blocking HUD. Both callbacks dismiss it at the end in
        // every case.
        if (isClickSearchButton) {
            SVProgressHUD.show(this);
        }
        String keyword_GBK = "";
        try {
            // Spaces become '+' and non-ASCII characters become percent-encoded UTF-8 bytes, so
            // "red wine" is sent as "red+wine". If the catch ran, the keyword would be sent as the
            // empty string.
            keyword_GBK = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Inside the lambdas, currentPage is this method's parameter, captured when the request
        // was built. this.currentPage is the field, which later scrolls may already have changed.
        StringRequest request = new StringRequest(HttpUrl.productSearch + "?keyword=" + keyword_GBK + "&page=" + currentPage,
                response -> {
                    // The body is parsed into a wrapper whose message must equal "OK" for its data
                    // to be used; any other message takes the failure branch.
                    GsonResponseBean<ProductsEntity> responseBean = GsonUtil.fromJson(response, new TypeToken<GsonResponseBean<ProductsEntity>>() {
                    }.getType());

                    if (TextUtils.equals("OK", responseBean.getMessage())) {

                        ProductsEntity productsEntity = responseBean.getDataBean();

                        List<Product> productList = productsEntity.getContent();
                        // When isHasMore reports no page after the requested one, the list stops
                        // asking for more.
                        if (!productsEntity.isHasMore(currentPage)) {
                            recyclerView.setNoMore(true);
                        }

                        // A load-more appends to the adapter's list, while a search or refresh
                        // replaces it.
                        if (isLoadMore) {
                            likelyProductAdapter.addList(productList);
                        } else {
                            likelyProductAdapter.setList(productList);
                        }

                        recyclerView.refreshComplete();
                        // This only writes a log line.
                        clickToLoadMore(false);
                    } else {
                        if (isLoadMore) {
                            // On a failed load-more, the field is stepped back so the next load
                            // asks for the same page. For example, a failed page 3 leaves the
                            // field at 2, and the next onLoadMore asks for 3 again. The field is
                            // only decremented while it is above 0, the first page.
                            if (this.currentPage > 0) {
                                this.currentPage--;
                            }
                        }
                        // Each request ends its own indicator: the footer for a load-more, the
                        // header for a refresh.
                        if (isLoadMore) {
                            recyclerView.loadMoreComplete();
                        } else {
                            recyclerView.refreshComplete();
                        }
                        Toast.makeText(this, "加载产品失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    // The HUD is dismissed on every response, including refresh and load-more,
                    // where it was never shown.
                    SVProgressHUD.dismiss(this);
                },
                error -> {
                    // Network and HTTP errors get the same toast and page rollback as an
                    // unsuccessful message. The list contents stay as they were.
                    Toast.makeText(this, "加载产品失败,请稍后再试", Toast.LENGTH_SHORT).show();

                    if (isLoadMore) {
                        if (this.currentPage > 0) {
                            this.currentPage--;
                        }
                    }
                    if (isLoadMore) {
                        recyclerView.loadMoreComplete();
                    } else {
                        recyclerView.refreshComplete();
                    }
                    SVProgressHUD.dismiss(this);
                });
        // The request goes on the shared queue, created from the application context, and Volley
        // delivers both callbacks on the main thread.
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
    }

    /**
     * Description 加载更多点击状态切换,目前仅记录日志
     */
    private void clickToLoadMore(boolean isCanClick) {
        if (isCanClick) {
            Log.d("zane", "add click listener");
        } else {
            Log.d("zane", "remove click listener");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            iconDelete.setVisibility(View.VISIBLE);

        } else {
            // GONE rather than INVISIBLE, so the icon gives up its space when the text is empty or
            // null.
            iconDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Every touch passes through HideKeyboard, which also performs the normal dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return HideKeyboard(ev);
    }

    private boolean HideKeyboard(MotionEvent ev) {
        boolean result;
        // On ACTION_DOWN, the keyboard closes if the touch lands outside the focused EditText. The
        // event is then dispatched normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // For all other actions the window dispatch is tried first, and a true result from it is
        // returned directly.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        result = super.dispatchTouchEvent(ev);

        return result;
    }


    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: a field at left 20, top 100, width 300 and height 50 spans x 20–320 and y
            // 100–150. A touch at (200, 120) keeps the keyboard open, and one at (200, 200) hides
            // it. The bounds are exclusive, so a touch exactly at x 20 counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {

                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page and replaces the list without showing the HUD.
        currentPage = 0;
        initProductSearch(searchEditText.getText().toString(), currentPage, false, false);
    }

    @Override
    public void onLoadMore() {
        // The field is advanced before the request, for example from 0 to 1. The callbacks undo
        // this if the request fails.
        currentPage++;
        initProductSearch(searchEditText.getText().toString(), currentPage, false, true);
    }
}
