/*
 * A single submit click checks the field, then ends the screen with RESULT_OK and both extras; an
 * empty field shows a toast and keeps the screen open.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.cloudlibrary.R;

/**
 * Enters one rebate amount; hands it back as "money" with the "type" (which amount) it was opened for.
 */
public class LocationRebateConfigurationMoneyActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_location_rebate_configuration_money;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        final EditText money = getView(R.id.rebate_money);
        getView(R.id.rebate_money_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty checks length only, so input of spaces passes and comes back as the
                // money text.
                if (TextUtils.isEmpty(money.getText())) {
                    Toast.makeText(LocationRebateConfigurationMoneyActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("money", money.getText().toString());
                // The type is copied through unchanged, or 0 if the launcher set none; opened with
                // type 2 and input 12.5, the caller gets money "12.5" and type 2.
                intent.putExtra("type", getIntent().getIntExtra("type", 0));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
