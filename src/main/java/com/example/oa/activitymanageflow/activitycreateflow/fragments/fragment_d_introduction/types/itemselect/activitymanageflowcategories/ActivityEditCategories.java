/*
 * Lets the user rename, add and delete categories, then sends the whole list to the server.
 * initView builds one editable row per bean from the "datas" extra; the new control adds a blank
 * row and each row's delete icon removes its row. The right title button collects the row names
 * into JSON and posts them with Requests.editCategories. On a parsed reply the returned list goes
 * back under "datas" with result code 200 and the screen closes.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemselect.activitymanageflowcategories;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.jswoa.R;
import com.example.oa.frame.activity.InitViewActivity;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.Tlog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEditCategories extends InitViewActivity {
    private LinearLayout llItems;

    @Override
    protected void initParams(com.frame.activity.InitViewActivity.ViewParams params) {

        params.contentId = R.layout.activity_edit_categories;
        params.showTitle = true;
        params.showRight = true;
        params.showBack = true;
        params.titleId = R.string.editCategories;
    }

    @Override
    protected void initView() {
        super.initView();
        llItems = (LinearLayout) findViewById(R.id.llItems);
        findViewById(R.id.llNew).setOnClickListener(this);

        //初始化界面内容
        dates = (ArrayList<CategoriesBean>) getIntent().getSerializableExtra("datas");
        for (CategoriesBean tempBean : dates) {
            addItem(tempBean.getName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivDelete) {
            // The delete icon must sit two levels below the row root in item_edit_categories, so
            // that its grandparent is the row added by addItem; a different nesting would remove a
            // different view or none.
            View parent = (View) v.getParent().getParent();
            llItems.removeView(parent);
        } else if (id == R.id.llNew) {
            //添加一项
            addItem("");
        }
    }

    //提交编辑的项
    @Override
    protected void onRightCLick() {
        super.onRightCLick();
        // Rows are read in screen order and trimmed, and blank names are kept; only names are
        // sent, no ids. Two rows "A " and "" give {"ids":[{"name":"A"},{"name":""}]}.
        int childCount = llItems.getChildCount();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // The array is attached before it is filled; later put calls still appear because the
            // object holds that same array.
            jsonObject.put("ids",jsonArray);
            for (int i=0;i<childCount;i++){
                View childAt = llItems.getChildAt(i);
                EditText etName = (EditText) childAt.findViewById(R.id.etName);
                String trim = etName.getText().toString().trim();
                JSONObject itemJson = new JSONObject();
                itemJson.put("name",trim);
                jsonArray.put(itemJson);
            }
            requestData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            ToustHelper.getInstance().showToast("操作失败,请重试");
        }
    }

    /**
     * Holds the list read in initView; it is not updated as rows are edited.
     */
    ArrayList<CategoriesBean> dates;
    private void requestData(String content) {
        showDialog("正在提交...");
        Requests.editCategories(new HResponse() {
            @Override
            public void onResponse(String response) {
                Tlog.i(response);
                String s = Requests.checkData(response);
                // When checkData gives null, no result is set and the screen stays open.
                if (s!=null){
                    Type type = new TypeToken<ArrayList<CategoriesBean>>() {}.getType();
                    ArrayList<CategoriesBean> datas = Requests.g.fromJson(s,type);
                    Intent i = new Intent();
                    // The caller receives the server's list, not the edited rows, so ids come from
                    // the reply.
                    i.putExtra("datas",datas);
                    setResult(200,i);
                    onBackPressed();
                }
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                ToustHelper.getInstance().showToast("操作失败,请重试");
            }
            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }
        },content);
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    //添加一项
    private void addItem(String text){
        // Inflated without attaching so the row gets layout params for llItems, then appended at
        // the end; the activity handles the delete tap in onClick.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_edit_categories, llItems,false);
        EditText etName = (EditText) inflate.findViewById(R.id.etName);
        etName.setText(text);
        inflate.findViewById(R.id.ivDelete).setOnClickListener(this);
        etName.requestFocus();
        llItems.addView(inflate);
    }

}
