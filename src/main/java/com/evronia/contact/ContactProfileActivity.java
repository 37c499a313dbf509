/*
 * AndroidAnnotations injects the extras and binds the two views. After the views are bound, the
 * name comes from contact when one was passed, else from the name extra. The id view shows userId.
 */
package com.evronia.contact;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evronia.json.Contacts.ContactsContentList;
import com.example.lovec.vintners.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 联系人 / 群 / 公司资料（type 说明是哪一种）
 */
@EActivity(R.layout.activity_contact_profile)
public class ContactProfileActivity extends AppCompatActivity {
    @Extra
    String userId;
    @Extra
    String appKey;
    @Extra
    String name;
    @Extra
    String type;
    @Extra
    ContactsContentList contact;

    @ViewById(R.id.contact_profile_name)
    TextView tv_name;
    @ViewById(R.id.contact_profile_id)
    TextView tv_id;

    @AfterViews
    void initViews() {
        // FindContactActivity passes only name and no contact, so its nick is shown.
        tv_name.setText(contact != null ? contact.getName() : name);
        tv_id.setText(userId);
    }
}
