/*
 * RecyclerView row holder for one interview booking entry. It shows the post details and picks
 * which panel to display from the entry's AboutFaceItemList. If any item has signstatus 1, the
 * InterviewProcess panel is shown. Otherwise, if some item has orderstatus 0 and none has
 * orderstatus 1, expired open slots are pruned and the InterviewsJoblist is shown with a submit
 * button, or the whole row is hidden when no slots remain. Any other case shows the BookingSuccess
 * panel for one chosen booked item, with a register or resubmit button. The click listeners send
 * the selected slot to BespokeInterview.submitInformation, open ScanQRCodeActivity_ for a result,
 * or open PositionListActivity_.
 */
package com.solnevan.entity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.http.HttpUrl;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.ScanQRCodeActivity_;
import com.solnevan.MyView.BookingSuccess;
import com.solnevan.MyView.InterviewProcess;
import com.solnevan.MyView.InterviewsJoblist;
import com.solnevan.ui.PositionListActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.shts.android.library.TriangleLabelView;

public class InterviewsItem extends RecyclerView.ViewHolder {

    TriangleLabelView lable;
    TextView title;
    TextView salary;
    TextView address;
    TextView education;
    TextView dates;
    TextView full_time;
    ImageView icon;
    TextView company_name;
    LinearLayout ll;
    View view;
    InterviewsJoblist joblist;
    BookingSuccess bookingSuccess;
    InterviewProcess process;
    TextView submit;
    TextView register;
    TextView resubmit;
    Activity activity;
    /**
     * Request code passed to startForResult when the register button opens the scan screen, so
     * that result can be recognised by this value.
     */
    public final static int REQUEST_CODE = 111;

    public InterviewsItem(View itemView, Activity activity) {
        super(itemView);
        this.activity=activity;
        view=itemView;
        lable=(TriangleLabelView)itemView.findViewById(R.id.interviews_label);
        title=(TextView)itemView.findViewById(R.id.interviews_title);
        salary=(TextView)itemView.findViewById(R.id.interviews_salary);
        address=(TextView)itemView.findViewById(R.id.interviews_address);
        education=(TextView)itemView.findViewById(R.id.interviews_education);
        dates=(TextView)itemView.findViewById(R.id.interviews_dates);
        full_time=(TextView)itemView.findViewById(R.id.interviews_full_time);
        company_name=(TextView)itemView.findViewById(R.id.interviews_company_name);
        icon=(ImageView)itemView.findViewById(R.id.interviews_company_icon);
        ll=(LinearLayout)itemView.findViewById(R.id.interviews_company);
        joblist=(InterviewsJoblist)itemView.findViewById(R.id.interviews_joblist);
        bookingSuccess=(BookingSuccess)itemView.findViewById(R.id.interviews_BookingSuccess);
        process=(InterviewProcess)itemView.findViewById(R.id.interviews_InterviewProcess);
        // Both status panels start hidden; initData makes at most one of them visible.
        process.setVisibility(View.GONE);
        bookingSuccess.setVisibility(View.GONE);
        submit=(TextView)itemView.findViewById(R.id.interviews_submit);
        register=(TextView)itemView.findViewById(R.id.interviews_register);
        resubmit=(TextView)itemView.findViewById(R.id.interviews_Resubmit);
    }

