/*
 * Edits the list of sales channels for either the company or one product and submits it. The
 * caller's type decides the target: "3" reads pid and posts to the product's channel endpoint,
 * while "1" posts to the company channel endpoint. channel_add opens AddCompanyChannelActivity
 * with the same type and pid, and the list it returns replaces the adapter's contents. Submit
 * sends the English names of the adapter's channels under "ids".
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.sql.ChannelContent;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.AddClientChannelAdapter;
import com.example.jswcrm.json.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingCompanyChannelActivity extends BaseActivity implements RippleView.OnRippleCompleteListener {
    RippleView channel_submit; //提交
    RippleView channel_add; //新增
    RecyclerView channel_list; //渠道列表
    /**
     * Last list returned by the picker; the delete callback removes entries from it by position.
     */
    ArrayList<ChannelContent> arrayList = new ArrayList<>();
    AddClientChannelAdapter adapter;
    Map<String, String> toKen;
    String type;
    /**
     * Set only when type is "3"; otherwise it stays null and is passed on as null.
     */
    String pid;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_client_channel;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        if ("3".equals(type)) {
            pid = bundle.getString("pid");
        }
        toKen = MyToken.getInstance().getMapToken();
        channel_submit = (RippleView) findViewById(R.id.channel_submit);
        channel_submit.setOnRippleCompleteListener(this);
        channel_add = (RippleView) findViewById(R.id.channel_add);
        channel_add.setOnRippleCompleteListener(this);
        channel_list = (RecyclerView) findViewById(R.id.channel_list);
        channel_list.setLayoutManager(MyLayoutManager.getLayoutManager(SettingCompanyChannelActivity.this, 1));
        adapter = new AddClientChannelAdapter(this);
        channel_list.setAdapter(adapter);
        adapter.setChannelDelete(new AddClientChannelAdapter.ChannelDelete() {
            @Override
            public void delete(int position) {
                // Positions past the end of arrayList are ignored.
                if (position < arrayList.size()) {
                    arrayList.remove(position);
                }
            }
        });
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int i = rippleView.getId();
        if (i == R.id.channel_submit) {
            ArrayList<String> ids = new ArrayList<>();
            // The request is built from the adapter's list, not from arrayList.
            for (ChannelContent ar : adapter.getArrayList()) {
                ids.add(ar.getChannelEnName());
            }
            Map<String, Object> map = new HashMap<>();
            map.put("ids", ids);
            showDialog("提交中...");
            // Any type other than "1", including "3", goes to the per-product URL built from pid.
            if ("1".equals(type)) {
                myStringRequestPost("http://203.0.113.10:37777/api/channels", map, toKen.get("access_token"), 101);
            } else {
                myStringRequestPost("http://203.0.113.10:37777/api/products/" + pid + "/channels", map, toKen.get("access_token"), 101);
            }

        } else if (i == R.id.channel_add) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("pid", pid);
            // Request code 101; the reply is handled in onActivityResult by checking for
            // resultCode 101.
            openActivity(AddCompanyChannelActivity.class, bundle, 101);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // what 2 is ignored; other replies show the server message and close the screen on errCode
        // 0.
        if (msg.what != 2) {
            Gson gson = new Gson();
            Result result = gson.fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            if (result.getErrCode() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == resultCode) {
            // The picker returns the whole list under "cLIst", which replaces both arrayList and
            // the adapter's list.
            arrayList = (ArrayList<ChannelContent>) data.getExtras().getSerializable("cLIst");
            adapter.setArrayList(arrayList);
        }
    }
}
