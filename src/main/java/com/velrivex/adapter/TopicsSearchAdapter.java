/*
 * Binds topic search results to list rows and handles a tap on a row in one of two ways. A row
 * with an id stores its name in the TopicList singleton and calls the closeSearch callback
 * supplied by the owning activity. A row without an id, such as the placeholder the activity adds
 * for an empty search, is first created on the server by an authorized POST, for signed-in users
 * only, and the same two steps follow on success. The contents list is created lazily by
 * setContents, so the item count is zero until data arrives.
 */
package com.velrivex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velrivex.bean.TopicList;
import com.velrivex.json.search.SearchTopicContentList;
import com.velrivex.utils.UrlUtils;
import com.example.base_library.URLCode;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.csstextview.CSSTextView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：搜索新增全局话题适配器
 */
public class TopicsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<SearchTopicContentList> contents;    //话题数据集合
    Activity context;   //当前界面对象
    /**
     * Passed to the title view on each bind together with red; it stays empty unless setKeyword is
     * called.
     */
    String keyword = "";    //搜索关键字
    closeSearch search; //关闭搜索管理

    public TopicsSearchAdapter(Activity context,closeSearch search) {
        this.context = context;
        this.search = search;
    }

    /**
     * 搜索关键字
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 存入话题集合
     * @param content
     */
    public void setContents(ArrayList<SearchTopicContentList> content) {
        // The list is created on first use; after that each call appends to what is already there
        // rather than replacing it.
        if (contents == null) {
            contents = new ArrayList<>();
        }
        contents.addAll(content);
        notifyDataSetChanged();
    }

    /**
     * Does nothing before the first setContents, since no list exists yet.
     */
    public void clean(){
        if (contents != null){
            contents.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topics_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds because onCreateViewHolder creates only MyViewHolder instances.
        MyViewHolder holders = (MyViewHolder) holder;
        holders.initData(contents.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list means no data has been set yet and counts as an empty list.
        return contents == null ? 0 : contents.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iv_head;  //头像
        CSSTextView tv_title;// 标题
        CSSTextView tv_content; //阅读量

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_head = itemView.findViewById(R.id.topics_item_head);
            tv_title = itemView.findViewById(R.id.topics_item_title);
            tv_content = itemView.findViewById(R.id.topics_item_content);
        }

        public void initData(final SearchTopicContentList titles) {
            MyApplication.setGlideHuaTi(context, titles.getTopicimage(),iv_head);
            if (!TextUtils.isEmpty(titles.getTopicname())){
                tv_title.setText(UrlUtils.formatUrlStringNoClick(titles.getTopicname()));
                // The highlight is applied after setText so that it works on the formatted title
                // just set.
                tv_title.setTextArrColor(keyword, Color.parseColor("#FF0000"));
            } else{
                tv_title.setText("");
            }
            // A null view count hides the line entirely; the placeholder row has 0, so it shows
            // "阅读量：0".
            if (titles.getViewcount() != null){
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText("阅读量："+titles.getViewcount());
            } else{
                tv_content.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null id marks a topic that does not exist on the server yet. Creating it
                    // needs a signed-in user, otherwise the login prompt is shown and nothing is
                    // created.
                    if (titles.getId() == null){
                        if (JudgeSignIn.judge(context)){
                            addtopic(titles.getTopicname());
                        } else{
                            PromptLogin.popUpLoding(context);
                        }
                    } else{
                        // Stores the chosen name for other screens to read, then lets the activity
                        // broadcast and close.
                        TopicList.getInstance().setContents(titles.getTopicname());
                        search.close();
                    }
                }
            });
        }
    }

    /**
     * 添加话题
     */
    void addtopic(final String titles) {
        // The progress overlay is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        SVProgressHUD.showWithStatus(context, "话题创建中... ...");
        Map<String, String> map = new HashMap<>();
        JSONObject params = new JSONObject(map);
        // The topic name, which for the placeholder includes its surrounding "#" marks, is
        // URL-encoded into the query; the JSON body stays empty.
        String url = "https://api.wineforum.example/api/forum/post/addtopic?topic=" + URLCode.getURLEncoderString(titles);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SVProgressHUD.dismiss(context);
                // Same result as tapping an existing topic: the new name is stored and the search
                // screen closes.
                TopicList.getInstance().setContents(titles);
                search.close();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SVProgressHUD.dismiss(context);
                MyVolleyError.getVolleyError(context, volleyError);
                Toast.makeText(context, "添加话题失败，请重试!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds the Authorization header from the access_token in the app's token map as
                // "bearer <token>".
                Map<String, String> maps = MyApplication.getInstance().getMapToken();
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "bearer " + maps.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Implemented by the owning activity to leave the search screen once a topic has been chosen.
     */
    public interface closeSearch {
        void close();
    }
}