    /**
     * This must run on every bind, because RecyclerView reuses holders. It resets the row's
     * visibility, recomputes the panel and replaces the click listeners. It can remove items from
     * the content's list, and position is only logged. When the list is null or empty, no panel or
     * button visibility changes and only the text fields are set.
     */
    public void initData(final BespeakInterviewsContent content, final Activity context, final int position) {
        AboutFaceItemList aboutFaceItem=null;
        // An earlier bind may have hidden this reused row when all of its slots had expired.
        view.setVisibility(View.VISIBLE);
        if (content.getAboutFaceItemList() != null&&content.getAboutFaceItemList().size()>0) {
            // bl records a scanned item with orderstatus 0 and ff one with orderstatus 1. fts
            // records an item with signstatus 1, and the loop stops as soon as it finds one.
            Boolean bl=false;
            Boolean fts=false;
            Boolean ff=false;
            for (int i = 0; i <content.getAboutFaceItemList().size() ; i++) {
                if (content.getAboutFaceItemList().get(i).getSignstatus()==1){
                    aboutFaceItem=content.getAboutFaceItemList().get(i);
                    fts=true;
                    break;
                }else{
                    if (content.getAboutFaceItemList().get(i).getOrderstatus()==0){
                        bl=true;
                    }else if (content.getAboutFaceItemList().get(i).getOrderstatus()==1){
                        ff=true;
                    }
                }
            }
            if (fts){//已经入职
                // The signed item's aboutFaceResultList drives the process panel.
                process.initDate(aboutFaceItem.aboutFaceResultList);
                process.setVisibility(View.VISIBLE);
                bookingSuccess.setVisibility(View.GONE);
                joblist.setVisibility(View.GONE);
                register.setVisibility(View.GONE);
                resubmit.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }else{
                // Example: orderstatuses [0,0] give bl true and ff false, so the slot list is
                // shown. Orderstatuses [0,1] set ff, so the booked panel is shown instead.
                if (bl&&!ff){
                    ArrayList<AboutFaceItemList> itemList=content.getAboutFaceItemList();
                    // Only slots with orderstatus 0 and bespeakoverduestaus 1 whose end_time, in
                    // seconds, is earlier than the current time are dropped. For example, end_time
                    // 100 is dropped when the time is 200. The i-- rechecks the same index after a
                    // removal shifts later items down.
                    for (int i = 0; i <itemList.size() ; i++) {
                        if (itemList.get(i).getOrderstatus()==0&&itemList.get(i).getBespeakoverduestaus()==1){
                            if (itemList.get(i).getEnd_time()<System.currentTimeMillis()/1000){
                                content.getAboutFaceItemList().remove(i);
                                i--;
                            }
                        }
                    }
                    // If every slot was pruned, the whole row is hidden rather than showing an
                    // empty list.
                    if (content.getAboutFaceItemList().size()>0) {//待报名
                        joblist.initData(content.getAboutFaceItemList());
                        joblist.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.VISIBLE);
                        process.setVisibility(View.GONE);
                        bookingSuccess.setVisibility(View.GONE);
                        register.setVisibility(View.GONE);
                        resubmit.setVisibility(View.GONE);
                    }else{
                        view.setVisibility(View.GONE);
                    }
                }else{//待入职
                    // The first orderstatus 1 item with overduestatus 0 is taken at once.
                    // Otherwise, among overdue booked items, the one with the latest start_time
                    // wins; for example, start_times 100 and 300 pick 300. If no item has
                    // orderstatus 1, aboutFaceItem stays null and null is passed to setViewDate.
                    Long times=0L;
                    for (int i = 0; i < content.getAboutFaceItemList().size(); i++) {
                        if (content.getAboutFaceItemList().get(i).getOrderstatus()==1){
                            if (content.getAboutFaceItemList().get(i).getOverduestatus()==0) {
                                aboutFaceItem=content.getAboutFaceItemList().get(i);
                                break;
                            }else if (content.getAboutFaceItemList().get(i).getOverduestatus()==1){
                                if (times==0L){
                                    aboutFaceItem=content.getAboutFaceItemList().get(i);
                                    times=content.getAboutFaceItemList().get(i).getStart_time();
                                }else if (times<content.getAboutFaceItemList().get(i).getStart_time()){
                                    times=content.getAboutFaceItemList().get(i).getStart_time();
                                    aboutFaceItem=content.getAboutFaceItemList().get(i);
                                }
                            }
                        }
                    }
                    joblist.setVisibility(View.GONE);
                    process.setVisibility(View.GONE);
                    bookingSuccess.setVisibility(View.VISIBLE);
                    bookingSuccess.setViewDate(aboutFaceItem,activity);
                    submit.setVisibility(View.GONE);
                    // Register is offered only for a booking that is not overdue; an overdue or
                    // missing booking gets resubmit instead.
                    if (aboutFaceItem!=null&&aboutFaceItem.getOverduestatus()==0){
                        register.setVisibility(View.VISIBLE);
                        resubmit.setVisibility(View.GONE);
                    }else{
                        register.setVisibility(View.GONE);
                        resubmit.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // These fields are set on every path, including when the item list is empty.
        title.setText(content.getPostTitle());
        company_name.setText(content.getCompanyTitle());
        MyApplication.setGlide(context,"http://api.recruit-app.example/"+ content.getCompanyLogo(),icon);
        education.setText(content.getDegree());
        dates.setText(content.getWorktype());
        salary.setText(content. getSalary());
        full_time.setText(content.getWorktype());
        address.setText(content.getAreaTitle());
        lable.setPrimaryText(content.getBespeaktype());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContent gives the selected slot's index, and a negative value means nothing
                // is chosen. The index picks the slot id for infoId from the list as it stands
                // after pruning. The request sends an empty map and the stored access_token.
                Integer itemList=joblist.getContent();
                if (itemList>=0) {
                    Map<String,String> map=new HashMap<>();
                    BespokeInterview.submitInformation(context,
                                "http://api.recruit-app.example" + HttpUrl.SaveAboutFace+"?companyId=" + content.getCompanyId() + "&postId=" + content.getPostId()+"&infoId="+content.getAboutFaceItemList().get(itemList).getId(),
                                map, MyApplication.getInstance().getMapToken().get("access_token"));
                }else{
                    Toast.makeText(context, "请选择预约时间段。", Toast.LENGTH_LONG).show();
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scan screen with status 1 and the company id, expecting a result under
                // REQUEST_CODE.
                ScanQRCodeActivity_.intent(context)
                        .status(1)
                        .companyId(content.getCompanyId().toString())
                        .startForResult(REQUEST_CODE);
            }
        });
        // Final copy so the anonymous listener can capture the chosen item.
        final AboutFaceItemList finalAboutFaceItem=aboutFaceItem;
        // Clearing the listener first stops a reused holder from keeping a listener from an
        // earlier bind. The gray branch and the null-status case set no new one.
        resubmit.setOnClickListener(null);
        if (finalAboutFaceItem!=null&&finalAboutFaceItem.getRebespeakstaus()!=null&&finalAboutFaceItem.getBespeakstaus()!=null) {
            // When both statuses are 1, the button is gray with no listener. Any other pair gets
            // the green style and a listener, but the click only navigates when both are 0. For
            // example, rebespeakstaus 0 with bespeakstaus 1 gives a green button that shows the
            // refusal toast.
            if (finalAboutFaceItem.getRebespeakstaus()==1&&finalAboutFaceItem.getBespeakstaus()==1) {//不能重新预约
                resubmit.setBackgroundResource(com.example.brirerix.R.drawable.textview_style10_radius_bg_gray);
                resubmit.setTextColor(Color.rgb(255,255,255));
            }else{
                resubmit.setBackgroundResource(com.example.brirerix.R.drawable.textview_style10_radius_bg_green);
                resubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("position","position="+position);
                        if (finalAboutFaceItem!=null&&finalAboutFaceItem.getRebespeakstaus()==0&&finalAboutFaceItem.getBespeakstaus()==0) {//可以重新预约
                            // Passes the company, int_id and post ids as strings to the position
                            // list screen.
                            PositionListActivity_.intent(context)
                                    .compantId(content.getCompanyId().toString())
                                    .int_id(finalAboutFaceItem.getInt_id().toString())
                                    .postId(content.getPostId().toString())
                                    .start();
                        }else{
                            Toast.makeText(context, "该职位目前不能支持重新预约.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

}
