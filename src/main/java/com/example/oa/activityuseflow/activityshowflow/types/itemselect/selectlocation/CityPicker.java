/*
 * Shows a bottom-anchored dialog with four linked wheels for picking an area, level by level, from
 * the SQLite table pre_lib_area. show() opens the database once on a background thread, then posts
 * back to the handler's thread to load level 1 and only then really display the dialog. Each
 * level's load then reloads the level below it, using the chosen row's code as a prefix to find
 * its children. Scrolling wheels 1 to 3 starts the same chain through the listeners. The lists
 * datas1 to datas4 mirror what each wheel shows, and on submit their selected titles go to the
 * CityPickerSure callback.
 */
package com.example.oa.activityuseflow.activityshowflow.types.itemselect.selectlocation;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.example.jswoa.R;

import java.util.ArrayList;
import java.util.List;

public class CityPicker extends Dialog implements View.OnClickListener {
    private TextView tvTitle;

    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private WheelView wheelView4;

    /**
     * Built with no Looper argument, so it posts to the thread that constructed the dialog; show()
     * uses it to get back from the database thread before touching the wheels.
     */
    private Handler handler = new Handler();
    /**
     * Opened lazily in show() and reused on later shows; every notify method queries it, so none
     * of them may run before show()'s background step has set it.
     */
    private SQLiteDatabase db;

