/*
 * Shows the list of companies that viewed the user's resume. onCreate inflates and binds the
 * layout, starts initData, then attaches the adapter. initData posts an authenticated request
 * through the shared Volley queue. When the response message is OK, it hands the parsed list to
 * the adapter, whose convert fills one row per entry. A progress indicator is shown while the
 * request runs and is dismissed both after a parsed response and on a network error.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ViewResume;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.base.BaseListTitleActivity;
import com.google.gson.reflect.TypeToken;
import com.zz.component.adapter.CommonAdapter;
import com.zz.utils.GsonResponseListBean;
import com.zz.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WhoQueryMyResumeActivity extends BaseListTitleActivity {

    @Bind(R.id.listView)
    ListView listView;

    /**
     * Assigned in onCreate and used as the image-loading context in convert.
     */
    Context mContext;

    /**
     * The adapter is built during field initialisation, before onCreate runs. It starts without
     * data and is filled by setData when initData's response arrives.
     */
    CommonAdapter<ViewResume> viewResumeCommonAdapter = new CommonAdapter<ViewResume>(this, R.layout.item_view_resume) {
        @Override
        protected void convert(View view, List<ViewResume> datas, int position) {
            // A new holder is bound on every call, so each row draw repeats the four view lookups.
            ViewHolder viewHolder = new ViewHolder(view);
            ViewResume viewResume = datas.get(position);

            // Without a logo URL no image load starts, and the image view is left unchanged.
            if (!TextUtils.isEmpty(viewResume.getCompanyLogo())) {
                MyApplication.setGlide(mContext, viewResume.getCompanyLogo(), viewHolder.companyLogo);
            }
            viewHolder.companyTitle.setText(viewResume.getCompanyTitle());
            viewHolder.companyIndustry.setText(viewResume.getCompanyIndustry());
            viewHolder.time.setText(viewResume.getTime());

        }
    };

    public void initData(){
        MyApplication myApplication= MyApplication.getInstance();
        Map<String,String> mapToken= myApplication.getMapToken();
        // Without a token map the method does nothing: no request is sent, no progress indicator
        // appears, and the list stays empty.
        if (mapToken!=null) {
            Map<String, String> map = new HashMap<>();
            map.put("", "");
            JSONObject jsonObject = new JSONObject(map);
            SVProgressHUD.showWithStatus(this, "请求中...");
            // Volley delivers both listeners on the main thread, so they can update the adapter
            // and show toasts directly.
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.winetrade.example/api/job/viewresumelist",jsonObject,
                    (JSONObject jsonObject1) -> {
                        GsonResponseListBean<ViewResume> gsonResponseListBean = GsonUtil.fromJson(jsonObject1.toString(), new TypeToken<GsonResponseListBean<ViewResume>>() {
                        }.getType());
                        // Success is decided by the message field being OK, not by the HTTP
                        // status. Any other message shows a failure toast and leaves the current
                        // list as it is.
                        if (TextUtils.equals(gsonResponseListBean.getMessage(), "OK")) {
                            viewResumeCommonAdapter.setData(gsonResponseListBean.getDataList());
                        } else {
                            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                        SVProgressHUD.dismiss(this);
                    }, (VolleyError volleyError) -> {
                Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                SVProgressHUD.dismiss(this);
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers=new HashMap<>();
                    headers.put("Authorization","bearer "+mapToken.get("access_token"));
                    return headers;
                }
            };
            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * Created once per row in convert; its constructor binds the fields against that row view.
     */
    static class ViewHolder {
        @Bind(R.id.companyLogo)
        ImageView companyLogo;
        @Bind(R.id.companyTitle)
        TextView companyTitle;
        @Bind(R.id.companyIndustry)
        TextView companyIndustry;
        @Bind(R.id.time)
        TextView time;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_who_query_my_resume);
        ButterKnife.bind(this);
        setToolbarTitle("谁看过我的简历");
        mContext=this;
        // initData only queues the request and the response arrives later on the main thread.
        // Attaching the adapter right after therefore still happens before any data is set.
        initData();
        listView.setAdapter(viewResumeCommonAdapter);
    }
}
