/*
 * Builds an account field and a find button in code. find asks the contact service of the kit that
 * LoginActivity stored in LoginSampleHelper for one user's profile. Results are posted with
 * runOnUiThread. An empty answer shows "user not found"; otherwise the profile screen opens for
 * the first profile. That screen receives the profile's userId, its nick as name, and the type
 * "ContactProfileFragment".
 */
package com.evronia.contact;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.evronia.sample.LoginSampleHelper;

import java.util.Collections;
import java.util.List;

/**
 * 加好友：按账号查找用户，找到后打开其资料页
 */
public class FindContactActivity extends AppCompatActivity {
    EditText account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(this);
        account.setHint("账号");
        Button find = new Button(this);
        find.setText("查找");
        layout.addView(account);
        layout.addView(find);
        setContentView(layout);
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find(account.getText().toString().trim());
            }
        });
    }

    void find(final String userId) {
        // singletonList makes the query for exactly one id.
        LoginSampleHelper.getInstance().getIMKit().getContactService().fetchUserProfile(Collections.singletonList(userId), "YOUR_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(final Object... result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first callback value is taken as the list of matching profiles.
                        List<YWProfileInfo> infos = (List<YWProfileInfo>) result[0];
                        if (infos.isEmpty()) {
                            Toast.makeText(FindContactActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the first profile is used; its nick becomes the name shown on
                            // the profile screen.
                            ContactProfileActivity_.intent(FindContactActivity.this).userId(infos.get(0).userId).appKey("YOUR_APP_KEY")
                                    .name(infos.get(0).nick).type("ContactProfileFragment").start();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, final String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error code and info are not shown; every failure gets the same
                        // toast.
                        Toast.makeText(FindContactActivity.this, "查找失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