    /**
     * A new level-1 choice reloads level 2, and notify2 goes on to reload levels 3 and 4 in turn.
     */
    private OnItemSelectedListener listener1 = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int index) {
            notify2();
        }
    };

    private OnItemSelectedListener listener2 = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int index) {
            notify3();
        }
    };

    /**
     * The last listener; wheelView4 gets none because there is no level below it to reload.
     */
    private OnItemSelectedListener listener3 = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int index) {
            notify4();
        }
    };

    /**
     * Each list holds exactly the rows shown by the wheel with the same number; the notify methods
     * clear and refill them, and onClick indexes them with the wheel positions.
     */
    private List<HXCityBean> datas1 = new ArrayList<>();
    private List<HXCityBean> datas2 = new ArrayList<>();
    private List<HXCityBean> datas3 = new ArrayList<>();
    private List<HXCityBean> datas4 = new ArrayList<>();
    private CityPickerSure cityPickerSure;

    /**
     * The window is full width, content height and pinned to the bottom, with the DialogBottom
     * animation; initView runs after setContentView so that findViewById can find the layout's
     * views.
     */
    public CityPicker(@NonNull Context context, CityPickerSure cityPickerSure) {
        super(context, R.style.CustomDialog);
        this.cityPickerSure=cityPickerSure;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setContentView(R.layout.citypicker);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;       //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;       //设置高度
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogBottom);

        initView();

    }

    /**
     * Only the title, the two buttons and the listeners are set up here; the wheels stay empty
     * until show() loads data.
     */
    private void initView() {
        tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText("选择地区");
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        wheelView1 = ((WheelView) findViewById(R.id.options1));
        wheelView2 = ((WheelView) findViewById(R.id.options2));
        wheelView3 = ((WheelView) findViewById(R.id.options3));
        wheelView4 = ((WheelView) findViewById(R.id.options4));
        wheelView1.setOnItemSelectedListener(listener1);
        wheelView2.setOnItemSelectedListener(listener2);
        wheelView3.setOnItemSelectedListener(listener3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Titles are sent in wheel order, level 1 first; each wheel's index is kept inside
                // its list, and an empty level 4 gives an empty title.
                String title1 = datas1.get(wheelView1.getCurrentItem() % datas1.size()).getTitle();
                String title2 = datas2.get(wheelView2.getCurrentItem() % datas2.size()).getTitle();
                String title3 = datas3.get(wheelView3.getCurrentItem() % datas3.size()).getTitle();
                String title4 = datas4.isEmpty() ? "" : datas4.get(wheelView4.getCurrentItem() % datas4.size()).getTitle();
                List<String> datas = new ArrayList<>();
                datas.add(title1);
                datas.add(title2);
                datas.add(title3);
                datas.add(title4);
                // The callback runs before dismiss(), so the caller receives the titles while the
                // dialog is still open.
                cityPickerSure.sureed(datas);
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    /**
     * super.show() is not called here; notify1 calls it once level 1 is loaded, so the dialog
     * never appears with an empty first wheel.
     */
    @Override
    public void show() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked on the background thread, so a second show() reuses the open database
                // and only re-posts the load.
                if (db == null) {
                    DBManager dbManager = new DBManager(getContext());
                    db = dbManager.openDatabase();
                }
                // Wheel updates and super.show() must run on the handler's thread, not on this
                // worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notify1();
                    }
                });
            }
        }).start();
    }

    /**
     * Loads every level-1 row, reading the title, code and level columns by name into HXCityBean
     * objects.
     */
    private void notify1() {
        Cursor cursor = db.rawQuery("select * from pre_lib_area where level == 1", null);
        datas1.clear();
        while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String level = cursor.getString(cursor.getColumnIndex("level"));
            HXCityBean hxAreaBean = new HXCityBean(title, code, level);
            datas1.add(hxAreaBean);
        }
        cursor.close();
        ArrayWheelAdapter<HXCityBean> wheelAdapter1 = new ArrayWheelAdapter<>(datas1, 4);
        wheelView1.setAdapter(wheelAdapter1);
        // The dialog is shown after wheel 1 has its adapter, and notify2 then fills the lower
        // wheels from wheel 1's current position.
        super.show();

        notify2();
    }

    /**
     * Children are found with LIKE on the parent's code plus "%", so a row matches when its code
     * starts with the parent code; for example, parent code "32" matches "3201" but not "3301".
     */
    private void notify2() {
        datas2.clear();
        // With no level-1 rows, wheel 2 gets an empty adapter and nothing below it is reloaded
        // from here.
        if (datas1.size() == 0) {
            ArrayWheelAdapter<HXCityBean> wheelAdapter2 = new ArrayWheelAdapter<>(datas2, 4);
            wheelView2.setAdapter(wheelAdapter2);
        } else {
            int currentItem = wheelView1.getCurrentItem();
            // A wheel position past the end wraps back into the list; for example, position 5 with
            // 3 rows gives index 2.
            currentItem = currentItem % datas1.size();

            Log.i("philer", "currentItem : " + currentItem);
            HXCityBean hxCityBean = datas1.get(currentItem);
            Cursor cursor = db.rawQuery("select * from pre_lib_area where (code like ? And level == 2)", new String[]{hxCityBean.getCode() + "%"});

            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String level = cursor.getString(cursor.getColumnIndex("level"));
                HXCityBean hxAreaBean = new HXCityBean(title, code, level);
                datas2.add(hxAreaBean);
            }
            cursor.close();
            ArrayWheelAdapter<HXCityBean> wheelAdapter2 = new ArrayWheelAdapter<>(datas2, 4);
            wheelView2.setAdapter(wheelAdapter2);

            // Goes on down the chain, so one call here refreshes levels 3 and 4 as well.
            notify3();
        }
    }

    /**
     * Same pattern as notify2, one level down: wheel 2's chosen code is the prefix for the level-3
     * rows.
     */
    private void notify3() {
        datas3.clear();
        if (datas2.size() == 0) {
            ArrayWheelAdapter<HXCityBean> wheelAdapter3 = new ArrayWheelAdapter<>(datas3, 4);
            wheelView3.setAdapter(wheelAdapter3);
        } else {
            int currentItem = wheelView2.getCurrentItem();
            currentItem = currentItem % datas2.size();

            HXCityBean hxCityBean = datas2.get(currentItem);
            Cursor cursor = db.rawQuery("select * from pre_lib_area where (code like ? And level == 3)", new String[]{hxCityBean.getCode() + "%"});

            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String level = cursor.getString(cursor.getColumnIndex("level"));
                HXCityBean hxAreaBean = new HXCityBean(title, code, level);
                datas3.add(hxAreaBean);
            }
            cursor.close();
            ArrayWheelAdapter<HXCityBean> wheelAdapter3 = new ArrayWheelAdapter<>(datas3, 4);
            wheelView3.setAdapter(wheelAdapter3);

            notify4();
        }
    }

    /**
     * End of the chain: it calls nothing further, and datas4 may stay empty, which onClick turns
     * into an empty fourth title.
     */
    private void notify4() {
        datas4.clear();
        if (datas3.size() == 0) {
            ArrayWheelAdapter<HXCityBean> wheelAdapter4 = new ArrayWheelAdapter<>(datas4, 4);
            wheelView4.setAdapter(wheelAdapter4);
        } else {
            int currentItem = wheelView3.getCurrentItem();
            currentItem = currentItem % datas3.size();

            HXCityBean hxCityBean = datas3.get(currentItem);
            Cursor cursor = db.rawQuery("select * from pre_lib_area where (code like ? And level == 4)", new String[]{hxCityBean.getCode() + "%"});

            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String level = cursor.getString(cursor.getColumnIndex("level"));
                HXCityBean hxAreaBean = new HXCityBean(title, code, level);
                datas4.add(hxAreaBean);
            }
            cursor.close();
            ArrayWheelAdapter<HXCityBean> wheelAdapter4 = new ArrayWheelAdapter<>(datas4, 4);
            wheelView4.setAdapter(wheelAdapter4);
        }
    }

    /**
     * Implemented by the caller to receive the four titles in wheel order.
     */
    public interface CityPickerSure {
        void sureed(List<String> cities);
    }
}
