/*
 * Renders a RecyclerView feed with one header row followed by one row per Content. Every row
 * action (delete, like, comment, reply) is forwarded to a CirclePresenter, which must be set
 * before any tap reaches a row. When type is 0 the header shows a background image and name for a
 * user; otherwise it shows a topic title and view count. The signed-in user's uid is read from
 * UserInformation on each bind and decides whether the delete button and the unlike label appear.
 * setDatas swaps the list without notifying, so callers must notify the adapter themselves.
 */
package com.velrivex.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.userInfo.UserInformation;
import com.example.lovec.vintners.R;
import com.velrivex.activity.PersonalCircleActivity_;
import com.velrivex.bean.CommentConfig;
import com.velrivex.json.circle.Content;
import com.velrivex.json.circle.Postpulishitems;
import com.velrivex.json.circle.Touser;
import com.velrivex.json.count.ViewCount;
import com.velrivex.mvp.presenter.CirclePresenter;
import com.velrivex.widgets.CommentListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed: position 0 is the header (type 0: the signed-in user's background image), post i is at i + 1.
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header and post rows use separate layouts and holders; only adapter position 0 gets the
     * header type.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private final Context context;
    /**
     * A value of 0 selects the user-background header; any other value selects the text-only topic
     * header.
     */
    private final int type;
    /**
     * Index i here is adapter position i + 1. The list can be replaced through setDatas or changed
     * through getDatas.
     */
    private List<Content> datas = new ArrayList<>();
    private CirclePresenter presenter;
    private OnBgItemClickListener bgItem;
    /**
     * Set only by setTitleContent and read only by the header for non-zero types.
     */
    private ViewCount viewCount;
    /**
     * Both are null when the short constructor is used, so the header falls back to the signed-in
     * user.
     */
    private final String userId, userName;
    /**
     * openAuthor controls the avatar tap on each post; bgClickable controls the header background
     * tap.
     */
    private final boolean openAuthor, bgClickable;

    public interface OnBgItemClickListener {
        void onBgItemClick();
    }

    /**
     * Short form: the header follows the signed-in user, tapping an author opens their posts, and
     * the header is clickable.
     */
    public CircleAdapter(Context context, int type) {
        this(context, type, null, null, true, true);
    }

    /** userId/userName: the one user whose posts are shown (header shows them); openAuthor: a tap on an author opens their posts. */
    public CircleAdapter(Context context, int type, String userId, String userName, boolean openAuthor, boolean bgClickable) {
        this.context = context;
        this.type = type;
        this.userId = userId;
        this.userName = userName;
        this.openAuthor = openAuthor;
        this.bgClickable = bgClickable;
    }

    public void setBgItem(OnBgItemClickListener bgItem) {
        this.bgItem = bgItem;
    }

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    /** The topic header of a topic or search feed: its title and view count. */
    public void setTitleContent(String title, String fid, ViewCount viewCount, Long topicid) {
        // Only viewCount is kept; title, fid and topicid are not stored, and the header shows
        // viewCount's own title. The header does not change until the adapter is notified.
        this.viewCount = viewCount;
    }

    public List<Content> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list itself and does not notify, so notifyDataSetChanged must follow.
     */
    public void setDatas(ArrayList<Content> datas) {
        this.datas = datas;
    }

    /**
     * Brings adapter position n into view. If n is at or above the first visible row, or below the
     * last, it does a plain scrollToPosition; otherwise it scrolls by the row's top offset so the
     * row lands at the top. For example, with first 3, last 8 and n 5, it scrolls by the top of
     * child 2.
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int n) {
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (n <= first || n > last) {
            recyclerView.scrollToPosition(n);
        } else {
            // getChildAt takes an index among the attached child views, which is why it uses n -
            // first.
            recyclerView.scrollBy(0, recyclerView.getChildAt(n - first).getTop());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The +1 is for the header, so an empty feed still shows one row.
        return datas.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.item_circle_head, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            bindHead((HeadHolder) holder);
        } else {
            // Subtracts one to skip the header, giving the index into datas.
            bindItem((ItemHolder) holder, position - 1);
        }
    }

    /**
     * Returns null when no user is signed in; otherwise returns the numeric uid as text, which is
     * compared as a string against author and liker ids.
     */
    private String uid() {
        return UserInformation.getInstance().getUserInformationContent() == null ? null
                : String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid());
    }

    private void bindHead(HeadHolder holder) {
        if (type != 0) {
            holder.background.setVisibility(View.GONE);
            // The header shows the title, two spaces and "浏览" with the count; with no viewCount it
            // is blank.
            holder.name.setText(viewCount == null ? "" : viewCount.getTitle() + "  浏览 " + viewCount.getViewcount());
            return;
        }
        // Picks whose background loads: the viewed user when one was given, otherwise the
        // signed-in user.
        String uid = userId != null ? userId : uid();
        holder.name.setText(userId != null ? userName : uid == null ? "" : UserInformation.getInstance().getUserInformationContent().getUsername());
        // Both memory and disk caching are skipped, so every bind fetches the image from the
        // server again; a failed load shows R.drawable.bj.
        Glide.with(context).load(HttpUrl.CircleImg + uid).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.bj).into(holder.background);
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless bgClickable is true and a listener has been set.
                if (bgClickable && bgItem != null) bgItem.onBgItemClick();
            }
        });
    }

    private void bindItem(ItemHolder holder, final int circlePosition) {
        // circlePosition indexes datas, and the same value is passed to the presenter and to
        // CommentConfig.
        final Content item = datas.get(circlePosition);
        // Read once per bind; the listeners below capture it, so a change of signed-in user only
        // shows after the row is bound again.
        final String uid = uid();
        holder.name.setText(item.getAuthor());
        holder.content.setText(item.getMessage());
        holder.time.setText(item.getDateline());
        holder.location.setText(item.getLocation());
        Glide.with(context).load(HttpUrl.ForumDetailedHead + item.getAuthorid()).error(R.mipmap.morenhead).into(holder.head);
        // When openAuthor is false the listener is cleared, because a recycled holder may still
        // carry one from an earlier row.
        holder.head.setOnClickListener(!openAuthor ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCircleActivity_.intent(context).uid(String.valueOf(item.getAuthorid())).name(item.getAuthor()).start();
            }
        });
        // A recycled holder still holds the previous post's thumbnails, so they are removed before
        // this post's images are added.
        holder.images.removeAllViews();
        if (item.getImages() != null) {
            for (String url : item.getImages()) {
                ImageView image = new ImageView(context);
                // Each thumbnail has width 0 and weight 1, so all images share the row width
                // evenly at 240 px tall; for example, three images take a third each.
                holder.images.addView(image, new LinearLayout.LayoutParams(0, 240, 1));
                Glide.with(context).load(url).placeholder(R.mipmap.morentupian).centerCrop().into(image);
            }
        }
        // Delete is shown only when the author id, as text, equals the signed-in uid. With no user
        // signed in, uid is null and the comparison fails.
        holder.delete.setVisibility(String.valueOf(item.getAuthorid()).equals(uid) ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the post's tid to the presenter; the row itself changes only once the
                // adapter is told of the removal.
                presenter.deleteCircle(String.valueOf(item.getTid()));
            }
        });
        StringBuilder praise = new StringBuilder();
        boolean liked = false;
        if (item.getAgreeusers() != null) {
            for (Touser user : item.getAgreeusers()) {
                // Builds text such as "♥ a, b, c", with the heart before the first name and commas
                // between the rest.
                praise.append(praise.length() == 0 ? "♥ " : ", ").append(user.getUsername());
                // Once any liker's id matches the signed-in uid, liked becomes true and stays
                // true.
                liked |= String.valueOf(user.getUsreid()).equals(uid);
            }
        }
        holder.praise.setText(praise);
        holder.praise.setVisibility(praise.length() == 0 ? View.GONE : View.VISIBLE);
        // Copied into a final local so the click listener below can capture it.
        final boolean unlike = liked;
        holder.like.setText(liked ? R.string.circle_unlike : R.string.circle_like);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state decides the call: unliking passes the post position and the
                // signed-in uid, while liking passes only the post position.
                if (unlike) presenter.deleteFavort(circlePosition, uid);
                else presenter.addFavort(circlePosition);
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentConfig config = new CommentConfig();
                // A PUBLIC comment on the post itself; commentPosition keeps its default value of
                // 0.
                config.circlePosition = circlePosition;
                config.commentType = CommentConfig.Type.PUBLIC;
                presenter.showEditTextBody(config);
            }
        });
        // The comment list gets this post's comments on every bind, which replaces any comments
        // left by a recycled holder.
        holder.commentList.setDatas(item.getPostpulishitems());
        holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int commentPosition) {
                // The tapped comment's author becomes the reply target, and its index lets the
                // presenter find the comment within this post.
                Postpulishitems comment = item.getPostpulishitems().get(commentPosition);
                Touser replyUser = new Touser();
                replyUser.setUsreid(comment.getAuthorid());
                replyUser.setUsername(comment.getAuthor());
                CommentConfig config = new CommentConfig();
                config.circlePosition = circlePosition;
                config.commentPosition = commentPosition;
                config.commentType = CommentConfig.Type.REPLY;
                config.replyUser = replyUser;
                presenter.showEditTextBody(config);
            }
        });
    }

    /**
     * Looks up the header's views once per inflated row, so binding does no lookups.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        final ImageView background;
        final TextView name;

        HeadHolder(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.circle_head_bg);
            name = (TextView) itemView.findViewById(R.id.circle_head_name);
        }
    }

    /**
     * Caches every post-row view once per inflated row; the image container is emptied and
     * refilled on each bind.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name, content, time, location, delete, like, comment, praise;
        final LinearLayout images;
        final CommentListView commentList;

        ItemHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.circle_item_head);
            name = (TextView) itemView.findViewById(R.id.circle_item_name);
            content = (TextView) itemView.findViewById(R.id.circle_item_content);
            time = (TextView) itemView.findViewById(R.id.circle_item_time);
            location = (TextView) itemView.findViewById(R.id.circle_item_location);
            delete = (TextView) itemView.findViewById(R.id.circle_item_delete);
            like = (TextView) itemView.findViewById(R.id.circle_item_like);
            comment = (TextView) itemView.findViewById(R.id.circle_item_comment);
            praise = (TextView) itemView.findViewById(R.id.circle_item_praise);
            images = (LinearLayout) itemView.findViewById(R.id.circle_item_images);
            commentList = (CommentListView) itemView.findViewById(R.id.commentList);
        }
    }
}
