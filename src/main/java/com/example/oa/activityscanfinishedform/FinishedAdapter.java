/*
 * Renders the values of one form group with two row types chosen by field type. "Image" fields
 * become a five-column grid whose first cell is the field label and whose remaining cells are
 * images. Every other type becomes a label and text row, formatted by type from the raw value
 * string. Tapping an image opens the picture viewer at that image within the row's full image
 * list.
 */
package com.example.oa.activityscanfinishedform;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.commenframe.statichelper.StringHelper;
import com.example.jswoa.R;
import com.example.oa.frame.adapers.MultypeRecycleAdapter;
import com.example.oa.statichelper.TimeHelper;
import com.example.oa.statichelper.UiHelper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

class FinishedAdapter extends MultypeRecycleAdapter<ContentBean.ValuesBean.ValueBean> {
    public FinishedAdapter(Activity activity) {
        super(activity);
        // The two accept tests are exact complements, so every bean matches exactly one type
        // whatever the lookup order.
        addType(new TypeText());
        addType(new TypeImage());
    }

    private class TypeImage extends RecycleType {

        @Override
        protected boolean accept(Object bean, int position) {
            // Case-sensitive exact match; a field type of "image" would fall through to the text
            // row.
            return "Image".equals(((ContentBean.ValuesBean.ValueBean)bean).getField().getType());
        }

