/*
 * Loads the user's inquiry records on a background thread and lists them as text. init attaches
 * the adapter and then calls load, which sets the stored access token on the REST client, fetches
 * the records and passes the result, or null after any exception, to show on the UI thread.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.offer.SdInqRecord;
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
 * 我的询价: the inquiries this user posted.
 */
@EFragment(R.layout.fragment_my_records)
public class FragmentMyInqRecord extends Fragment {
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
        load();
    }

    @Background
    void load() {
        Result<ArrayList<SdInqRecord>> result = null;
        try {
            // With no token stored, an empty string is set as the bearer token.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            result = restClient.myInqRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after an exception too, with null, so show decides what a failure looks like.
        show(result);
    }

    @UiThread
    void show(Result<ArrayList<SdInqRecord>> result) {
        // A null result or null content leaves the list as it was, with no message.
        if (result == null || result.getContent() == null) return;
        adapter.clear();
        // Each row is the product name, two spaces, then the tips, or the tips alone when the
        // record has no product.
        for (SdInqRecord record : result.getContent())
            adapter.add((record.getProduct() != null ? record.getProduct().getProductName() + "  " : "") + record.getTips());
    }
}
