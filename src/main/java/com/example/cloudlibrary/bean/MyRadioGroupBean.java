/*
 * Builds the two account options as radio buttons inside rg_account, with the first one checked,
 * and keeps the select flags in radioGroupList matching the checked button. initDate does all the
 * work and binds the view itself. Each later change updates the flags and then sends message 2, so
 * the handler reads the new state through getRadioGroupList.
 */
package com.example.cloudlibrary.bean;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.base_library.BaseActivitys;
import com.example.base_library.BaseDataBean;
import com.example.base_library.handle.MyHandler;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.staff.MyRadioGroup;

import java.util.ArrayList;
import java.util.List;

/** Account choice for a new staff member; a change is announced to the host with message 2. */
public class MyRadioGroupBean extends BaseDataBean<BaseActivitys> {
    RadioGroup radioGroup;
    List<MyRadioGroup> radioGroupList = new ArrayList<>();

    public MyRadioGroupBean(BaseActivitys activity, MyHandler myHandler) {
        super(activity, myHandler);
    }

    @Override
    public void initViews() {
        radioGroup = (RadioGroup) activity.getView(R.id.rg_account);
    }

    @Override
    public void initDate() {
        initViews();
        radioGroupList.add(new MyRadioGroup("1", "开通账号", true));
        radioGroupList.add(new MyRadioGroup("2", "不开通账号", false));
        // The first option is checked before the listener is attached, so this initial choice
        // sends no message. Each call to initDate appends both options again.
        for (MyRadioGroup item : radioGroupList) {
            RadioButton button = new RadioButton(activity);
            button.setId(android.view.View.generateViewId());
            button.setText(item.getName());
            radioGroup.addView(button);
            if (item.getSelect()) radioGroup.check(button.getId());
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < radioGroupList.size(); i++) {
                    // List index i is matched to child i. This holds only while the group's
                    // children are exactly these buttons, in list order.
                    radioGroupList.get(i).setSelect(group.getChildAt(i).getId() == checkedId);
                }
                myHandler.sendEmptyMessage(2);
            }
        });
    }

    public List<MyRadioGroup> getRadioGroupList() {
        return radioGroupList;
    }
}
