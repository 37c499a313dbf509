/*
 * Shows one past comment passed in as an extra. It fills in the product name, a card image, a star
 * rating with its text grade, the date, the comment text, the company name and two prices. Its
 * comma-separated tags appear as selected chips in a horizontal list. Everything is filled once in
 * initViews, and nothing is shown if the extra is null.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.CommentAdapter;
import com.example.lovec.vintners.entity.offer.OfferComment;
import com.example.lovec.vintners.entity.quotation_system.CommentHistory;
import com.example.lovec.vintners.view.RatingBarView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_comment_details)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class CommentDetailsActivity extends Activity {

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.comment_details_title)
    TextView tv_productName;
    @ViewById(R.id.comment_details_img)
    ImageView iv_productImg;
    @ViewById(R.id.comment_details_mprice)
    TextView tv_mprice;
    @ViewById(R.id.comment_details_lprice)
    TextView tv_lprice;
    @ViewById(R.id.comment_details_score)
    RatingBarView ratingBarView;
    @ViewById(R.id.comment_details_grade)
    TextView tv_grade;
    @ViewById(R.id.comment_details_Date)
    TextView tv_date;
    @ViewById(R.id.comment_details_comment)
    TextView tv_comment;
    @ViewById(R.id.comment_details_state)
    TextView tv_tate;
    @Extra
    CommentHistory commentHistory;
    CommentAdapter adapter;
    ArrayList<OfferComment> arrayList = new ArrayList<>();
    String tags = "";
    /**
     * Indexed by star count minus one, so stars 1..5 map to these five labels; 0 stars is handled
     * separately.
     */
    private static final String[] GRADES = {"非常糟糕", "糟糕", "一般", "很好", "非常好"};

    @AfterViews
    void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        if (commentHistory != null) {
            tags = commentHistory.getTags();
            arrayList.clear();
            // Each comma-separated tag becomes one chip marked as selected, so "a,b" gives two
            // chips.
            String sourceStrArray[] = tags.split(",");
            for (int i = 0; i < sourceStrArray.length; i++) {
                arrayList.add(new OfferComment(sourceStrArray[i], true));
            }
            if (adapter == null) {
                // Tags are display-only here, so the click listener does nothing.
                adapter = new CommentAdapter(this, arrayList, new CommentAdapter.MyClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            tv_productName.setText(commentHistory.getRecord().getProductName());
            // The placeholder image shows while loading and stays if the load fails.
            Glide.with(this).load(commentHistory.getRecord().getAuth().getCardPath())
                    .error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_productImg);
            ratingBarView.setStar(commentHistory.getStar());
            if (commentHistory.getStar() == 0) {
                tv_grade.setText("未打分");
            } else {
                // For example, 4 stars reads GRADES[3].
                tv_grade.setText(GRADES[commentHistory.getStar() - 1]);
            }
            tv_date.setText(commentHistory.getCreateTime());
            tv_comment.setText(commentHistory.getComment());
            tv_tate.setText(commentHistory.getRecord().getAuth().getCompanyName());
            // For the bottle unit, the price is per bottle: lprice is that price rounded to one
            // decimal and mprice is price × product number (price 50, number 6 gives 300).
            // Otherwise the price is the larger-unit price, and the per-bottle price is derived by
            // dividing by the number.
            if (commentHistory.getRecord().getUnit().equals("瓶")) {
                tv_lprice.setText((Math.round(commentHistory.getRecord().getPrice() * 10) / 10.0) + "");
                tv_mprice.setText(commentHistory.getRecord().getPrice() * commentHistory.getRecord().getProduct().getNumber() + "");
            } else {
                tv_mprice.setText(commentHistory.getRecord().getPrice() + "");
                tv_lprice.setText((Math.round(commentHistory.getRecord().getPrice() / commentHistory.getRecord().getProduct().getNumber() * 10) / 10.0) + "");
            }
        }
    }

    @Click(R.id.comment_details_back)
    void back() {
        finish();
    }
}
