/*
 * Shows one job post's bookable interview slots and lets the user reserve one. initAfter binds the
 * views, registers a local receiver that closes the screen on a "resubmit" broadcast, and calls
 * myStringRequestPost for the interview list. The extras compantId, postId and int_id, injected by
 * AndroidAnnotations, choose which entry of the parsed list is shown. onHandleMessage finds that
 * entry, drops expired slots that were never booked and fills the views. Otherwise it shows a
 * one-button dialog that closes the screen a second after it is confirmed. The submit button sends
 * the chosen slot's id together with the company and post ids.
 */
package com.solnevan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.http.HttpUrl;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.solnevan.MyView.BookingSuccess;
import com.solnevan.MyView.InterviewProcess;
import com.solnevan.MyView.InterviewsJoblist;
import com.solnevan.entity.AboutFaceItemList;
import com.solnevan.entity.BespeakInterviews;
import com.solnevan.entity.BespeakInterviewsContent;
import com.solnevan.entity.BespokeInterview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.shts.android.library.TriangleLabelView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 岗位具体Item
 */
@EActivity
public class PositionListActivity extends BaseActivity {
    @Override
    public int getLayoutResource() {
        return R.layout.activity_positionlist;
    }

    LocalBroadcastManager broadcastManager;
    @Override
    public void initAfter(Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroy, so the receiver lives only as long as the
        // activity.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("resubmit"));
        // Set before any other use, since the submit toast and the dialog both build on this
        // context.
        context = this;
        lable = (TriangleLabelView) findViewById(R.id.interviews_label);
        title = (TextView) findViewById(R.id.interviews_title);
        salary = (TextView) findViewById(R.id.interviews_salary);
        address = (TextView) findViewById(R.id.interviews_address);
        education = (TextView) findViewById(R.id.interviews_education);
        dates = (TextView) findViewById(R.id.interviews_dates);
        full_time = (TextView) findViewById(R.id.interviews_full_time);
        company_name = (TextView) findViewById(R.id.interviews_company_name);
        icon = (ImageView) findViewById(R.id.interviews_company_icon);
        ll = (LinearLayout) findViewById(R.id.interviews_company);
        submit = (TextView) findViewById(R.id.interviews_submit);
        // Booking layout: the submit button and slot list are shown, while the process and success
        // views are hidden.
        submit.setVisibility(View.VISIBLE);
        joblist = (InterviewsJoblist) findViewById(R.id.interviews_joblist);
        joblist.setVisibility(View.VISIBLE);
        bookingSuccess = (BookingSuccess)findViewById(R.id.interviews_BookingSuccess);
        process = (InterviewProcess)findViewById(R.id.interviews_InterviewProcess);
        process.setVisibility(View.GONE);
        bookingSuccess.setVisibility(View.GONE);
        register = (TextView)findViewById(R.id.interviews_register);

        resubmit = (TextView) findViewById(R.id.interviews_Resubmit);
        initDate();
        // 提交面试预约
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is used as an index into content's slot list; a negative value or no
                // loaded content shows the toast instead of submitting.
                Integer itemList = joblist.getContent();
                if (itemList >= 0 && content != null){
                    Map<String,String> map = new HashMap<>();
                    // All parameters travel in the query string; the map stays empty, and the
                    // access token is read from the application's token map.
                    BespokeInterview.submitInformation(PositionListActivity.this,
                            "http://api.jobsite.example"+HttpUrl.SaveAboutFace+"?companyId="+compantId+"&postId="+postId+"&infoId="+content.getAboutFaceItemList().get(itemList).getId(),
                            map,
                            MyApplication.getInstance().getMapToken().get("access_token"));
                }else {
                    Toast.makeText(context,"请选择预约时间段。",Toast.LENGTH_LONG).show();
                }
           }
        });
    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "resubmit" local broadcast closes this screen.
            finish();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(broadcastReceiver);
        // Drops a pending delayed finish so it cannot run after the activity has been destroyed.
        handler.removeCallbacks(runnable);
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    // dialog
    private void MaterialDialogOneBtn() {
        // Bounce-in and slide-out animations for a dialog with a single confirm button.
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.btnNum(1).content(
                "该职位已经没有预约时间段了。"
        ).btnText("确定"
        ).showAnim(bas_in
        ).dismissAnim(bas_out
        ).show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // Closing waits one second after the press through handler; onDestroy
                        // cancels it if the activity ends first.
                        handler.postDelayed(runnable,1000);
                    }
                }
        );
    }
    InterviewsJoblist joblist;
    TextView submit,resubmit,title,salary,address,education,dates,company_name,full_time,register;
    ImageView icon;
    TriangleLabelView lable;
    Context context;
    LinearLayout ll;
    InterviewProcess process;
    BookingSuccess bookingSuccess;

    /**
     * Requests the interview list with an empty body map and the current access token; the extras
     * are not sent, and matching happens in onHandleMessage.
     */
    void initDate() {
        Map<String, String> map = new HashMap<>();
        myStringRequestPost("http://api.jobsite.example/api/job/aboutfacelist",map, MyApplication.getInstance().getMapToken().get("access_token"));
    }
    /**
     * Stays null until onHandleMessage finds the matching entry, and submit refuses to send while
     * it is null.
     */
    BespeakInterviewsContent content = null;
    /**
     * Filled from the launching Intent's extras by AndroidAnnotations and compared as strings
     * against the ids in the reply.
     */
    @Extra
    String int_id;
    @Extra
    String compantId;
    @Extra
    String postId;

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Only what 1 carries a reply to parse; any other value shows the dialog.
        if (msg.what == 1) {
            icon.setVisibility(View.GONE);
            Gson gson = new Gson();
            BespeakInterviews bespeak = gson.fromJson(msg.obj.toString(), BespeakInterviews.class);
            Boolean ft = false;
            if (bespeak.getContent() != null) {
                // An entry is chosen only if its company and post ids match the extras and its
                // first slot's int_id equals int_id. For example, extras 5, 7 and 3 pick the first
                // entry with companyId 5 and postId 7 whose first slot has int_id 3. Entries with
                // no slots are skipped, and the loop stops at the first match.
                for (int i = 0; i < bespeak.getContent().size(); i++) {
                    if (compantId.equals(bespeak.getContent().get(i).getCompanyId().toString())&&
                            postId.equals(bespeak.getContent().get(i).getPostId().toString())){
                        if (bespeak.getContent().get(i).getAboutFaceItemList().size() > 0){
                            if (int_id.equals(bespeak.getContent().get(i).getAboutFaceItemList().get(0).getInt_id().toString())){
                                ft = true;
                            }
                        }
                        if (ft == true){
                            content = bespeak.getContent().get(i);
                            break;
                        }
                    }
                }
            }
            if (content != null ){
                ArrayList<AboutFaceItemList> itemList = content.getAboutFaceItemList();
                // walk backwards so removing an expired slot doesn't skip the next one
                for (int j = itemList.size() - 1; j >= 0; j--) {
                    // A slot is dropped only when orderstatus is 0 and bespeakoverduestaus is 1,
                    // so the pairs (0,1), (1,1) and (0,0) leave the last two.
                    if (itemList.get(j).getOrderstatus() == 0 && itemList.get(j).getBespeakoverduestaus() == 1){
                        content.getAboutFaceItemList().remove(j);
                    }
                }
                // If every slot was dropped, the dialog is shown instead of the post details.
                if (content.getAboutFaceItemList().size()>0){
                    joblist.initData(content.getAboutFaceItemList());
                    title.setText(content.getPostTitle());
                    company_name.setText(content.getCompanyTitle());
                    // The logo path is appended to the site root to form the image address.
                    MyApplication.setGlide(context, "http://api.jobsite.example/" + content.getCompanyLogo(), icon);
                    education.setText(content.getDegree());
                    dates.setText(content.getWorktype());
                    salary.setText(content.getSalary());
                    full_time.setText(content.getWorktype());
                    address.setText(content.getAreaTitle());
                    lable.setPrimaryText(content.getBespeaktype());
                }else {
                    MaterialDialogOneBtn();
                }
            }else {
                // No entry matched the extras, so there is nothing to book.
                MaterialDialogOneBtn();
            }
        }else {
            MaterialDialogOneBtn();
        }
    }


}
