/*
 * Lists the positions of an interview appointment passed in as an extra and submits the chosen
 * ones. The register button joins the integers the adapter reports as selected into a comma list,
 * shows a progress dialog and posts them with the user's access token through the base activity's
 * request helper. The reply reaches onHandleMessage, which dismisses the dialog, shows the
 * server's msg, broadcasts "resubmit" and closes the screen one second later; any other message
 * code shows a failure toast.
 */
package com.solnevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.solnevan.adapter.PopPositionListAdapter;
import com.solnevan.entity.Aboutfacesignpost;
import com.solnevan.entity.AboutfacesignpostContent;
import com.solnevan.entity.AboutfacesignpostContents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity
public class RegisterActivity extends BaseActivity{

    RecyclerView recyclerView;

    @Extra
    Aboutfacesignpost aboutfacesignpost;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        initView();
    }
    /**
     * Wraps each content entry of the extra with a false flag before handing the list to the
     * adapter; with no extra the list stays empty, but the register button is still wired.
     */
    void initView(){
        recyclerView = (RecyclerView) this.findViewById(R.id.positionList_RecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        final PopPositionListAdapter adapter = new PopPositionListAdapter();
        recyclerView.setAdapter(adapter);

        ArrayList<AboutfacesignpostContents> contents = new ArrayList<>();
        if(aboutfacesignpost!=null) {
            for (AboutfacesignpostContent c : aboutfacesignpost.getContent()) {
                contents.add(new AboutfacesignpostContents(false,c));
            }

            adapter.addList(contents);
        }

        this.findViewById(R.id.interviews_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> data = adapter.getAboutFacePostItem();
                String agentsId = "";
                // Adds a comma after every item but the last: items [3, 7, 9] give "3,7,9", and an
                // empty selection gives an empty string, which is still posted.
                for(int i=0;i<data.size();i++){
                    if(i==data.size()-1)
                        agentsId = agentsId + String.valueOf(data.get(i));
                    else
                        agentsId = agentsId + String.valueOf(data.get(i)) + ",";
                }
                SVProgressHUD.showWithStatus(RegisterActivity.this,"提交中...");
                Map<String,String> map = new HashMap<>();
                // The selection travels in the query string as bespeakId; the body map stays
                // empty.
                myStringRequestPost("https://api.recruit.example"+HttpUrl.saveAboutFaceSign+"?bespeakId=" + agentsId,map
                        , MyApplication.getInstance().getMapToken().get("access_token"));
            }
        });
    }
    @Click(R.id.iv_close)
    public void close(){
        onBackPressed();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        SVProgressHUD.dismiss(this);
        // A what of 1 counts as a reply. A reply that is not JSON or lacks msg is only logged, so
        // no toast appears and the screen stays open.
        if(msg.what==1){
            String content = msg.obj.toString();
            JSONObject object;
            try {
                object = new JSONObject(content);
                String result = object.getString("msg");
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                Intent localIntent = new Intent("resubmit");
                localBroadcastManager.sendBroadcast(localIntent);
                // Closes the screen one second later through runnable, which calls finish().
                handler.postDelayed(runnable,1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            Toast.makeText(this,"提交失败，待会再重试。",Toast.LENGTH_LONG).show();
        }
    }
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finish();
            handler.removeCallbacks(runnable);
        }
    };
    /**
     * The dialog is also dismissed on pause and on stop, so leaving the screen during a submit
     * removes it before any reply arrives.
     */
    @Override
    public void onPause() {
        super.onPause();
        SVProgressHUD.dismiss(this);
    }



    @Override
    public void onStop() {
        super.onStop();
        SVProgressHUD.dismiss(this);
    }
}
