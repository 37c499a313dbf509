/*
 * Feeds a ListView with the user's replies, reusing the article comment row layout. Each row shows
 * the reply text, its time, and the board and subject of the thread it answers. An entry flagged
 * isSameThread hides the thread line. Whoever fills the list decides which entries carry that
 * flag; this adapter only reads it. The layout's like button is always hidden here.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.FragmentMyReplyAttribute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The user's replies: the reply, its time, and the thread it answers; a run of replies to one thread shows
 * the thread under the last of them.
 */
public class FragmentMyReplyAttributeBaseAdapter extends BaseAdapter {
    Context context;
    ArrayList<FragmentMyReplyAttribute> arrayList;

    public FragmentMyReplyAttributeBaseAdapter(Context context, ArrayList<FragmentMyReplyAttribute> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_detailed_comment_itme, parent, false);
        }
        // dateline is in seconds and is multiplied by 1000 for the milliseconds that Date expects,
        // for example 60 becomes 60000. The pattern prints year-month-day hour:minute in the
        // device's default time zone.
        FragmentMyReplyAttribute attribute = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeTitle)).setText(attribute.getText());
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeDate)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(attribute.getDateline() * 1000)));
        TextView thread = (TextView) convertView.findViewById(R.id.newsDetailedCommentReplies);
        // Board and subject are joined with a full-width colon.
        thread.setText(attribute.getFname() + "：" + attribute.getSubject());
        // Visibility is set both ways because a recycled row may have been hidden for an earlier
        // entry.
        thread.setVisibility(attribute.isSameThread() ? View.GONE : View.VISIBLE);
        // The shared comment layout carries a like button that reply rows have no use for.
        convertView.findViewById(R.id.newsDetailedLike).setVisibility(View.GONE);
        return convertView;
    }
}
