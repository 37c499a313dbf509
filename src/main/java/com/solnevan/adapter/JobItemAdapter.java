/*
 * ListView adapter for job Content entries that uses the ability_item layout. Its static bind
 * method fills the fields and is shared with JobItemsAdapter, so both list styles show a job the
 * same way. The subclasses in this package only add constructors. The list is kept by reference
 * and not copied.
 */
package com.solnevan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.solnevan.entity.Content;
import com.solnevan.utils.TimeUtils;

import java.util.List;

public class JobItemAdapter extends BaseAdapter {
    Context mContext;
    List<Content> list;

    public JobItemAdapter(Context mContext, List<Content> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Content getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ability_item, null);
        }
        bind(mContext, convertView, list.get(position));
        return convertView;
    }

    /**
     * Sets every view on each call because rows are recycled, and a skipped field would keep the
     * previous job's value. postTime is parsed with Long.parseLong before formatting, so it must
     * be a whole-number string; a null time gives an empty date.
     */
    static void bind(Context context, View view, Content job) {
        ((TextView) view.findViewById(R.id.name_tv)).setText(job.getPostTitle());
        ((TextView) view.findViewById(R.id.com_tv)).setText(job.getCompanyTitle());
        ((TextView) view.findViewById(R.id.money_tv)).setText(job.getSalary());
        ((TextView) view.findViewById(R.id.work_city)).setText(job.getAreaTitle());
        ((TextView) view.findViewById(R.id.work_req)).setText(job.getDegree());
        ((TextView) view.findViewById(R.id.jingyan)).setText(job.getWorkyear());
        ((TextView) view.findViewById(R.id.date_tv)).setText(job.getPostTime() == null ? "" : TimeUtils.getInstance().formatTimeYMD(Long.parseLong(job.getPostTime())));
        // When there is no logo, the pending Glide load is cleared and the image emptied, so a
        // recycled row does not keep another job's logo.
        if (job.getCompanyLogo() != null) {
            MyApplication.setGlide(context, job.getCompanyLogo(), (ImageView) view.findViewById(R.id.icon_iv));
        } else {
            Glide.clear((ImageView) view.findViewById(R.id.icon_iv));
            ((ImageView) view.findViewById(R.id.icon_iv)).setImageDrawable(null);
        }
    }
}
