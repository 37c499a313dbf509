/*
 * Lets the user pick industries from a server list and hands the selection back to the caller. The
 * fetched industries are turned into Cityinfo rows, led by an "all" entry with id -1, and shown by
 * IndusSelectAdapter. The adapter reports the current selection through onClik, which also shows
 * it as tags in MySelectView. Tapping a tag calls TagClik, which removes that entry. Save wraps
 * selectList in a SelectRes under KEY and returns RESULT_OK; back finishes without a result.
 */
package com.solnevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solnevan.MyView.MySelectView;
import com.solnevan.MyView.TagEntity;
import com.solnevan.MyView.TagListener;
import com.solnevan.adapter.IndusSelectAdapter;
import com.solnevan.entity.Cityinfo;
import com.solnevan.entity.IndusInfo;
import com.solnevan.entity.IndusRes;
import com.solnevan.entity.SelectRes;
import com.solnevan.myinterface.IndusListener;

import java.util.ArrayList;
import java.util.List;

public class IndusSelectActivity extends Activity implements IndusListener,TagListener {
    private MySelectView selectView;
    private IndusSelectAdapter adapter;
    /**
     * Rows shown by the adapter; rebuilt in place on each response.
     */
    private List<Cityinfo> indusList = new ArrayList<>();
    /**
     * Current selection, replaced by the list the adapter passes to onClik.
     */
    private List<Cityinfo> selectList=new ArrayList<>();
    private List<IndusInfo> indusInfos=new ArrayList<>();
    public static  final  String KEY="result";
    public static  final  String INIT_DATA="value";
    ListView indesLv;
    private String[] indusIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indus_select_layout);
        initView();
        initData();
    }

    private void initView() {
        ((TextView)findViewById(R.id.title_text)).setText("选择行业");
        selectView=(MySelectView)findViewById(R.id.select_view);
        indesLv=(ListView)findViewById(R.id.indes_lv);
        ((TextView) findViewById(R.id.title)).setText("已选行业");
        selectView.setTagListener(this);
        ((TextView) findViewById(R.id.save_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.save_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                SelectRes res = new SelectRes();
                res.setList(selectList);
                intent.putExtra(KEY, res);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ImageView toback=(ImageView) findViewById(R.id.back_img);
        toback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The request is only queued here. Volley delivers its response on the main thread after this
     * method returns, so adapter is already set when the response calls notifyDataSetChanged.
     */
    private void initData() {
        getAllIndus();
        adapter=new IndusSelectAdapter(this,indusList,this);
        indesLv.setAdapter(adapter);
    }

    private void getAllIndus() {
        StringRequest citysRequest=new StringRequest("http://api.jobsite.example/api/job/resumeindustry", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson mgson=new Gson();
                IndusRes indusRes;
                try {
                    // Malformed JSON or a missing content field leaves the list as it was, with no
                    // message.
                    indusRes=mgson.fromJson(s,IndusRes.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (indusRes==null||indusRes.getContent()==null){
                    return;
                }
                indusInfos.clear();
                indusInfos.addAll(indusRes.getContent());
                if (indusInfos!=null){
                    // Rebuilds the rows from scratch so repeated responses don't duplicate
                    // entries.
                    indusList.clear();
                    Cityinfo allInfo=new Cityinfo();
                    allInfo.setCity_name("全部行业");
                    // Id -1 marks the synthetic "all industries" row; the real rows use the
                    // server's category ids.
                    allInfo.setId(String.valueOf(-1));
                    indusList.add(allInfo);
                    for (int i = 0; i < indusInfos.size(); i++) {
                        Cityinfo cityinfo = new Cityinfo();
                        cityinfo.setCity_name(indusInfos.get(i).getCatTitle());
                        cityinfo.setId(String.valueOf(indusInfos.get(i).getCatId()));
                        indusList.add(cityinfo);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(IndusSelectActivity.this,"网络异常",Toast.LENGTH_LONG).show();
            }
        });
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(citysRequest);

    }

    /**
     * Takes the adapter's selection as the new selectList and redraws the tags from it.
     */
    @Override
    public void onClik(int position, List<Cityinfo> list) {
        selectList=list;
        selectView.setValue(getEntity(list));
        selectView.updateLayout(this);
    }
    /**
     * Converts selections to tags, returning null for a null list. Ids must be numeric strings;
     * for example, "-1" becomes tag type -1. A non-numeric id throws NumberFormatException.
     */
    private List<TagEntity> getEntity(List<Cityinfo> list){
        List<TagEntity> mList=new ArrayList<>();
        if (list==null){
            mList=null;
        }else {
            for (int i=0;i<list.size();i++){
                TagEntity entity=new TagEntity();
                entity.setTagType(Integer.parseInt(list.get(i).getId()));
                entity.setTagValue(list.get(i).getCity_name());
                mList.add(entity);
            }
        }
        return mList;
    }

    /**
     * Removes selected entries whose id string equals the tapped tag's type, which works because
     * getEntity produced the type from that id. The adapter then gets the updated list and
     * redraws.
     */
    @Override
    public void TagClik(int type, String value) {
        for (int j=0;j<selectList.size();j++){
            if (selectList.get(j).getId().equals(String.valueOf(type))){
                selectList.remove(j);
                adapter.setSelectList(selectList);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
