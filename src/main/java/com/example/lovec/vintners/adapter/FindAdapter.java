/*
 * Adapter for the discover tab's tiles. setFindItem swaps in a new list on the main thread,
 * onBindViewHolder shows each title and icon, and a tap goes through open. open checks in order
 * whether the tile is open, whether sign-in is required, and whether a verified merchant is
 * required, then starts the screen named by whereabouts.
 */
package com.example.lovec.vintners.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.base_library.AppConfig;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.method.FindItemContents;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the discover tab. status 1 is open (else close_msg is shown); whereabouts names the screen
 * to open; type 1 needs sign-in, type 2 also a verified merchant (quote system status 1).
 */
public class FindAdapter extends RecyclerView.Adapter<FindAdapter.ViewHolder> {
    private final Fragment fragment;
    /**
     * Starts empty so getItemCount is 0 before any data arrives. setFindItem replaces the
     * reference with the caller's list rather than copying it.
     */
    private List<FindItemContents> items = new ArrayList<>();

    public FindAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFindItem(final List<FindItemContents> findItems) {
        // The swap and the notify are posted together to the main looper, so setFindItem can be
        // called from any thread and the view never sees the new list without the refresh.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                items = findItems;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FindItemContents item = items.get(position);
        holder.title.setText(item.title);
        // Shows the morentupian image until the icon has loaded.
        Glide.with(fragment).load(item.icon).placeholder(R.mipmap.morentupian).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item);
            }
        });
    }

    void open(FindItemContents item) {
        // First gate: any status other than 1 shows the tile's close_msg and goes no further.
        if (item.status != 1) {
            Toast.makeText(fragment.getActivity(), item.close_msg, Toast.LENGTH_SHORT).show();
        } else if (item.type > 0 && !JudgeSignIn.judge(fragment.getActivity())) {
            PromptLogin.popUpLoding(fragment.getActivity());
        } else if (item.type == 2 && status() != 1) {
            Intent intent = new Intent();
            intent.putExtra("status", status());
            AppConfig.getStartActivityIntent(fragment.getActivity(),
                    "com.example.lovec.vintners.ui.quotation_system.ActivityQuotationSystemAuthentication_", intent);
        } else {
            // The tile is open, every requirement is met, and whereabouts names the screen to
            // start.
            AppConfig.getStartActivityIntent(fragment.getActivity(), item.whereabouts);
        }
    }

    /**
     * Returns the merchant status from the cached authentication result, or 3 when the result is
     * missing, errCode is not 0, content is null or its status is null.
     */
    int status() {
        AuthenticationResult result = GetAuthenticationResult.getInstance().getAuthenticationResult();
        Integer status = result != null && result.getErrCode() == 0 && result.getContent() != null ? result.getContent().getStatus() : null;
        return status == null ? 3 : status;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.find_item_icon);
            title = (TextView) itemView.findViewById(R.id.find_item_title);
        }
    }
}
