/*
 * A search stores the trimmed keyword and triggers a refresh. A refresh resets to page 0, clears
 * the adapter and loads; load more advances the page. load runs off the main thread with the
 * stored bearer token, and any exception becomes null. loaded then runs on the UI thread: it stops
 * both spinners, appends non-empty results, or marks the list as ended.
 */
package com.evronia.contact;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.evronia.adapter.ContactsCircleAdapter;
import com.evronia.json.Contacts.Contacts;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.CirleClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/** Searches the business directory by keyword (verified users only; the directory checks before opening). */
@EActivity(R.layout.activity_contacts_circle)
public class ContactsCircleActivity extends Activity implements XRecyclerView.LoadingListener {
    @ViewById(R.id.contacts_search_et)
    EditText et_search;
    @ViewById(R.id.contacts_search_list)
    XRecyclerView xRecyclerView;
    @RestService
    CirleClient cirleClient;
    @Pref
    Token_ token;
    /**
     * Created with the activity, so it exists before initViews attaches it.
     */
    ContactsCircleAdapter adapter = new ContactsCircleAdapter();
    String keyword;
    int page;

    @AfterViews
    void initViews() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setAdapter(adapter);
    }

    @Click(R.id.contacts_search_btn)
    void search() {
        keyword = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A pull refresh before any search only stops the spinner.
        if (keyword == null) {
            xRecyclerView.refreshComplete();
            return;
        }
        page = 0;
        adapter.cleanList();
        load(page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; loaded steps it back if the request fails.
        page++;
        load(page);
    }

    @Background
    void load(int pages) {
        try {
            // Without a stored token an empty string is sent.
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            loaded(cirleClient.getContact(pages, keyword));
        } catch (Exception e) {
            e.printStackTrace();
            loaded(null);
        }
    }

    @UiThread
    void loaded(Contacts contacts) {
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
        if (contacts == null) {
            // When page 2 fails it drops to 1, so the next load more asks for page 2 again. A
            // failed refresh leaves page at 0.
            if (page > 0) page--;
        } else if (contacts.getContent() != null && contacts.getContent().getContent() != null
                && contacts.getContent().getContent().size() > 0) {
            adapter.setContactsContentLists(contacts.getContent().getContent());
        } else {
            Toast.makeText(this, "没有数据了", Toast.LENGTH_LONG).show();
            // setNoMore stops further load-more calls for this list.
            xRecyclerView.setNoMore(true);
        }
    }
}
