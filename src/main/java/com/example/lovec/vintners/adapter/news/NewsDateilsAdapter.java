/*
 * Binds an article page's rows to a RecyclerView from a list of row descriptors, whose type picks
 * both layout and binding. Type 5 is the like row, 1 a section title, 2 a related article, and any
 * other type a comment. Related articles and comments live in two side lists, and a descriptor's
 * position indexes the list its type names, so the caller must fill those lists before the
 * matching rows are bound. Likes go through like, which checks sign-in, calls the server on a
 * background thread and updates the comment or the like icon on the main thread. The context is
 * cast to an activity to read the article id and to open a related article.
 */
package com.example.lovec.vintners.adapter.news;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.entity.news.NewsDetailsType;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.newlist.NewsComment;
import com.example.lovec.vintners.json.newsdetails.NewsLikes;
import com.example.lovec.vintners.myinterface.RestClient_;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.ui.ActivityNewsDetailed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of an article page (see NewsDetailsType): the like row, section titles, related articles and comments.
 */
public class NewsDateilsAdapter extends RecyclerView.Adapter<NewsDateilsAdapter.ViewHolder> {
    ArrayList<NewsDetailsType> typeArrayList;
    Context context;
    /**
     * Related articles, indexed by the position of type 2 descriptors.
     */
    ArrayList<NewsPageListAttribute> arrayList = new ArrayList<>();
    /**
     * Comments, indexed by the position of comment descriptors.
     */
    ArrayList<NewsComment> newsComments = new ArrayList<>();
    /**
     * Main-looper handler through which like posts the server's answer back to the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public NewsDateilsAdapter(ArrayList<NewsDetailsType> typeArrayList, Context context) {
        this.typeArrayList = typeArrayList;
        this.context = context;
    }

    /**
     * The setters swap the list without notifying; the caller refreshes the adapter.
     */
    public void setArrayList(ArrayList<NewsPageListAttribute> arrayList) {
        this.arrayList = arrayList;
    }

    public void clearArrayList() {
        // Clears in place, so a list handed to setArrayList is emptied as well.
        arrayList.clear();
    }

    public void setNewsComments(ArrayList<NewsComment> newsComments) {
        this.newsComments = newsComments;
    }

    /**
     * A comment already held, by equals, is skipped, so adding the same one twice shows it once.
     */
    public void addNewsComments(NewsComment newsComment) {
        if (!newsComments.contains(newsComment)) newsComments.add(newsComment);
    }

