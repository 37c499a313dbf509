/*
 * Lists the user's saved addresses page by page in a pull-to-refresh XRecyclerView.
 * Pull-to-refresh and the failed-state reload restart at page 0, and scrolling to the end asks for
 * the next page. Each page is fetched in the background, and myHandle on the UI thread replaces or
 * extends the adapter. When started with isClickBack, tapping an address returns its fields to the
 * caller. A new address saved through NewAddressActivity triggers a refresh.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;

import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.AddressAdapter;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.address.Address;
import com.example.lovec.vintners.json.address.AddressContent;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.quotation_system.AppStackUtils;
import com.example.lovec.vintners.ui.quotation_system.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity
public class AddressActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @Bean
    AddressAdapter adapter;
    Context context;
    @ViewById(R.id.address_RecylerView)
    XRecyclerView recyclerView;
    @ViewById(R.id.address_loadingView)
    UniversalLoadingView loadingView;
    /**
     * When false, tapping an address does nothing.
     */
    @Extra
    boolean isClickBack;
    /**
     * Page number sent to the server, starting at 0; onLoadMore increments it and refresh or
     * reload reset it.
     */
    private int page = 0;
    @RestService
    OfferRestClient restClient;
    @Pref
    Token_ token;

    @AfterViews
    void initViews() {
        context = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        loadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                // A reload after a failure always restarts at the first page.
                page = 0;
                doInitView(page);
            }
        });
        adapter.setMyItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_address;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        page = 0;
        doInitView(page);
    }

    @Background
    void doInitView(int page) {
        restClient.setBearerAuth(token.accessToken().getOr(""));
        try {
            Result<Address> result = restClient.getAddAddressList(page);
            // A non-zero error code shows the failed state with reload, as an exception does.
            if (result.getErrCode() == 0)
                myHandle(result);
            else
                myHandle(null);
        } catch (Exception e) {
            myHandle(null);
        }
    }

    @UiThread
    void myHandle(Result<Address> content) {
        if (content == null) {
            loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        } else {
            loadingView.postLoadState(UniversalLoadingView.State.GONE);
            // The server marks the first page, so a refresh replaces the old rows instead of
            // appending to them.
            if (content.getContent().getFirst())
                adapter.clean();
            // Compares the count before and after appending: if a page adds nothing (20 rows
            // before and 20 after), setNoMore(true) stops further load-more requests.
            int before = adapter.getItemCount();
            adapter.install(content.getContent().getContent());
            recyclerView.setNoMore(adapter.getItemCount() == before);
        }

    }

    AddressAdapter.MyItemClickListener itemClickListener = new AddressAdapter.MyItemClickListener() {
        @Override
        public void onItemClick(AddressContent content) {
            if (isClickBack) {
                // The caller reads these extras by key; addressId identifies the chosen record.
                Intent intent = new Intent();
                intent.putExtra("province", content.getProvince());
                intent.putExtra("city", content.getCity());
                intent.putExtra("district", content.getDistrict());
                intent.putExtra("address", content.getAddress());
                intent.putExtra("addressId", content.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Click(R.id.layout_back)
    public void doOnClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                back();
                break;
        }
    }

    @Click(R.id.add_new_address)
    void myClick() {
        NewAddressActivity_.intent(this).startForResult(1000);
    }

    @OnActivityResult(1000)
    void refushAddress(int resultCode) {
        // Only a successful save reloads; a cancelled NewAddressActivity leaves the list as is.
        if (resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    public void back() {
        AppStackUtils.getInstance().killActivity(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onRefresh() {
        // The refresh spinner stops at once, and the new page 0 arrives later through myHandle.
        recyclerView.refreshComplete();
        page = 0;
        doInitView(page);
    }

    @Override
    public void onLoadMore() {
        page++;
        // Load-more is held off while the request runs; myHandle turns it back on if the page
        // added rows.
        recyclerView.setNoMore(true);
        doInitView(page);
    }
}
