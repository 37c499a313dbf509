/*
 * Shows news entries in a ListView using two row layouts, chosen per item by isImage(): a row with
 * up to three pictures, or a row with one picture and a marker button. getView reuses a recycled
 * row only when its tag holds the holder for the needed layout; otherwise it inflates a new row
 * and stores a new holder as the tag. bindingData fills the one-picture row. updateSingleRow
 * rebinds just the visible row whose item has a given id, so one changed entry can be redrawn
 * without refreshing the whole list. Slider clicks are passed on to a MyOnClickListener.
 */
package com.example.lovec.vintners.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.views.banners.SliderTypes.BaseSliderView;
import com.example.base_library.views.banners.Tricks.ViewPagerEx;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.json.newlist.NewsPageListattAchments;

import java.util.ArrayList;

public class NewsPageListAttributeBaseAdapter extends BaseAdapter implements BaseSliderView.OnSliderClickListener{

    Context context;
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it are
     * what this adapter shows.
     */
    ArrayList<NewsPageListAttribute> arrayList;
    MyOnClickListener myOnClickListener;
    MyApplication myApplication;
    public NewsPageListAttributeBaseAdapter(Context context, ArrayList<NewsPageListAttribute> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // The application context must be a MyApplication, or this cast throws ClassCastException.
        myApplication= (MyApplication) context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<NewsPageListAttribute> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<NewsPageListAttribute> arrayList) {
        this.arrayList = arrayList;
    }