        @Override
        protected RecyclerView.ViewHolder getHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_finished_type_image, parent, false);
            return new InnerImageHolder(inflate);
        }

        @Override
        protected void setContent(RecyclerView.ViewHolder holder, Object bean, int position) {
            InnerImageHolder imageHolder = (InnerImageHolder) holder;
            ContentBean.ValuesBean.ValueBean valueBean = ((ContentBean.ValuesBean.ValueBean) bean);
            List<String> tempDatas = valueBean.getImages();
            // The label gets a trailing colon, matching the text rows.
            imageHolder.innerAdaptere.setData(valueBean.getField().getName() + ":", tempDatas);
        }

        class InnerImageHolder extends RecyclerView.ViewHolder {
            private RecyclerView recyclerView;
            private ImageInnerAdaptere innerAdaptere;
            public InnerImageHolder(View itemView) {
                super(itemView);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.rvContent);
                // The title occupies the first grid cell, so the first row shows the label plus
                // four images.
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
                innerAdaptere=new ImageInnerAdaptere();
                recyclerView.setAdapter(innerAdaptere);
            }
        }
        class ImageInnerAdaptere extends RecyclerView.Adapter<ImageInnerAdaptere.ImageInnerHolder> implements View.OnClickListener {
            /**
             * Reused across binds; setData clears it before refilling so a recycled row never
             * keeps the old images.
             */
            private ArrayList<String> images=new ArrayList<>();
            private String tvTitle;

            private void setData(String s, List<String> tempDatas) {
                tvTitle = s;
                images.clear();
                // A null image list is treated as empty, leaving only the title cell.
                if (tempDatas != null)
                    images.addAll(tempDatas);
                notifyDataSetChanged();
            }

            @Override
            public ImageInnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.item_image_inner, parent, false);
                return new ImageInnerHolder(inflate);
            }

            @Override
            public void onBindViewHolder(ImageInnerHolder holder, int position) {
                // the first cell holds the title, the following cells the images
                if (position==0){
                    holder.tvTitle.setText(tvTitle);
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.tvTitle.setVisibility(View.VISIBLE);
                }else {
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    ImageView iv = holder.ivIcon;
                    // Cell index minus one gives the image index, so position 3 shows
                    // images.get(2); images get corners of radius 10, a 10% size thumbnail first,
                    // and a placeholder while loading.
                    Glide.with(iv.getContext()).load(images.get(position - 1)).bitmapTransform(new RoundedCornersTransformation(iv.getContext(), 10, 0, RoundedCornersTransformation.CornerType.ALL)).thumbnail(0.1f).placeholder(R.mipmap.morenhead).into(iv);
                    // The image index is stored on the view under the layout id as key, so onClick
                    // can read it back even after the holder is rebound.
                    holder.ivIcon.setTag(R.layout.item_image_inner,position-1);
                    holder.ivIcon.setOnClickListener(this);
                }
            }

            @Override
            public int getItemCount() {
                // One extra cell for the title, so an empty image list still shows one cell.
                return images.size()+1;
            }

            @Override
            public void onClick(View v) {
                // The stored tag is the image index, not the cell position, so the viewer opens on
                // the tapped image.
                int position= (int) v.getTag(R.layout.item_image_inner);
           UiHelper.showPicture(activity,images,position,false,v,0);
            }

            class ImageInnerHolder extends RecyclerView.ViewHolder{
                private  TextView tvTitle;
                private  ImageView ivIcon;
                public ImageInnerHolder(View itemView) {
                    super(itemView);
                    tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                    ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                }
            }
        }
    }

    private class TypeText extends RecycleType {
        @Override
        protected boolean accept(Object bean, int position) {
            return !"Image".equals(((ContentBean.ValuesBean.ValueBean)bean).getField().getType());
        }

        @Override
        protected RecyclerView.ViewHolder getHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_finished_type_text, parent, false);
            return  new TypeTextHolder(inflate);
        }

        @Override
        protected void setContent(RecyclerView.ViewHolder holder, Object bean, int position) {
            TypeTextHolder textHolder = (TypeTextHolder) holder;
            ContentBean.ValuesBean.ValueBean valueBean = ((ContentBean.ValuesBean.ValueBean) bean);
            // Starts empty, so a parse failure or an empty result leaves the content text blank.
            String content = "";
            String value = valueBean.getValue();
            try {
                // The value is a JSON object whose begin and end timestamps are formatted and
                // joined with " - ".
                if ("DateRange".equals(valueBean.getField().getType())){
                    JSONObject jsonObject=new JSONObject(value);
                    long begin = jsonObject.getLong("begin");
                    long end = jsonObject.getLong("end");
                    String beginS = TimeHelper.normalTimeHMS(begin);
                    String endS = TimeHelper.normalTimeHMS(end);
                    content=beginS+" - "+endS;
                }else if ("Choose".equals(valueBean.getField().getType())){
                    // The value is a JSON array of strings; for example, ["A","B"] builds "A、B、",
                    // and the last separator is then cut to give "A、B".
                    JSONArray jsonArray = new JSONArray(value);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        content=content+jsonArray.getString(i)+"、";
                    }
                    // The length check stops an empty array from cutting into an empty string.
                    if (jsonArray.length()>0){
                        content=content.substring(0,content.length()-1);
                    }
                }else if ("Geography".equals(valueBean.getField().getType())){
                    // Only the "address" key is shown; any other keys in the object are ignored.
                    JSONObject jsonObject=new JSONObject(value);
                    String address = jsonObject.getString("address");
                    content=address;
                }else if ("Date".equals(valueBean.getField().getType())){
                    long aLong = StringHelper.getLong(value);
                    // A parsed value of zero leaves the content blank instead of formatting a zero
                    // timestamp.
                    if (aLong!=0L){
                        content= TimeHelper.normalTimeHMS(aLong);
                    }
                }else {
                    // Any other field type shows the raw value string unchanged.
                    content=value;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            textHolder.tvContent.setText(content);
            // The label is set even when formatting failed, so the row still names its field.
            textHolder.tvType.setText(valueBean.getField().getName()+":");
        }

        class TypeTextHolder extends RecyclerView.ViewHolder{
            private TextView tvType;
            private TextView tvContent;

            public TypeTextHolder(View itemView) {
                super(itemView);
                tvType = (TextView) itemView.findViewById(R.id.tvType);
                tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            }
        }
    }
}
