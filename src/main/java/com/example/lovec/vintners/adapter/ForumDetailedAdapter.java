/*
 * Shows a forum thread as a list whose first row is the opening post and whose later rows are
 * replies. It is backed by a list of ForumDetailedContents that the caller hands in and can extend
 * or patch through the two myNotify methods. getItemViewType picks the header type for position 0
 * and the reply type for the rest, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The header also shows the title, view count and reply count given to
 * the constructor, and every row loads the author avatar and renders its body with RichText. Reply
 * and like taps on the header go to the two First callbacks, and those on reply rows go to the
 * other two, each with the row view and the bound position.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.Iamgshape.widget.CircleImageView;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.forumdetailed.ForumDetailedContents;
import com.zzhoujay.richtext.RichText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/*
 * 帖子详细页面
 * */
public class ForumDetailedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<ForumDetailedContents> arrayList;
    /**
     * Header-only texts, fixed at construction; neither myNotify method changes them, so the
     * header keeps these values until a new adapter is built.
     */
    String views;
    String replies;
    String fname;

    /**
     * Each click listener calls these directly with no null check, so every one must be supplied
     * for its button to work.
     */
    MyClickAReplyFirst clickAReplyFrist;
    MyClickALikeFirst clickALikeFirst;
    MyClickAReply clickAReply;
    MyClickALike clickALike;

    public ForumDetailedAdapter(Context context, ArrayList<ForumDetailedContents> arrayList, String views, String replies, String fname,
                                MyClickAReplyFirst clickAReplyFrist, MyClickALikeFirst clickALikeFirst, MyClickAReply clickAReply, MyClickALike clickALike) {
        this.context = context;
        this.arrayList = arrayList;
        this.views = views;
        this.replies = replies;
        this.fname = fname;
        this.clickAReplyFrist = clickAReplyFrist;
        this.clickALikeFirst = clickALikeFirst;
        this.clickAReply = clickAReply;
        this.clickALike = clickALike;
    }

    /**
     * Appends to the same list the adapter reads from, then reports the new range starting at the
     * old size plus one, so with 10 items and 4 new ones it reports 4 insertions starting at row
     * 11.
     */
    public void myNotifyItemRangeInserted(ArrayList<ForumDetailedContents> attr) {
        int positionStart = arrayList.size() + 1;
        arrayList.addAll(attr);
        notifyItemRangeInserted(positionStart, attr.size());
    }

    /**
     * Replaces list slot position and then reports a change, with the item as payload, at row
     * position + 1; for position 3 slot 3 is replaced and row 4 is told to redraw.
     */
    public void myNotifyItemChanged(ForumDetailedContents attr, int position) {
        arrayList.set(position, attr);
        notifyItemChanged(position + 1, attr);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two type constants produce a holder; any other view type falls through to null.
        if (TYPE_1 == viewType) {
            return new MyViewHolderFirst(LayoutInflater.from(parent.getContext()).inflate(R.layout.activityforumdetailed_itme, null));
        } else if (TYPE_2 == viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activityforumdetailed_itme2, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        if (type == TYPE_1) {
            // Position 0 always takes this branch, so the header is built from the first list
            // item.
            final ForumDetailedContents contents = arrayList.get(position);
            final MyViewHolderFirst first = (MyViewHolderFirst) holder;
            first.tv_title.setText(fname);
            first.tv_BrowsingRecord.setText(views);
            first.tv_Replies.setText(replies);
            // Prefixing with "" turns the count into a String, so setText does not treat a number
            // as a string resource id.
            first.tv_praise.setText("" + contents.getHotreplyNumber().getSupport());
            first.tv_userName.setText(contents.getAuthor());
            // The dateline is parsed as whole seconds since the epoch, and paserTime scales it to
            // milliseconds; text that is not a plain number makes parseLong throw
            // NumberFormatException while binding.
            first.tv_Time.setText(paserTime(Long.parseLong(contents.getDateline())));
            RichText.from(contents.getHtmlMessage()).into(first.tv_Content);
            first.mb_ClickAReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position handed over is the one captured when this row was bound, not
                    // looked up at click time.
                    clickAReplyFrist.onItemClick(first.itemView, position);
                }
            });
            first.mb_ClickALike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickALikeFirst.onItemClick(first.itemView, position);
                }
            });
            // The avatar URL is the base address followed by the author id. The default image
            // shows while loading and on failure, and the disk cache keeps the resized result.
            Glide.with(context).load(HttpUrl.ForumDetailedHead + contents.getThread().getAuthorid())
                    .error(R.mipmap.morentupian).
                    placeholder(R.mipmap.morentupian).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    into(first.iv_userImg);
        } else if (TYPE_2 == type) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            ForumDetailedContents contents = arrayList.get(position);
            Glide.with(context).load(HttpUrl.ForumDetailedHead + contents.getThread().getAuthorid())
                    .error(R.mipmap.morentupian).
                    placeholder(R.mipmap.morentupian).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    into(myViewHolder.iv_userImg);

            myViewHolder.tv_userName.setText(contents.getAuthor());
            myViewHolder.tv_Time.setText(paserTime(Long.parseLong(contents.getDateline())));
            myViewHolder.tv_goodText.setText("" + contents.getHotreplyNumber().getSupport());
            // Reply rows start at position 1, so the labels run from the one for 1 upward, and
            // from 4 on the label is the number plus "#".
            myViewHolder.tv_Floor.setText(setFloor(position));
            RichText.from(contents.getText()).into(myViewHolder.tv_Content);

            // The like icon reflects the item's agree flag on every bind, so a recycled holder
            // never keeps the previous row's icon.
            if (contents.getAgree()) {
                myViewHolder.ib_goodImg.setImageResource(R.mipmap.praise_small_yellow);
            } else {
                myViewHolder.ib_goodImg.setImageResource(R.mipmap.like);
            }

            myViewHolder.ib_goodImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickALike.onItemClick(myViewHolder.itemView, position);
                }
            });

            myViewHolder.ib_commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAReply.onItemClick(myViewHolder.itemView, position);
                }
            });
        }
    }

    static final int TYPE_1 = 0;
    static final int TYPE_2 = 1;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and 1 up to count - 1 are replies; an index outside the list is
        // returned as is, e.g. 7 on a 5-item list returns 7.
        if (position >= 0 && position <= getItemCount() - 1) {
            if (position == 0) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Views of one reply row, looked up by id once when the holder is created and reused on every
     * rebind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_userName;
        TextView tv_Floor;
        TextView tv_Content;
        TextView tv_Time;
        TextView tv_goodText;
        TextView tv_CommentText;
        CircleImageView iv_userImg;
        ImageButton ib_goodImg;
        ImageButton ib_commentImg;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_userName = (TextView) itemView.findViewById(R.id.forumdetailed_cell2_userName);
            tv_Floor = (TextView) itemView.findViewById(R.id.forumdetailed_cell2_Floor);
            tv_Content = (TextView) itemView.findViewById(R.id.forumdetailed_cell2_Content);
            tv_Time = (TextView) itemView.findViewById(R.id.forumdetailed_cell2_Time);
            tv_goodText = (TextView) itemView.findViewById(R.id.forumdetailed_cell2_goodText);
            tv_CommentText = (TextView) itemView.findViewById(R.id.forumdetailed_cell2_CommentText);
            iv_userImg = (CircleImageView) itemView.findViewById(R.id.forumdetailed_cell2_userImg);
            ib_goodImg = (ImageButton) itemView.findViewById(R.id.forumdetailed_cell2_goodImg);
            ib_commentImg = (ImageButton) itemView.findViewById(R.id.forumdetailed_cell2_commentImg);
        }
    }

    /**
     * Sets the JVM-wide default time zone and the user.timezone property to Asia/Shanghai before
     * building the formatter, so the text is in UTC+8 and every later default-zone use in the
     * process is affected too; an input of 0 seconds gives "1970-01-01 08:00:00".
     */
    public String paserTime(long time) {
        //设置时区
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = format.format(new Date(time * 1000));
        System.out.print("日期格式---->" + str);
        return str;
    }

    /**
     * Maps a row index to its floor label: 0 to 3 get fixed words, anything else is the number
     * plus "#", e.g. 7 gives "7#".
     */
    private String setFloor(int i) {
        String str = "";
        switch (i) {
            case 0:
                str = "楼主";
                break;
            case 1:
                str = "沙发";
                break;
            case 2:
                str = "板凳";
                break;
            case 3:
                str = "地板";
                break;

            default:
                str = i + "#";
                break;
        }
        return str;
    }

    /**
     * Views of the header row, looked up once when the holder is created.
     */
    public class MyViewHolderFirst extends RecyclerView.ViewHolder {
        CircleImageView iv_userImg;
        TextView tv_title;
        TextView tv_BrowsingRecord;
        TextView tv_Replies;
        TextView tv_userName;
        TextView tv_Time;
        TextView tv_first;
        TextView tv_Content;
        TextView tv_praise;
        TextView tv_Source;
        ImageButton mb_ClickALike;
        ImageButton mb_ClickAReply;
        ImageView imageView;

        public MyViewHolderFirst(View itemView) {
            super(itemView);
            iv_userImg = (CircleImageView) itemView.findViewById(R.id.forumdetailed_cell_userImg);
            tv_title = (TextView) itemView.findViewById(R.id.forumdetailed_cell_title);
            tv_BrowsingRecord = (TextView) itemView.findViewById(R.id.forumdetailed_cell_BrowsingRecord);
            tv_Replies = (TextView) itemView.findViewById(R.id.forumdetailed_cell_Replies);
            tv_userName = (TextView) itemView.findViewById(R.id.forumdetailed_cell_userName);
            tv_Time = (TextView) itemView.findViewById(R.id.forumdetailed_cell_Time);
            tv_first = (TextView) itemView.findViewById(R.id.forumdetailed_cell_first);
            tv_Content = (TextView) itemView.findViewById(R.id.forumdetailed_cell_Content);
            mb_ClickALike = (ImageButton) itemView.findViewById(R.id.forumdetailed_cell_ClickALike);
            mb_ClickAReply = (ImageButton) itemView.findViewById(R.id.forumdetailed_cell_ClickAReply);
            tv_praise = (TextView) itemView.findViewById(R.id.forumdetailed_cell_list_praiseNumber);
            imageView = (ImageView) itemView.findViewById(R.id.forumdetailed_cell_list_praiseImg);
        }
    }

    /**
     * The four callback interfaces share one shape, the clicked row's itemView and its bound
     * position; the First pair serves the header and the other pair serves replies.
     */
    public interface MyClickAReplyFirst {
        public void onItemClick(View convertView, int position);
    }

    public interface MyClickALikeFirst {
        public void onItemClick(View convertView, int position);
    }

    public interface MyClickAReply {
        public void onItemClick(View convertView, int position);
    }

    public interface MyClickALike {
        public void onItemClick(View convertView, int position);
    }
}