    /**
     * 更新指定id的listview数据
     * @param view
     * @param id
     */
    public void updateSingleRow(ListView view, String id) {
        if (view!=null) {
            // Only rows between the first and last visible adapter positions are searched, so an
            // item that is scrolled off screen is not refreshed here.
            int start = view.getFirstVisiblePosition();
            int end = view.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                // Every visible position is cast to NewsPageListAttribute, and id must not be
                // null, because equals is called on it.
                if (id.equals((((NewsPageListAttribute)view.getItemAtPosition(i)).getId()))) {
                    // ListView children hold only the visible rows, so the child index is the
                    // position minus the first visible position; for example, with start 5 and i 7
                    // the row is child 2.
                    View convertView = view.getChildAt(i - start);
                    // The existing child is passed as convertView, so its holder is filled again
                    // in place; the returned view is not needed, and the loop stops at the first
                    // match.
                    getView(i, convertView, view);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public NewsPageListAttribute getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, not the entry's own id, so an item's id changes when
        // earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsPageListAttribute newsPageHeadlineListAttribute=getItem(position);
        // The two layouts can swap through recycling, so each branch checks the tag type before
        // reusing a view.
        if(newsPageHeadlineListAttribute.isImage()){
            NewsPageListImage newsPageListImage;
            if(convertView!=null){
                // A recycled row may come from the other layout; its tag type shows whether its
                // holder can be reused.
                if(convertView.getTag() instanceof NewsPageListImage){
                    newsPageListImage= (NewsPageListImage) convertView.getTag();
                }else {
                    newsPageListImage=new NewsPageListImage();
                    convertView= LayoutInflater.from(context).inflate(R.layout.advertisement, null);
                    newsPageListImage.newsImg1= (ImageView) convertView.findViewById(R.id.advertisementImg1);
                    newsPageListImage.newsImg2= (ImageView) convertView.findViewById(R.id.advertisementImg2);
                    newsPageListImage.newsImg3= (ImageView) convertView.findViewById(R.id.advertisementImg3);
                    newsPageListImage.newsTitle= (TextView) convertView.findViewById(R.id.advertisementTitle);
                    newsPageListImage.newsDate= (TextView) convertView.findViewById(R.id.advertisementDate);
                    newsPageListImage.newsComment= (TextView) convertView.findViewById(R.id.advertisementComment);
                    convertView.setTag(newsPageListImage);
                }
            }else {
                newsPageListImage=new NewsPageListImage();
                convertView= LayoutInflater.from(context).inflate(R.layout.advertisement, null);
                newsPageListImage.newsImg1= (ImageView) convertView.findViewById(R.id.advertisementImg1);
                newsPageListImage.newsImg2= (ImageView) convertView.findViewById(R.id.advertisementImg2);
                newsPageListImage.newsImg3= (ImageView) convertView.findViewById(R.id.advertisementImg3);
                newsPageListImage.newsTitle= (TextView) convertView.findViewById(R.id.advertisementTitle);
                newsPageListImage.newsDate= (TextView) convertView.findViewById(R.id.advertisementDate);
                newsPageListImage.newsComment= (TextView) convertView.findViewById(R.id.advertisementComment);
                convertView.setTag(newsPageListImage);
            }
            newsPageListImage.newsTitle.setText(newsPageHeadlineListAttribute.getTitle());
            // When isFt is true the title is drawn grey (153,153,153); otherwise it is set back to
            // black, so a reused row never keeps an old color.
            if(newsPageHeadlineListAttribute.isFt()){
                newsPageListImage.newsTitle.setTextColor(Color.rgb(153,153,153));
            }else {
                newsPageListImage.newsTitle.setTextColor(Color.rgb(0,0,0));
            }
            // The comment view shows getViewnum and the date view shows getCatName.
            newsPageListImage.newsComment.setText(newsPageHeadlineListAttribute.getViewnum());
            newsPageListImage.newsDate.setText(newsPageHeadlineListAttribute.getCatName());

            ArrayList<NewsPageListattAchments> attAchmentsArrayList=newsPageHeadlineListAttribute.getAttachments();
            // The attachment count decides how many pictures are loaded. Unused second and third
            // views are hidden with GONE, so a 1-item row shows one picture and a 2-item row shows
            // two. A 0-item row shows no picture, and counts above 3 show the first three.
            switch (attAchmentsArrayList.size()){
                case 0:
                    // Clearing the Glide request stops an earlier load for a recycled row from
                    // landing in this image view later.
                    Glide.clear(newsPageListImage.newsImg1);
                    newsPageListImage.newsImg1.setImageDrawable(null);
                    newsPageListImage.newsImg2.setVisibility(View.GONE);
                    newsPageListImage.newsImg3.setVisibility(View.GONE);
                    break;
                case 1:
                    // With one attachment, the second and third views are hidden, since a recycled
                    // row may have shown them.
                    MyApplication.setGlide(context,attAchmentsArrayList.get(0).getAttachment(),newsPageListImage.newsImg1);
                    newsPageListImage.newsImg2.setVisibility(View.GONE);
                    newsPageListImage.newsImg3.setVisibility(View.GONE);
                    break;
                case 2:
                    MyApplication.setGlide(context,attAchmentsArrayList.get(0).getAttachment(),newsPageListImage.newsImg1);
                    MyApplication.setGlide(context,attAchmentsArrayList.get(1).getAttachment(),newsPageListImage.newsImg2);
                    // The second view is made visible again, because a recycled row may have
                    // hidden it.
                    newsPageListImage.newsImg2.setVisibility(View.VISIBLE);
                    newsPageListImage.newsImg3.setVisibility(View.GONE);
                    break;
                default:
                    // Extra attachments after the third are ignored.
                    MyApplication.setGlide(context,attAchmentsArrayList.get(0).getAttachment(),newsPageListImage.newsImg1);
                    MyApplication.setGlide(context,attAchmentsArrayList.get(1).getAttachment(),newsPageListImage.newsImg2);
                    MyApplication.setGlide(context,attAchmentsArrayList.get(2).getAttachment(),newsPageListImage.newsImg3);
                    newsPageListImage.newsImg2.setVisibility(View.VISIBLE);
                    newsPageListImage.newsImg3.setVisibility(View.VISIBLE);
                    break;
            }

        }else {
            NewsPageList newsPageList;
            if(convertView!=null){
                if(convertView.getTag() instanceof NewsPageList){
                    newsPageList= (NewsPageList) convertView.getTag();
                }else {
                    newsPageList=new NewsPageList();
                    convertView=LayoutInflater.from(context).inflate(R.layout.fragmentnewpageheadline_itme,null);
                    newsPageList.newsImg= (ImageView) convertView.findViewById(R.id.newspageHeadlineItmeImg);
                    newsPageList.newsTitle= (TextView) convertView.findViewById(R.id.newspageHeadlineItmeTitle);
                    newsPageList.newsDate= (TextView) convertView.findViewById(R.id.newspageHeadlineItmeDate);
                    newsPageList.newsComment= (TextView) convertView.findViewById(R.id.newspageHeadlineItmeComment);
                    newsPageList.close=(ImageButton) convertView.findViewById(R.id.newspageHeadlineItmeImg_close);
                    convertView.setTag(newsPageList);
                }

            }else {
                newsPageList=new NewsPageList();
                convertView=LayoutInflater.from(context).inflate(R.layout.fragmentnewpageheadline_itme,null);
                newsPageList.newsImg= (ImageView) convertView.findViewById(R.id.newspageHeadlineItmeImg);
                newsPageList.newsTitle= (TextView) convertView.findViewById(R.id.newspageHeadlineItmeTitle);
                newsPageList.newsDate= (TextView) convertView.findViewById(R.id.newspageHeadlineItmeDate);
                newsPageList.newsComment= (TextView) convertView.findViewById(R.id.newspageHeadlineItmeComment);
                newsPageList.close=(ImageButton) convertView.findViewById(R.id.newspageHeadlineItmeImg_close);
                convertView.setTag(newsPageList);
            }
            bindingData(newsPageHeadlineListAttribute,newsPageList);

        }



        return convertView;
    }


    /**
     * 数据绑定
     * @param newsPageHeadlineListAttribute
     * @param newsPageList
     */
    private void bindingData(NewsPageListAttribute newsPageHeadlineListAttribute,NewsPageList newsPageList){


        // A null or empty picture URL hides the image view instead of loading anything.
        if(newsPageHeadlineListAttribute.getPic()==null||newsPageHeadlineListAttribute.getPic().equals("")||newsPageHeadlineListAttribute.getPic().length()<=0){
            newsPageList.newsImg.setVisibility(View.GONE);
        }else {
            newsPageList.newsImg.setVisibility(View.VISIBLE);
            // The same mipmap image is shown while loading and after a failed load;
            // DiskCacheStrategy.RESULT stores the final image on disk.
            Glide.with(context).load(newsPageHeadlineListAttribute.getPic()).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).into(newsPageList.newsImg);
        }

        newsPageList.newsTitle.setText(newsPageHeadlineListAttribute.getTitle());
        if(newsPageHeadlineListAttribute.isFt()){
            newsPageList.newsTitle.setTextColor(Color.rgb(153,153,153));
        }else {
            newsPageList.newsTitle.setTextColor(Color.rgb(0,0,0));
        }
        // The marker button appears only when isLook is true; isClose then picks the red or the
        // grey icon.
        if(newsPageHeadlineListAttribute.isLook()){
            newsPageList.close.setVisibility(View.VISIBLE);
            if(newsPageHeadlineListAttribute.isClose()){
                newsPageList.close.setImageResource(R.mipmap.choose_red);
            }else {
                newsPageList.close.setImageResource(R.mipmap.choose_grey);
            }
        }else {
            newsPageList.close.setVisibility(View.GONE);
        }


        newsPageList.newsComment.setText(newsPageHeadlineListAttribute.getViewnum());
        newsPageList.newsDate.setText(newsPageHeadlineListAttribute.getCatName());
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // myOnClickListener has to be non-null by the time a slider is clicked, or this call
        // throws NullPointerException.
        myOnClickListener.myOnSliderClick(slider);
    }


    /**
     * Holds the views of the one-picture row so findViewById runs only when the row is inflated.
     */
    static class NewsPageList {
        ImageView newsImg;
        TextView newsComment;
        TextView newsDate;
        TextView newsTitle;
        ImageButton close;
    }


    /**
     * Holds the views of the three-picture row; it is also the tag used to tell that layout apart.
     */
    static class NewsPageListImage {
        ImageView newsImg1;
        ImageView newsImg2;
        ImageView newsImg3;
        TextView newsComment;
        TextView newsDate;
        TextView newsTitle;
    }

    /**
     * Callback that receives the slider clicks this adapter passes on.
     */
    public interface MyOnClickListener{
        void myOnSliderClick(BaseSliderView slider);
    }

    /**
     * Gives empty bodies for all three page-change callbacks, so a subclass overrides only the
     * ones it needs.
     */
    public abstract static class MyOnPageChangeListener implements ViewPagerEx.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
