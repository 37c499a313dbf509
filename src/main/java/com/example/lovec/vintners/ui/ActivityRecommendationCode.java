/*
 * Shows the user's share code and a list of recommended circle groups, and lets the user share
 * that code. After the views are bound, initViews attaches an adapter over groupList, sets the
 * bearer token, and starts two background fetches. initData passes the share code to myHandle on
 * the UI thread. getRecommend fills groupList and then calls myHandleList to refresh the adapter.
 * Tapping a row flips that group's ft flag in place.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.data_library.tool.StringUtils;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.RecommendationCodeAdapter;
import com.example.lovec.vintners.entity.ForumCircleGroup;
import com.example.lovec.vintners.entity.ForumCircleUser;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.share.MyCode;
import com.example.lovec.vintners.myinterface.FxRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.quotation_system.PendingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activityrecommendationcode)
public class ActivityRecommendationCode extends Activity {
    @ViewById(R.id.recommendationcodeRecyclerView)
    RecyclerView listView;
    @ViewById(R.id.recommendationcodeCode)
    TextView tv_code;
    RecommendationCodeAdapter adapter;
    @RestService
    FxRestClient fxRestClient;
    @Pref
    Token_ token;
    /**
     * Passed to the adapter by reference, so the adapter shows appends from getRecommend and flag
     * changes from the click listener only after a notify call.
     */
    List<ForumCircleGroup> groupList = new ArrayList<>();
    @AfterViews
    void initViews(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new RecommendationCodeAdapter(this, groupList,myClickListener);
        listView.setAdapter(adapter);
        // The token is set before the two requests below; if no access token is stored, an empty
        // string is used.
        fxRestClient.setBearerAuth(token.accessToken().getOr(""));
        initData();
        getRecommend();
    }
    @Click(R.id.recommendationcodeButton)
    void toShare(){
        // The code view is filled only by myHandle on a zero error code, so empty text means the
        // code has not arrived or the server refused it. Otherwise the code travels as the k query
        // parameter of the share link.
        if(StringUtils.isNotEmpty(tv_code.getText().toString())){
            Intent intent = new Intent(getApplicationContext(), ShareSelectPicPopupWindow.class);
            intent.putExtra("withTitle","Hi，朋友，还在为找不到低价货源而发愁吗，还在为库存积压而烦恼吗？赶紧下载酒商网APP，立马解决你所有问题！");
            intent.putExtra("withTargetUrl", "http://distribution.vendor.example/info/android?k=" + tv_code.getText().toString());
            intent.putExtra("withContent", "现在立马注册还可获得50酒商币，在积分商城换取等值商品！");
            intent.putExtra("image", "");
            PendingUtils.startActivity(this, intent);
        }else{
            Toast.makeText(getApplicationContext(),"暂无专属码",Toast.LENGTH_SHORT).show();
        }

    }
    @Background
    void initData(){
        try {
            Result<MyCode> responseResult = fxRestClient.getMyCode();
            myHandle(responseResult);
        } catch (Exception e){
            Log.e("error", "Exception:" + e.getMessage());
        }
    }
    @Background
    void getRecommend(){
        try {
           Result<Map<String, List<ForumCircleUser>>> result = fxRestClient.getRecommendCircle();
            Map<String, List<ForumCircleUser>> userMap = result.getContent();
            int total = 0;
            // Each map entry becomes one group named by its key and sized by its user count, while
            // total sums the users across all groups.
            for (Map.Entry<String, List<ForumCircleUser>> entry : userMap.entrySet()) {
                total += entry.getValue().size();
                groupList.add(new ForumCircleGroup("" + entry.getKey(), entry.getValue().size(), false, entry.getValue()));
            }

            // The first group's count is replaced by the grand total. Example: entries of 3 and 2
            // users give groups numbered 3 and 2, and then whichever group the map yielded first
            // is renumbered 5.
            if (groupList.size() > 0) {
                groupList.get(0).setNumber(total);
            }
            myHandleList();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @UiThread
    void myHandleList(){
        adapter.notifyDataSetChanged();
    }
    @UiThread
    void myHandle(Result<MyCode> responseResult){
        // On a nonzero error code the view stays empty, so toShare shows its toast instead of
        // sharing.
        if(responseResult.getErrCode() == 0){
            tv_code.setText(responseResult.getContent().getShareKey());
        }
    }
    /**
     * Toggles the tapped group's ft flag and redraws only that row.
     */
    RecommendationCodeAdapter.MyClickListener myClickListener=new RecommendationCodeAdapter.MyClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            groupList.get(position).setFt(!groupList.get(position).isFt());
            adapter.notifyItemChanged(position);
        }
    };
}
