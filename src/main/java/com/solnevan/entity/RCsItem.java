/*
 * RecyclerView row holder for one résumé summary. initData fills the name, time, expected post,
 * area, degree, work years and salary from an RcInfo, and loads the avatar by user id. It also
 * sets a row click that opens ShowResumeActivity. RecruitCache.isCompany is read twice: at bind
 * time to decide whether the name is masked, and at click time to allow or refuse the detail
 * screen.
 */
package com.solnevan.entity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.personalresume.ShowResumeActivity;
import com.solnevan.cache.RecruitCache;
import com.solnevan.utils.TimeUtils;

public class RCsItem extends RecyclerView.ViewHolder {

    View mView;

    private TextView nameTv;
    private TextView timeTv;
    private TextView zhiweiTv;
    private TextView areaTv;
    private TextView degreeTv;
    private TextView jingyanTv;
    private TextView moneyTv;
    private ImageView imageView;

    public RCsItem(View view) {
        super(view);
        mView = view;
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        timeTv = (TextView) view.findViewById(R.id.date_tv);
        zhiweiTv = (TextView) view.findViewById(R.id.com_tv);
        areaTv = (TextView) view.findViewById(R.id.work_city);
        degreeTv = (TextView) view.findViewById(R.id.work_req);
        jingyanTv = (TextView) view.findViewById(R.id.jingyan);
        moneyTv = (TextView) view.findViewById(R.id.money_tv);
        imageView = (ImageView) view.findViewById(R.id.icon_iv);
    }


    public void initData(final RcInfo rcInfo, final Context mContext) {


        nameTv.setText(getName(rcInfo.getResumerealname()));

        // getResumetime holds a number as a string. A null or non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        timeTv.setText(TimeUtils.getInstance().formatTimeYMD(Long.parseLong(rcInfo.getResumetime())));

        zhiweiTv.setText("期望职位:" + rcInfo.getResumeindustrytype());

        areaTv.setText(rcInfo.getResumelocation());

        degreeTv.setText(rcInfo.getResumedegree());

        jingyanTv.setText(rcInfo.getResumeworkyear());

        moneyTv.setText(rcInfo.getResumesalary());

        MyApplication.setGlide(mContext, "http://api.recruit-app.example/api/job/resumeavatar/" + rcInfo.getUserid(), imageView);

        // The listener is replaced on each bind and captures this bind's rcInfo, so a reused row
        // opens the résumé it currently shows.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RecruitCache.isCompany) {
                    Toast.makeText(mContext, "无权限查看简历详情", Toast.LENGTH_SHORT).show();
                } else {
                    // The user id is sent as a string extra together with a fixed title.
                    Intent intent = new Intent(mContext, ShowResumeActivity.class);
                    intent.putExtra("TITLE_DATA", "简历详情");
                    intent.putExtra("USERID_DATA", String.valueOf(rcInfo.getUserid()));
                    mContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * Returns "" for null or empty input and the name unchanged for company viewers. Otherwise the
     * second character is replaced, so "Anna" becomes "A*na". A one-character name is returned
     * unchanged because of the length check.
     */
    private String getName(String rid) {
        String content = "";
        if (rid != null && !rid.equals("")) {
            content = rid;
            // non-company viewers see the name with its second character masked
            if (!RecruitCache.isCompany && rid.length() >= 2) {
                StringBuilder name = new StringBuilder(rid);
                name.replace(1, 2, "*");
                content = name.toString();
            }
        }
        return content;
    }

}
