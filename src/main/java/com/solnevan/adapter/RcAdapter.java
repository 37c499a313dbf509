/*
 * Backs a list widget with RcInfo entries. It inflates ability_item rows and reuses them through a
 * ViewHolder stored in the view tag. Each row shows the name, masked for non-company viewers, plus
 * the formatted time, expected position, location, degree, work years, salary and an avatar loaded
 * by user id through MyApplication.setGlide. setList only swaps the reference, so callers must
 * notify the adapter of changes themselves.
 */
package com.solnevan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.solnevan.cache.RecruitCache;
import com.solnevan.entity.RcInfo;
import com.solnevan.utils.TimeUtils;

import java.util.List;

public class RcAdapter extends BaseAdapter {
    Context mContext;
    List<RcInfo> list;

    public RcAdapter(Context mContext, List<RcInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<RcInfo> getList() {
        return list;
    }

    public void setList(List<RcInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index it directly, so they need a
        // non-null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public RcInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when no recycled one is offered; a recycled view already carries
        // its ViewHolder as the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ability_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(getName(list.get(position).getResumerealname()));
        // getResumetime must hold a decimal long; otherwise Long.parseLong throws
        // NumberFormatException.
        holder.timeTv.setText(TimeUtils.getInstance().formatTimeYMD(Long.parseLong(list.get(position).getResumetime())));
        holder.zhiweiTv.setText("期望职位:" + list.get(position).getResumeindustrytype());
        holder.areaTv.setText(list.get(position).getResumelocation());
        holder.degreeTv.setText(list.get(position).getResumedegree());
        holder.jingyanTv.setText(list.get(position).getResumeworkyear());
        holder.moneyTv.setText(list.get(position).getResumesalary());
        MyApplication.setGlide(mContext, "http://api.recruit.example/api/job/resumeavatar/" + list.get(position).getUserid(), holder.imageView);
        return convertView;
    }

    /**
     * Null or empty names give an empty string. Otherwise the second character is replaced only
     * when the name has at least two characters. For example, "ABC" becomes "A*C" and "AB" becomes
     * "A*", while one-character names pass through unchanged.
     */
    private String getName(String name){
        String str="";
        if (name == null || name.equals("")) return str;
        if (!RecruitCache.isCompany && name.length() >= 2){
            // 非企业用户查看时隐藏姓名第二个字
            StringBuilder sb = new StringBuilder(name);
            sb.replace(1, 2,"*");
            str = sb.toString();
        }else {
            str = name;
        }
        return str;
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    static class ViewHolder {
        private TextView nameTv;
        private TextView timeTv;
        private TextView zhiweiTv;
        private TextView areaTv;
        private TextView degreeTv;
        private TextView jingyanTv;
        private TextView moneyTv;
        private ImageView imageView;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            timeTv = (TextView) view.findViewById(R.id.date_tv);
            zhiweiTv = (TextView) view.findViewById(R.id.com_tv);
            areaTv = (TextView) view.findViewById(R.id.work_city);
            degreeTv = (TextView) view.findViewById(R.id.work_req);
            jingyanTv = (TextView) view.findViewById(R.id.jingyan);
            moneyTv = (TextView) view.findViewById(R.id.money_tv);
            imageView = (ImageView) view.findViewById(R.id.icon_iv);
        }
    }
}