    public void clearNewsComments() {
        newsComments.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The descriptor's type doubles as the view type, so each kind gets holders inflated from
        // its own layout.
        return typeArrayList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return typeArrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 5 gets the like row, 1 a title, 2 a related article; every other type, comments
        // included, gets the comment layout.
        int layout = viewType == 5 ? R.layout.news_detailed_like_itme : viewType == 1 ? R.layout.news_detailed_title_itme
                : viewType == 2 ? R.layout.fragmentnewpageheadline_itme : R.layout.news_detailed_comment_itme;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewsDetailsType type = typeArrayList.get(position);
        // These branches mirror the layout choice in onCreateViewHolder. Each holder only has the
        // views its own layout provides, and the others are null.
        if (type.getType() == 5) {
            holder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article id comes from the hosting activity's "id" intent extra, and
                    // passing null as the comment makes like target the article.
                    like(((Activity) context).getIntent().getStringExtra("id"), null, holder);
                }
            });
        } else if (type.getType() == 1) {
            holder.title.setText(type.getTitle());
        } else if (type.getType() == 2) {
            // type.getPosition indexes arrayList, not the adapter position.
            final NewsPageListAttribute attribute = arrayList.get(type.getPosition());
            holder.title.setText(attribute.getTitle());
            holder.date.setText(attribute.getCatName());
            holder.count.setText(attribute.getViewnum());
            Glide.with(context).load(attribute.getPic()).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).into(holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityNewsDetailed) context).refreshNews(attribute);
                }
            });
        } else {
            // Comment rows index newsComments by the descriptor's position.
            final NewsComment comment = newsComments.get(type.getPosition());
            holder.title.setText(comment.getUsername());
            holder.content.setText(comment.getMessage());
            // dateline is in seconds and is multiplied by 1000 for Date, for example 120 becomes
            // 120000 milliseconds.
            holder.date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.getDateline() * 1000)));
            holder.count.setText("" + comment.getSupport());
            // The yellow praise icon shows when the user already supports the comment, and the
            // plain like icon otherwise.
            holder.like.setImageResource(comment.getMySupport() ? R.mipmap.praise_small_yellow : R.mipmap.like);
            StringBuilder replies = new StringBuilder();
            if (comment.getComments() != null) {
                for (NewsComment reply : comment.getComments()) {
                    // Nested replies are joined one per line as name：message, with no newline
                    // before the first, so two replies give two lines.
                    replies.append(replies.length() > 0 ? "\n" : "").append(reply.getUsername()).append("：").append(reply.getMessage());
                }
            }
            holder.replies.setText(replies);
            // With no replies the text stays empty and the view is hidden.
            holder.replies.setVisibility(replies.length() > 0 ? View.VISIBLE : View.GONE);
            holder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    like(null, comment, holder);
                }
            });
        }
    }

    /** 点赞: the article when comment is null, else the comment; the server toggles the like. */
    void like(final String aid, final NewsComment comment, final ViewHolder holder) {
        // Signed-out users get the login prompt and no request is sent.
        if (!JudgeSignIn.judge(context)) {
            PromptLogin.popUpLoding(context);
            return;
        }
        final RestClient_ restClient = new RestClient_(context);
        // The access token is read on the calling thread and set as bearer auth, falling back to
        // an empty string.
        restClient.setBearerAuth(new Token_(context).accessToken().getOr(""));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result<NewsLikes> result = null;
                try {
                    // Article likes send aid, and comment likes send the comment's cid as a
                    // string. Any exception leaves result null.
                    result = comment == null ? restClient.newsLikes(aid) : restClient.newsCommentLikes("" + comment.getCid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Result<NewsLikes> answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or a non-zero error code counts as failure and changes
                        // nothing on screen.
                        if (answer == null || answer.getErrCode() != 0) {
                            Toast.makeText(context, "点赞失败，请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Success shows the server's own message.
                        Toast.makeText(context, answer.getMsg(), Toast.LENGTH_SHORT).show();
                        if (comment != null) {
                            // The local state is flipped to match the server's toggle. An
                            // unsupported comment with 3 supports becomes 4 and supported, and a
                            // supported one with 4 drops to 3. The count changes first because it
                            // reads the old flag.
                            comment.setSupport(comment.getSupport() + (comment.getMySupport() ? -1 : 1));
                            comment.setMySupport(!comment.getMySupport());
                            // The whole list is refreshed because the comment's row position is
                            // not tracked here.
                            notifyDataSetChanged();
                        } else {
                            // The article's like state is not stored, so the icon follows the
                            // server message: the unlike-success text sets the plain icon, and any
                            // other success sets the yellow one.
                            holder.like.setImageResource("取消点赞成功".equals(answer.getMsg()) ? R.mipmap.like : R.mipmap.praise_small_yellow);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One holder serves every layout; each field is null where the inflated layout lacks that id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        TextView count;
        TextView content;
        TextView replies;
        ImageView img;
        ImageButton like;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.newspageHeadlineItmeTitle);
            date = (TextView) itemView.findViewById(R.id.newspageHeadlineItmeDate);
            count = (TextView) itemView.findViewById(R.id.newspageHeadlineItmeComment);
            img = (ImageView) itemView.findViewById(R.id.newspageHeadlineItmeImg);
            content = (TextView) itemView.findViewById(R.id.newsDetailedCommentContent);
            replies = (TextView) itemView.findViewById(R.id.newsDetailedCommentReplies);
            like = (ImageButton) itemView.findViewById(R.id.newsDetailedLike);
        }
    }
}
