/*
 * Builds one "department-post" line per office of the passed employee, in the order getOffice
 * returns them. The row's index therefore equals the office's index in that list. A tap returns
 * RESULT_OK with that index and closes the screen.
 */
package com.brirerix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.base_library.authority.authent.authority.AuthorityContent;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployeeOffice;
import com.example.lovec.vintners.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

/**
 * The employee's posts (department - post); the one tapped goes back as "postion".
 */
@EActivity(R.layout.activity_job_list_select)
public class JobListSelectActivity extends Activity {
    @Extra
    AuthorityContent content;
    @ViewById(R.id.job_list)
    ListView job_list;

    @AfterViews
    void initViews() {
        ArrayList<String> jobs = new ArrayList<>();
        // content must be set by the caller; its employee's offices fix both the rows and their
        // order.
        for (AuthorityContentEmployeeOffice office : content.getEmployee().getOffice()) {
            jobs.add(office.getDepartment().getName() + "-" + office.getPost().getName());
        }
        job_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, jobs));
        job_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra key is spelled "postion"; the reader of the result must use the same
                // spelling.
                setResult(RESULT_OK, new Intent().putExtra("postion", position));
                finish();
            }
        });
    }
}
