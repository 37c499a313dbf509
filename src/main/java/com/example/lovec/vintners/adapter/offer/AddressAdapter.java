/*
 * Backs the address list RecyclerView. AndroidAnnotations builds it as a bean and injects the
 * context, the REST client and the token preferences. Each row view reports delete, make-default
 * and click events back to this adapter. Delete and make-default are sent to the server on a
 * background thread, and the result comes back to changed on the UI thread. Only there is the
 * local list changed and redrawn, so items is touched only on the UI thread.
 */
package com.example.lovec.vintners.adapter.offer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.address.AddressContent;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.view.offer.AddressListItem;
import com.example.lovec.vintners.view.offer.AddressListItem_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the address list; deleting and choosing the default go to the server, then show here.
 */
@EBean
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> implements AddressListItem.AddressClickedListener {

    public interface MyItemClickListener {
        void onItemClick(AddressContent content);
    }

    @RootContext
    Context context;
    @RestService
    OfferRestClient restClient;
    @Pref
    Token_ token;

    private final List<AddressContent> items = new ArrayList<>();
    private MyItemClickListener myItemClickListener;

    public void setMyItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public void clean() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces: call clean first to load a fresh list. A null list still
     * redraws.
     */
    public void install(List<AddressContent> contents) {
        if (contents != null) items.addAll(contents);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddressListItem item = AddressListItem_.build(context);
        // Routes every row's delete, default and click callbacks to this adapter.
        item.setListener(this);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((AddressListItem) holder.itemView).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAddressDelete(AddressContent address) {
        change(address, true);
    }

    @Override
    public void onAddressDefault(AddressContent address) {
        // Asking to make the current default the default again sends no request.
        if (!address.getDefault()) change(address, false);
    }

    @Override
    public void onItemClick(AddressContent address) {
        if (myItemClickListener != null) myItemClickListener.onItemClick(address);
    }

    @Background
    void change(AddressContent address, boolean delete) {
        try {
            // The bearer token must be set before the call. When the preference is absent, an
            // empty string is sent.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            Result<Object> result = delete ? restClient.deleteAddress(address.getId()) : restClient.defaultAddress(address.getId());
            // Success means a non-null result with error code 0. A null result, another code or
            // any exception all count as failure.
            changed(address, delete, result != null && result.getErrCode() == 0);
        } catch (Exception e) {
            changed(address, delete, false);
        }
    }

    @UiThread
    void changed(AddressContent address, boolean delete, boolean ok) {
        if (!ok) {
            Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_LONG).show();
        } else if (delete) {
            // Removes by equals on AddressContent.
            items.remove(address);
        } else {
            // Marks only the same instance as default and clears the flag on every other row, so
            // exactly one row ends up default.
            for (AddressContent item : items) item.setDefault(item == address);
        }
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(AddressListItem itemView) {
            super(itemView);
        }
    }
}
