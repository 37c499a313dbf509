/*
 * Loads the rebate cost configuration for one goods item and channel, lets the user turn three
 * tiers (consumer, terminal, distributor) on or off and set two amounts for each, and posts the
 * result together with the device's current location. initAfter reads the goods extras, wires the
 * views, starts the location client and sends the load request with code 101. onHandleMessage
 * applies that reply to the toggles and amount texts and keeps its content for a later update.
 * Each amount row opens a money-entry screen with a type code, and onActivityResult writes the
 * returned money into the matching text. The select button runs complete(), which needs a location
 * fix and posts with code 100. onDestroy unregisters and stops the location client.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.BaseActivity;
import com.example.base_library.Result;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.rebate.Rebate;
import com.example.cloudlibrary.json.rebate.RebateContent;
import com.example.control_library.MyLocationListener;
import com.example.control_library.ObtainGps;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.data_library.tool.InitLocation;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LocationRebateConfigurationActivity extends BaseActivity implements RippleView.OnRippleCompleteListener {

    /**
     * Filled from the launching intent's extras; channel and lib_goods_code also build the load
     * query, and all five are sent back on save.
     */
    String channel, goods_name, goods_image, goods_barcode, lib_goods_code;
    RippleView select_person;

    RippleView consumer_setting_money1, consumer_setting_money2, terminal_setting_money1, terminal_setting_money2, distributor_setting_money1, distributor_setting_money2;
    TextView consumer_money1, consumer_money2, terminal_money1, terminal_money2, distributor_money1, distributor_money2;
    YoYo.YoYoString rope;
    LinearLayout consumer_ll, terminal_ll, distributor_ll;
    ToggleButton consumer_tb, terminal_tb, distributor_tb;
    /**
     * Each flag mirrors whether its tier's toggle is on and is sent as d_is_open, c_is_open and
     * b_is_open. They start true, so a tier counts as open until a toggle or the load reply turns
     * it off.
     */
    Boolean consumer_money = true, terminal_money = true, distributor_money = true;
    public LocationClient mLocationClient = null;

    /**
     * Set only when the load reply carries content; while it is non-null, complete() adds its id
     * to the save request.
     */
    RebateContent content;

    /**
     * Replaced as a whole by every location callback; complete() reads the "lontitude" and
     * "latitude" keys and refuses to save while either is missing, so it stays empty until the
     * first fix arrives.
     */
    Map<String, Object> address = new HashMap<>();
    public BDLocationListener myListener = new MyLocationListener(new ObtainGps() {
        @Override
        public void getGps(Map<String, Object> map) {
            address = map;
        }
    });


    @Override
    public int getLayoutResource() {
        return R.layout.activity_location_rebate_configuration;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
         Bundle bundle =getIntent().getExtras();
         channel=bundle.getString("channel");
         goods_name=bundle.getString("goods_name");
         goods_image=bundle.getString("goods_image");
         lib_goods_code=bundle.getString("lib_goods_code");
         goods_barcode=bundle.getString("goods_barcode");

         consumer_tb = (ToggleButton) getView(R.id.consumer_tb);
         consumer_ll = (LinearLayout) getView(R.id.consumer_ll);
         consumer_setting_money1 = (RippleView) getView(R.id.consumer_setting_money1);
         consumer_money1 = (TextView) getView(R.id.consumer_money1);
         consumer_money2 = (TextView) getView(R.id.consumer_money2);
         consumer_setting_money2 = (RippleView) getView(R.id.consumer_setting_money2);


         terminal_tb = (ToggleButton) getView(R.id.terminal_tb);
         terminal_ll = (LinearLayout) getView(R.id.terminal_ll);
         terminal_setting_money1 = (RippleView) getView(R.id.terminal_setting_money1);
         terminal_money1 = (TextView) getView(R.id.terminal_money1);
         terminal_money2 = (TextView) getView(R.id.terminal_money2);
         terminal_setting_money2 = (RippleView) getView(R.id.terminal_setting_money2);

        distributor_tb = (ToggleButton) getView(R.id.distributor_tb);
        distributor_ll = (LinearLayout) getView(R.id.distributor_ll);
        distributor_setting_money1 = (RippleView) getView(R.id.distributor_setting_money1);
        distributor_money1 = (TextView) getView(R.id.distributor_money1);
        distributor_money2 = (TextView) getView(R.id.distributor_money2);
        distributor_setting_money2 = (RippleView) getView(R.id.distributor_setting_money2);

        select_person = (RippleView) getView(R.id.select_person);
        select_person.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                complete();

            }
        });

        // All six amount rows share this activity as their listener, and onComplete tells them
        // apart by view id.
        consumer_setting_money1.setOnRippleCompleteListener(this);
        consumer_setting_money2.setOnRippleCompleteListener(this);

        terminal_setting_money1.setOnRippleCompleteListener(this);
        terminal_setting_money2.setOnRippleCompleteListener(this);

        distributor_setting_money1.setOnRippleCompleteListener(this);
        distributor_setting_money2.setOnRippleCompleteListener(this);


        consumer_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                consumerTb(on);
            }
        });

        terminal_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                terminalTb(on);
            }
        });

        distributor_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                distributorTb(on);
            }
        });

        // Location arrives asynchronously through myListener, so the user can press save before
        // address is filled; the client runs until onDestroy.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mLocationClient.setLocOption(InitLocation.getInstance().initLocation());
        mLocationClient.start();

        // The dialog is dismissed in onHandleMessage whatever the reply code is.
        showDialog("数据获取中...");
        // Code 101 routes the reply to the branch of onHandleMessage that fills the form.
        myStringRequest("http://api.service.example/public/code/cost_config?goods_code=" + lib_goods_code + "&channel=" + channel, MyToken.getInstance().getToken(), 101);

    }

    /**
     * Called both by the toggle listener and by the load reply. Turning a tier off fades out and
     * hides its section and clears both amounts, so a closed tier posts empty strings. Turning it
     * on sets the flag and shows the section again.
     */
    public void distributorTb(boolean on) {
        if (on) {
            rope = YoYo.with(Techniques.FadeInDown)
                    .duration(800)
                    .playOn(distributor_ll);
            distributor_money = true;
            distributor_ll.setVisibility(View.VISIBLE);
        } else {
            distributor_money = false;
            rope = YoYo.with(Techniques.FadeOutUp)
                    .duration(800)
                    .playOn(distributor_ll);
            distributor_money1.setText("");
            distributor_money2.setText("");
            distributor_ll.setVisibility(View.GONE);
        }
    }

    public void terminalTb(boolean on) {
        if (on) {
            rope = YoYo.with(Techniques.FadeInDown)
                    .duration(800)
                    .playOn(terminal_ll);
            terminal_money = true;
            terminal_ll.setVisibility(View.VISIBLE);
        } else {
            terminal_money = false;
            rope = YoYo.with(Techniques.FadeOutUp)
                    .duration(800)
                    .playOn(terminal_ll);
            terminal_ll.setVisibility(View.GONE);
            terminal_money1.setText("");
            terminal_money2.setText("");
        }
    }

    public void consumerTb(boolean on) {
        if (on) {
            rope = YoYo.with(Techniques.FadeInDown)
                    .duration(800)
                    .playOn(consumer_ll);
            consumer_ll.setVisibility(View.VISIBLE);
            consumer_money = true;
        } else {
            rope = YoYo.with(Techniques.FadeOutUp)
                    .duration(800)
                    .playOn(consumer_ll);
            consumer_ll.setVisibility(View.GONE);
            consumer_money = false;
            consumer_money1.setText("");
            consumer_money2.setText("");
        }
    }

    /**
     * Returns early with a toast while no fix has arrived; otherwise it builds the form map and
     * posts it with code 100.
     */
    private void complete() {
        if (address.get("lontitude") == null || address.get("latitude") == null) {
            Toast.makeText(LocationRebateConfigurationActivity.this, "定位中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog("金额设置中...");

        String longitude = String.valueOf(address.get("lontitude"));
        String latitude = String.valueOf(address.get("latitude"));

        // Example: consumer open with amounts 5 and 2 and terminal closed gives d_is_open=true,
        // dAmount="5", dAmount_unq="2", c_is_open=false, cAmount="" and cAmount_unq="".
        Map<String, Object> map = new HashMap<>();
        // The "a" tier and the manager and staff amounts are always sent as "0"; this screen has
        // no controls for them.
        map.put("a_is_open", "0");
        map.put("b_is_open", distributor_money);
        map.put("c_is_open", terminal_money);
        map.put("d_is_open", consumer_money);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("channel", channel);
        map.put("goods_name", goods_name);
        map.put("goods_image", goods_image);
        map.put("goods_barcode", goods_barcode);
        map.put("lib_goods_code", lib_goods_code);
        // The first text of each tier fills the plain amount key and the second fills the _unq
        // key, matching the load reply where amount and unq_amount fill money1 and money2.
        map.put("dAmount_unq", consumer_money2.getText().toString());
        map.put("dAmount", consumer_money1.getText().toString());
        map.put("cAmount_unq", terminal_money2.getText().toString());
        map.put("cAmount", terminal_money1.getText().toString());
        map.put("bAmount_unq", distributor_money2.getText().toString());
        map.put("bAmount", distributor_money1.getText().toString());
        map.put("manager_amount", "0");
        map.put("staff_amount", "0");
        map.put("staff_unq_amount", "0");
        // The id is present only after a load reply returned content; without it the map carries
        // no id.
        if (content != null) {
            map.put("id", content.getId());
        }

        myStringRequestPost("http://api.service.example/public/code/cost_config", map, MyToken.getInstance().getToken(), 100);
    }

    /**
     * Maps each amount row to a type code: 1 and 2 are the consumer's first and second amounts, 3
     * and 4 the terminal's, 5 and 6 the distributor's. The money screen returns the same code so
     * that onActivityResult knows which text to fill.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        int i = rippleView.getId();
        Bundle bundle = new Bundle();
        if (i == R.id.consumer_setting_money1) {
            bundle.putInt("type", 1);
        } else if (i == R.id.consumer_setting_money2) {
            bundle.putInt("type", 2);
        } else if (i == R.id.terminal_setting_money1) {
            bundle.putInt("type", 3);
        } else if (i == R.id.terminal_setting_money2) {
            bundle.putInt("type", 4);
        } else if (i == R.id.distributor_setting_money1) {
            bundle.putInt("type", 5);
        } else if (i == R.id.distributor_setting_money2) {
            bundle.putInt("type", 6);
        }

        // Request code 100 here is the activity request code checked in onActivityResult, separate
        // from the message code 100 of the save reply.
        openActivity(LocationRebateConfigurationMoneyActivity.class, bundle, 100);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no result intent comes back, the texts are left unchanged.
        if (100 == requestCode && data != null) {
            Bundle bundle = data.getExtras();
            String money = bundle.getString("money");
            // Example: type 4 with money "3" sets terminal_money2 to "3". A missing type reads as
            // 0, which matches no case.
            int type = bundle.getInt("type");
            switch (type) {
                case 1:
                    consumer_money1.setText(money);
                    break;
                case 2:
                    consumer_money2.setText(money);
                    break;
                case 3:
                    terminal_money1.setText(money);
                    break;
                case 4:
                    terminal_money2.setText(money);
                    break;
                case 5:
                    distributor_money1.setText(money);
                    break;
                case 6:
                    distributor_money2.setText(money);
                    break;

            }
        }

    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy before initAfter created the client; the listener is
        // unregistered before the client is stopped.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The dialog is dismissed before branching, so both the load reply and the save reply
        // close it.
        dismissDialog();
        if (msg.what == 100) {
            Gson gson = new Gson();
            Result result = gson.fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(LocationRebateConfigurationActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
            // The server message is shown either way; only errCode 0 closes the screen, otherwise
            // the form stays for another try.
            if (result.getErrCode() == 0) {
                finish();
            }
        } else if (msg.what == 101) {
            Gson gson = new Gson();
            Rebate rebate = gson.fromJson(msg.obj.toString(), Rebate.class);
            // Without content the defaults remain (every tier open, empty amounts) and content
            // stays null, so a save carries no id.
            if (rebate.getContent() != null) {
                content = rebate.getContent();
                // "1" means the tier is open. The toggle button and the section are set
                // separately, and amounts are filled only for open tiers; closed tiers are cleared
                // by consumerTb(false).
                if (content.getD_is_open().equals("1")) {
                    consumer_tb.setToggleOn();
                    consumerTb(true);
                    consumer_money1.setText(content.getD_amount());
                    consumer_money2.setText(content.getD_unq_amount());
                } else {
                    consumer_tb.setToggleOff();
                    consumerTb(false);
                }

                if (content.getC_is_open().equals("1")) {
                    terminal_tb.setToggleOn();
                    terminalTb(true);
                    terminal_money1.setText(content.getC_amount());
                    terminal_money2.setText(content.getC_unq_amount());
                } else {
                    terminal_tb.setToggleOff();
                    terminalTb(false);
                }

                if (content.getB_is_open().equals("1")) {
                    distributor_tb.setToggleOn();
                    distributorTb(true);
                    distributor_money1.setText(content.getB_amount());
                    distributor_money2.setText(content.getB_unq_amount());
                } else {
                    distributor_tb.setToggleOff();
                    distributorTb(false);
                }

            }


        }
    }
}
