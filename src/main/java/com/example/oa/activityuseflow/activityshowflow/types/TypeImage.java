/*
 * Shows an image field of a flow form as a six-column grid of thumbnails with a trailing add tile,
 * and turns the held images into one JSON entry on submit. Tapping a thumbnail opens a preview and
 * tapping the add tile opens the picker, and both come back through onActivityResult. When
 * upLoadImg is set, picked files are sent with UploadImageRunner and reach the grid only when
 * runEnd receives the list the upload returns; otherwise local paths are added at once. The
 * instance listens for CODE_UPIMAGE events from construction until onDestroy.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.commenframe.singlehelper.GlideHelper;
import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.eventrunner.EventCode;
import com.example.oa.eventrunner.UploadImageRunner;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.UiHelper;
import com.example.oa.statichelper.ViewHelper;
import com.frame.activity.HActivity;
import com.frame.event.Event;
import com.frame.event.EventManager;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片
 */
public class TypeImage extends CommenType implements EventManager.EventListener {
    public static final int RESULT_SELECT = 333;
    /**
     * Result code for a return from the preview, whose "datas" extra replaces the whole list.
     */
    public static final int RESULT_SHOW = 334;
    private View root;
    InnerAdapter picAdapter;
    RecyclerView rvImages;
    /**
     * When true, picked images go through an upload before they are shown; when false, their local
     * paths are kept as they are.
     */
    private boolean upLoadImg;
    private HActivity hActivity;
    private String formId;

    public TypeImage(Activity activity, FlowBean.FieldsInnerBean fieldsBean, ViewGroup parent, boolean upLoadImg, String formId) {
        super(activity, fieldsBean, parent);
        this.upLoadImg = upLoadImg;
        root = LayoutInflater.from(activity).inflate(R.layout.type_show_image, parent, false);
        ViewHelper.setNameAndMust(root, fieldsBean);
        rvImages = root.findViewById(R.id.rvImages);
        rvImages.setLayoutManager(new GridLayoutManager(activity, 6));
        rvImages.setAdapter(picAdapter = new InnerAdapter(activity));
        // The cast needs the host to be an HActivity, which supplies the progress dialog shown
        // during uploads.
        hActivity = (HActivity) activity;
        this.formId = formId;

        // Every image field registers for the same event code, so runEnd and runEndError have to
        // filter by requestCode.
        EventManager.getInstance().registEventListener(EventCode.CODE_UPIMAGE, this);

    }

    @Override
    public void putData(ContentBean.ValuesBean.ValueBean values) {
        super.putData(values);
        ArrayList<String> value = values.getImages();
        // replaceAll copies the entries into the adapter's own list instead of keeping the given
        // one.
        picAdapter.replaceAll(value);


    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_SHOW) {// 显示点过来的
            ArrayList<String> dates = (ArrayList<String>) data.getSerializableExtra("datas");
            picAdapter.replaceAll(dates);
        } else {//选择进过来的
            try {
                // Exceptions here, such as from a missing result intent, are only printed and the
                // list stays as it was.
                List<String> strings = Matisse.obtainPathResult(data);
                if (upLoadImg) {
                    hActivity.showDialog("正在上传，请稍等...");
                    // The requestCode goes to the upload as its third argument, and the listeners
                    // read the third event parameter to pick the field. Example: formId "12"
                    // uploads to "attachment/flow/12".
                    UploadImageRunner.push("attachment/flow/" + formId, strings, requestCode);
                } else {
                    picAdapter.addAll(strings);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean submit(JSONArray jsonObject) {
        // Appends {fieldId, type, value} where value is a JSON array of the image strings, e.g.
        // ["a.jpg","b.jpg"], and returns true right after appending.
        boolean result = true;
        ArrayList<String> dates = picAdapter.dates;
        if (dates.size() != 0) {
            try {
                JSONObject item = new JSONObject();
                item.put("fieldId", bean.getId());
                item.put("type", bean.getSupportType());
                // The list is serialized to text and parsed back so that value is a JSONArray
                // rather than one quoted string.
                String json = Requests.g.toJson(dates);
                JSONArray jsonValue = new JSONArray(json);
                item.put("value", jsonValue);
                jsonObject.put(item);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when the list is empty or building the entry threw; an optional field then adds
        // nothing and still returns true.
        if (isRequest(bean)) {
            ToustHelper.getInstance().showToast("请选择图片");
            result = false;
        }
        return result;
    }

    @Override
    public void runEnd(Event event) {
        int requestCode = (int) event.getParams()[2];
        // Events for other image fields on the same screen carry a different code and are ignored
        // here.
        if (requestCode == this.requestCode) {
            hActivity.dismissDialog();
            // The list returned by the upload, not the local paths, is what the grid shows and
            // submit later sends.
            List<String> datas = event.findReturnParam(List.class);
            picAdapter.addAll(datas);
            ToustHelper.getInstance().showNormalToast(event.findReturnParam(String.class));
        }

    }

    @Override
    public void runEndError(Event event) {
        int requestCode = (int) event.getParams()[2];
        if (requestCode == this.requestCode) {
            ToustHelper.getInstance().showToast("上传失败,请重试");
            hActivity.dismissDialog();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call the event manager keeps a reference to the field after its screen is
        // gone.
        EventManager.getInstance().unregistEventListener(EventCode.CODE_UPIMAGE, this);

    }

    protected class InnerAdapter extends RecyclerView.Adapter<InnerAdapter.PicHolder> implements View.OnClickListener {
        private Activity activity;
        /**
         * Backs both the thumbnails and the submit payload; any position at or beyond its size is
         * the add tile.
         */
        private ArrayList<String> dates = new ArrayList<>();

        public InnerAdapter(Activity activity) {
            this.activity = activity;
        }

        public void replaceAll(List<String> dates) {
            this.dates.clear();
            this.dates.addAll(dates);
            notifyDataSetChanged();

        }

        public void addAll(List<String> dates) {
            this.dates.addAll(dates);
            notifyDataSetChanged();
        }

        @Override
        public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
            return new PicHolder(inflate);
        }

        @Override
        public void onBindViewHolder(PicHolder holder, int position) {
            holder.ivPic.setOnClickListener(this);
            // The position is stored as a tag keyed by the layout id so that onClick can tell a
            // thumbnail from the add tile.
            holder.ivPic.setTag(R.layout.item_image, position);
            if (position < dates.size()) {
                GlideHelper.getInstance().bindImage(holder.ivPic, dates.get(position));
            } else {
                Glide.with(activity).load(R.mipmap.default_for_add_img).into(holder.ivPic);
            }


        }

        @Override
        public int getItemCount() {
            // The add tile is dropped once nine images are held. Example: 3 images give 4 items
            // with position 3 as the add tile, while 9 images give 9 items.
            int picCount = dates.size();
            if (picCount != 9) {
                picCount += 1;
            }
            return picCount;
        }

        @Override
        public void onClick(View v) {
            v.getId();
            if (v.getId() == R.id.ivPic) {
                int posision = (int) v.getTag(R.layout.item_image);
                if (posision < dates.size()) {
                    UiHelper.showPicture(activity, dates, posision, true, v, requestCode);
                } else {
                    // The picker limit is what remains of nine; with 3 images held it allows 6
                    // more.
                    UiHelper.selectsPicture(activity, 9 - dates.size(), requestCode);
                }
            }


        }

        class PicHolder extends RecyclerView.ViewHolder {
            private ImageView ivPic;

            public PicHolder(View itemView) {
                super(itemView);
                ivPic = itemView.findViewById(R.id.ivPic);
            }
        }
    }

}
