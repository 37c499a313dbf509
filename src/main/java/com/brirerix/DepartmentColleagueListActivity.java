/*
 * Shows colleagues in a plain list. initAfter sets the title from the type extra and sends a
 * request tagged 101 with the current token. onHandleMessage acts only on a message whose what is
 * that same 101. It parses the body into Colleague and keeps rows for the current mode. Each kept
 * row becomes one text line.
 */
package com.brirerix;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployee;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.json.colleague.Colleague;
import com.example.cloudlibrary.json.colleague.ColleagueContent;
import com.example.lovec.vintners.R;
import com.google.gson.GsonBuilder;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.util.ArrayList;

/**
 * The colleagues of the company ("colleague") or of the user's own department ("department").
 */
@EActivity
public class DepartmentColleagueListActivity extends BaseActivity {
    @Extra
    String type;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_department_colleague_list;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ((TextView) getView(R.id.colleague_title)).setText("department".equals(type) ? "部门同事" : "公司同事");
        // The 101 passed here must equal the what value checked in onHandleMessage, or the result
        // is never shown.
        myStringRequest("http://203.0.113.10:37777/jsw_api/public/app/colleague_all_post?page=0", MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 101) {
            // With excludeFieldsWithoutExposeAnnotation, Gson fills only the @Expose fields of
            // Colleague and its content.
            Colleague colleague = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(msg.obj.toString(), Colleague.class);
            AuthorityContentEmployee me = AuthorityBean.getInstance().getAuthority().getContent().getEmployee();
            ArrayList<String> rows = new ArrayList<>();
            for (ColleagueContent content : colleague.getContent()) {
                // Any type other than "department", null included, keeps every row. With type
                // "department" and the signed-in employee in department 3, only rows whose
                // department id equals 3 are kept.
                if (!"department".equals(type) || content.getDepartment_id().equals(me.getDepartment_id())) {
                    // Each row reads "name  department-post", with two spaces after the name.
                    rows.add(content.getName() + "  " + content.getDepartment_name() + "-" + content.getPost_name());
                }
            }
            ((ListView) getView(R.id.colleague_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
