/*
 * Builds a screen in code that lists the cached contacts with check boxes, plus a button that
 * creates a tribe from the checked ones. The names shown come from the cached list in the same
 * order, so a list position indexes straight into contacts. On click, the checked user ids become
 * the members, and their display names joined with 、 become the tribe name. Outcomes from
 * createTribe are reported through show(), which posts each toast to the UI thread.
 */
package com.evronia.tribe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.evronia.sample.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群组（tribe_id 为 -1）：从联系人中选成员
 */
public class InviteTribeMemberActivity extends AppCompatActivity {
    ListView list;
    List<IYWDBContact> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IM kit must already be set on LoginSampleHelper before this screen opens, because
        // its contact service is used right away.
        final YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
        contacts = imKit.getContactService().getContactsFromCache();
        List<String> names = new ArrayList<>();
        for (IYWDBContact c : contacts) names.add(c.getShowName());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        // Multiple-choice mode makes the list keep a checked state for each position, and the
        // click handler reads that state back.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button create = new Button(this);
        create.setText("创建群组");
        // A height of 0 with weight 1 makes the list fill all the space the button leaves below
        // it.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(create);
        setContentView(layout);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> members = new ArrayList<>();
                StringBuilder name = new StringBuilder();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                // Every position is tested, because getCheckedItemPositions can also hold false
                // entries for rows that were unchecked. For example, checking rows 0 and 2 of
                // names A, B and C gives the user ids of A and C as members and the tribe name
                // A、C.
                for (int i = 0; i < contacts.size(); i++) {
                    if (checked.get(i)) {
                        members.add(contacts.get(i).getUserId());
                        name.append(name.length() > 0 ? "、" : "").append(contacts.get(i).getShowName());
                    }
                }
                // An empty selection stops here with a prompt, so createTribe never receives an
                // empty member list.
                if (members.isEmpty()) {
                    Toast.makeText(InviteTribeMemberActivity.this, "请选择群成员", Toast.LENGTH_SHORT).show();
                    return;
                }
                imKit.getTribeService().createTribe(name.toString(), members, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        show("创建群组成功");
                        // The screen closes only on success; after an error it stays open with the
                        // selection in place for another try.
                        finish();
                    }

                    @Override
                    public void onError(int code, String info) {
                        show("创建群组失败");
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }
        });
    }

    void show(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InviteTribeMemberActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
