/*
 * Loads the merchant's quote records in the background and lists each as a product and price. init
 * attaches the adapter and calls getPointProduct, which sets the stored token as bearer auth,
 * fetches the records and passes the result, or null after any exception, to show on the UI
 * thread.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.offer.SdQuRecord;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 我的报价: the quotes this merchant published.
 */
@EFragment(R.layout.fragment_my_records)
public class FragmentMyQuRecords extends Fragment {
    @ViewById(R.id.records_list)
    ListView list;
    @Pref
    Token_ token;
    @RestService
    OfferRestClient restClient;
    ArrayAdapter<String> adapter;

    @AfterViews
    void init() {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        getPointProduct(true);
    }

    @Background
    public void getPointProduct(boolean refresh) {
        Result<ArrayList<SdQuRecord>> result = null;
        try {
            // With no token stored, an empty string is sent as the bearer token.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            result = restClient.myQuRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after a failure too, passing null, which show reports with a toast.
        show(result);
    }

    @UiThread
    void show(Result<ArrayList<SdQuRecord>> result) {
        // A null result means the request failed; the toast is skipped if the fragment has no
        // activity by the time this runs.
        if (result == null) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // A reply with no content keeps the old rows without a message.
        if (result.getContent() == null) return;
        adapter.clear();
        // Each row is the name, two spaces, ￥ and the price; with no product the label 产品 plus the
        // pid is used, so pid 12 at price 88 reads "产品12  ￥88".
        for (SdQuRecord record : result.getContent())
            adapter.add((record.getProduct() != null ? record.getProduct().getProductName() : "产品" + record.getPid())
                    + "  ￥" + record.getPrice());
    }
}
