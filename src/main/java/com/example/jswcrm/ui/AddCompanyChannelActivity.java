/*
 * Shows the product channel list and returns the user's choice to the calling screen with result
 * code 101. The "type" extra controls both which list is fetched and how taps are handled: 1
 * fetches every channel, 2 and 3 fetch the plain channel list, and 4 filters by the product code
 * in "pid". In types 1 and 3, taps build a horizontal strip of the selected channels, show a
 * bottom bar and update the count on the confirm button, and confirming returns all selected items
 * under "cLIst". In the other types a single tap returns that one channel under "content".
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.BaseAppCompatActivity;
import com.example.base_library.sql.ChannelContent;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.AddCompanyChannelAdapter;
import com.example.jswcrm.json.channel.Channel;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 添加产品渠道
 */
public class AddCompanyChannelActivity extends BaseAppCompatActivity implements XRecyclerView.LoadingListener {
    RelativeLayout title;
    TextView title_tv;
    Map<String, String> toKen;
    TextView determinel;
    XRecyclerView person_xRecyclerView;
    /**
     * The vertical list holding every fetched channel uses mode "1"; the horizontal strip of
     * selected channels uses mode "2".
     */
    AddCompanyChannelAdapter adapter;
    AddCompanyChannelAdapter adapters;
    RecyclerView person_RecyclerView;
    LinearLayout look_over_bottom;//底部布局
    /**
     * Holds the handle of the fade-in animation last played on the bottom bar.
     */
    public YoYo.YoYoString rope;//底部布局动画
    int id_2;
    String type;
    String pid;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_look_over_person;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        if ("4".equals(type)) {
            // pid is read only in type 4, where it becomes the productCode query parameter.
            pid = bundle.getString("pid");
        }
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("设置产品渠道");
        title = (RelativeLayout) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        toKen = MyToken.getInstance().getMapToken();
        determinel = (TextView) findViewById(R.id.determine);
        determinel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        person_xRecyclerView = (XRecyclerView) findViewById(R.id.person_xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        person_xRecyclerView.setVisibility(View.VISIBLE);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        person_xRecyclerView.setLayoutManager(linearLayoutManager);
        person_xRecyclerView.setHasFixedSize(true);
        person_xRecyclerView.setRefreshProgressStyle(22);
        person_xRecyclerView.setLoadingMoreProgressStyle(7);
        person_xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        person_xRecyclerView.setLoadingListener(this);
        adapter = new AddCompanyChannelAdapter("1");
        adapter.setItemOnClick(itemOnClick);
        person_xRecyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setAutoMeasureEnabled(true);
        linearLayoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        person_RecyclerView = (RecyclerView) findViewById(R.id.person_RecyclerView);
        person_RecyclerView.setLayoutManager(linearLayoutManagers);
        adapters = new AddCompanyChannelAdapter("2");
        person_RecyclerView.setAdapter(adapters);
        look_over_bottom = (LinearLayout) findViewById(R.id.look_over_bottom);
        // The bottom bar stays hidden until at least one channel is in the selected strip.
        look_over_bottom.setVisibility(View.GONE);
        showDialog("数据读取中...");
        // The first load goes through onRefresh; the loading dialog is dismissed in
        // onHandleMessage when the reply arrives.
        onRefresh();
    }

    /**
     * 返回数据给页面
     */
    public void submit() {
        // The selection is read from the full list's select flags rather than from the strip, in
        // list order, and may be empty.
        ArrayList<ChannelContent> cLIst = new ArrayList<>();
        for (ChannelContent staffListContent : adapter.getContents()) {
            if (staffListContent.getSelect()) {
                cLIst.add(staffListContent);
            }
        }
        final Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cLIst", cLIst);
        intent.putExtras(bundle);
        setResult(101, intent);
        finish();
    }

    /**
     * 通过数据适配器里面的点击事件,监听点击
     */
    AddCompanyChannelAdapter.SettingChannel itemOnClick = new AddCompanyChannelAdapter.SettingChannel() {
        @Override
        public void myOnClick(int position) {
            // Types 1 and 3 allow several selections; every other type returns on the first tap.
            if ("1".equals(type) || "3".equals(type)) {
                // This first check shows the bar when the strip already held items before this
                // tap.
                if (adapters.getContents().size() > 0) {
                    if (look_over_bottom.getVisibility() == View.GONE) {
                        look_over_bottom.setVisibility(View.VISIBLE);
                        rope = YoYo.with(Techniques.FadeInUp).duration(800).playOn(look_over_bottom);
                    }
                }
                // If the tapped item is now selected, it alone is passed to the strip; otherwise
                // the strip is rebuilt from every selected item in the full list, or cleared when
                // none remain.
                if (adapter.getContents().get(position).getSelect()) {
                    adapters.setContents(adapter.getContents().get(position));
                } else {
                    ArrayList<ChannelContent> arrayList = new ArrayList<>();
                    for (ChannelContent staffListContent : adapter.getContents()) {
                        if (staffListContent.getSelect()) {
                            arrayList.add(staffListContent);
                        }
                    }
                    if (arrayList.size() > 0) {
                        adapters.setContents(arrayList);
                    } else {
                        adapters.clean();
                    }
                }
                // After the strip is updated the bar is shown again if needed, or hidden once the
                // strip is empty.
                if (adapters.getContents().size() > 0) {
                    if (look_over_bottom.getVisibility() == View.GONE) {
                        look_over_bottom.setVisibility(View.VISIBLE);
                        rope = YoYo.with(Techniques.FadeInUp).duration(800).playOn(look_over_bottom);
                    }
                } else {
                    look_over_bottom.setVisibility(View.GONE);
                }
                // The confirm label shows the strip size; for example, three selected channels
                // give "确定(3)".
                determinel.setText("确定(" + adapters.getContents().size() + ")");
            } else {
                // The tapped channel is returned at once with result code 101 and the screen
                // closes.
                ChannelContent channelContent = adapter.getContents().get(position);
                final Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", channelContent);
                intent.putExtras(bundle);
                setResult(101, intent);
                finish();
            }
        }
    };

    @Override
    public void onRefresh() {
        if ("1".equals(type)) {
            // Type 1 adds all=true to the request; types 2 and 3 send the same request without a
            // filter.
            myStringRequest("http://203.0.113.23:37777/api/channels?all=true", toKen.get("access_token"), 101);
        } else if ("2".equals(type)) {
            myStringRequest("http://203.0.113.23:37777/api/channels", toKen.get("access_token"), 101);
        } else if ("3".equals(type)) {
            myStringRequest("http://203.0.113.23:37777/api/channels", toKen.get("access_token"), 101);
        } else if ("4".equals(type)) {
            myStringRequest("http://203.0.113.23:37777/api/channels?productCode=" + pid, toKen.get("access_token"), 101);
        }
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so load-more completes at once.
        person_xRecyclerView.loadMoreComplete();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // The refresh indicator is stopped for every reply, including failures.
        person_xRecyclerView.refreshComplete();
        if (msg.what != 2) {
            Gson gson = new Gson();
            switch (msg.what) {
                case 101:
                    Channel channel = gson.fromJson(msg.obj.toString(), Channel.class);
                    // A non-empty list replaces the contents and an empty list clears them; when
                    // content is null, the list is left unchanged.
                    if (channel.getContent() != null && channel.getContent().size() > 0) {
                        adapter.setContents((ArrayList) channel.getContent());
                    } else if (channel.getContent() != null) {
                        adapter.clean();
                    }
                    break;
            }
        }
    }
}
