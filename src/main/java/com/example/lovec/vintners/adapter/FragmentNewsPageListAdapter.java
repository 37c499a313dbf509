/*
 * Binds news list entries to a RecyclerView in two row kinds chosen by isImage. Picture-set rows
 * use the advertisement layout with three image slots, and all other rows use the headline layout
 * with one slot. getItemViewType picks the layout in onCreateViewHolder, and ViewHolder then tells
 * the layouts apart by whether the advertisement title view exists, so these two checks must stay
 * in step. Taps go through the static open, which other screens can call too. A topic row fetches
 * its column on a background thread and starts the column page from the main thread.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.base_library.http.HttpUrl;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.newlist.NewsPageListattAchments;
import com.example.lovec.vintners.json.newlist.SpecialList;
import com.example.lovec.vintners.myinterface.RestClient_;
import com.example.lovec.vintners.ui.ActivityNewsDetailed_;
import com.example.lovec.vintners.ui.ActivityNewsPageVideoDetailed;
import com.example.lovec.vintners.ui.ActivityNewsSpecialExpert_;

import java.util.ArrayList;

/**
 * News list rows: picture-set articles show up to three attachment pictures, the others one picture.
 * A tap opens the row (see open).
 */
public class FragmentNewsPageListAdapter extends RecyclerView.Adapter<FragmentNewsPageListAdapter.ViewHolder> {

    ArrayList<NewsPageListAttribute> arrayList;
    Context context;

    public FragmentNewsPageListAdapter(ArrayList<NewsPageListAttribute> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks picture-set rows and 0 all others; onCreateViewHolder keys the layout on these
        // same values.
        return arrayList.get(position).isImage() ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.advertisement
                : R.layout.fragmentnewpageheadline_itme, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewsPageListAttribute attribute = arrayList.get(position);
        // The listener is rebound on every bind so a recycled holder opens the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(context, attribute);
            }
        });
        holder.title.setText(attribute.getTitle());
        // Rows flagged isFt are grey and the rest black; this adapter only reads the flag and
        // never sets it.
        holder.title.setTextColor(attribute.isFt() ? Color.rgb(153, 153, 153) : Color.rgb(0, 0, 0));
        // The comment view shows the view count and the date view shows the category name; the
        // field names follow the shared layout ids, not the data.
        holder.comment.setText(attribute.getViewnum());
        holder.date.setText(attribute.getCatName());
        if (attribute.isImage()) {
            ArrayList<NewsPageListattAchments> attachments = attribute.getAttachments();
            for (int i = 0; i < holder.imgs.length; i++) {
                // Slot i shows only when attachment i exists. With two attachments the third slot
                // is gone, and a null list hides all three.
                boolean shown = attachments != null && i < attachments.size();
                holder.imgs[i].setVisibility(shown ? View.VISIBLE : View.GONE);
                if (shown) load(attachments.get(i).getAttachment(), holder.imgs[i]);
            }
        } else {
            // A null or empty pic hides the single image instead of showing the default picture.
            boolean shown = attribute.getPic() != null && attribute.getPic().length() > 0;
            holder.imgs[0].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) load(attribute.getPic(), holder.imgs[0]);
        }
    }

    /**
     * A row that names a column (its topic) opens that column, a video the video article, any other
     * row the article.
     */
    public static void open(Context context, NewsPageListAttribute attribute) {
        // A non-empty topic takes precedence over the video flag, so a topic row that is also a
        // video opens the column.
        if (attribute.getTopic() != null && attribute.getTopic().length() > 0) {
            openSpecial(context, attribute.getTopic());
        } else if (attribute.isVideo()) {
            // Video rows pass id, video URL, title and picture as extras under the keys id, vurl,
            // titles and pic.
            context.startActivity(new Intent(context, ActivityNewsPageVideoDetailed.class).putExtra("id", attribute.getId())
                    .putExtra("vurl", attribute.getVideoUrl()).putExtra("titles", attribute.getTitle()).putExtra("pic", attribute.getPic()));
        } else {
            // Articles get a fixed page title. Their page URL is the NewsDetails base followed by
            // the id and ".html", so an id of 42 gives the base plus "42.html".
            ActivityNewsDetailed_.intent(context).id(attribute.getId()).titles(attribute.getTitle()).title("酒商新闻")
                    .imgs(attribute.getPic()).url(HttpUrl.NewsDetails + attribute.getId() + ".html").start();
        }
    }

    /** Fetches the column of the topic off the main thread, then opens it. */
    private static void openSpecial(final Context context, final String topic) {
        // The handler is bound to the main looper so the result handling below runs on the UI
        // thread, which Toast and starting an activity need.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The request runs on a plain thread because Android does not allow network calls on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result<SpecialList> result = null;
                try {
                    // Requests the topic's column with 0 as the second argument. Any exception
                    // leaves result null, which falls through to the failure toast.
                    result = new RestClient_(context).getSpecial(topic, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can capture it.
                final Result<SpecialList> special = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing result, content or child list all count as failure: a toast
                        // asks the user to retry and nothing opens.
                        if (special == null || special.getContent() == null || special.getContent().getChilden() == null) {
                            Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ActivityNewsSpecialExpert_.intent(context).childen(special.getContent().getChilden()).start();
                    }
                });
            }
        }).start();
    }

    /**
     * The same default picture serves as placeholder and error image, so a recycled slot never
     * keeps an older picture.
     */
    private void load(String url, ImageView view) {
        Glide.with(context).load(url).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).into(view);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView[] imgs;
        TextView title;
        TextView date;
        TextView comment;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout is told apart by whether the advertisement title view exists, not by the
            // view type.
            if (itemView.findViewById(R.id.advertisementTitle) != null) {
                imgs = new ImageView[]{(ImageView) itemView.findViewById(R.id.advertisementImg1),
                        (ImageView) itemView.findViewById(R.id.advertisementImg2), (ImageView) itemView.findViewById(R.id.advertisementImg3)};
                title = (TextView) itemView.findViewById(R.id.advertisementTitle);
                date = (TextView) itemView.findViewById(R.id.advertisementDate);
                comment = (TextView) itemView.findViewById(R.id.advertisementComment);
            } else {
                // Headline rows have one image, so imgs has length 1 and bind only touches imgs[0]
                // for them.
                imgs = new ImageView[]{(ImageView) itemView.findViewById(R.id.newspageHeadlineItmeImg)};
                title = (TextView) itemView.findViewById(R.id.newspageHeadlineItmeTitle);
                date = (TextView) itemView.findViewById(R.id.newspageHeadlineItmeDate);
                comment = (TextView) itemView.findViewById(R.id.newspageHeadlineItmeComment);
            }
        }
    }
}
