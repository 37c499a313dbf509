/*
 * RecyclerView row holder that shows one reply to a job application. The constructor looks up the
 * row's views once. initData then fills them from a ReplyresumelistContent: it loads the company
 * logo through MyApplication.setGlide and writes labelled apply and reply times.
 */
package com.solnevan.entity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.replyresumelist.ReplyresumelistContent;
import com.example.lovec.vintners.tool.quotation_system.DateUtils;

public class BackMessageItem extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView companyName;
    TextView companyContent;
    TextView companyPosition;
    TextView companyTime1;
    TextView companyTime2;

    public BackMessageItem(View itemView) {
        super(itemView);
        icon=(ImageView)itemView.findViewById(R.id.company_icon);
        // The name view's id comes from com.example.brirerix.R, while every other id here comes
        // from the app's own R class.
        companyName=(TextView)itemView.findViewById(com.example.brirerix.R.id.company_name);
        companyContent=(TextView)itemView.findViewById(R.id.company_ReplyContent);
        companyPosition=(TextView)itemView.findViewById(R.id.company_position);
        companyTime1=(TextView)itemView.findViewById(R.id.company_Reply_time1);
        companyTime2=(TextView)itemView.findViewById(R.id.company_Reply_time2);
    }

    public void initData(ReplyresumelistContent content,Context context) {
        MyApplication.setGlide(context,"http://api.recruit-app.example/"+content.getCompanyLogo(),icon);
        companyName.setText(content.getCompanyTitle());
        companyPosition.setText(content.getPostTitle());
        companyContent.setText(content.getReplyTitle());
        // The times are in seconds and are multiplied by 1000 to give the milliseconds that
        // formatDate takes, so 1500000000 becomes 1500000000000. A null time skips the setText
        // call and leaves the view's current text unchanged.
        if (content.getApplyTime()!=null){
            companyTime1.setText("申请: "+DateUtils.formatDate(content.getApplyTime()*1000L, "yyyy-MM-dd HH:mm:ss"));
        }
        if (content.getReplyTime()!=null){
            companyTime2.setText("回复: "+DateUtils.formatDate(content.getReplyTime()*1000L, "yyyy-MM-dd HH:mm:ss"));
        }
    }
}
