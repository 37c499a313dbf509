/*
 * A view holder for one contract row. initData fills in the title, the contract number and the
 * formatted creation date, and a tap on the ripple opens ContractDetailsActivity for that
 * contract.
 */
package com.example.jswcrm.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.utils.TimeUtil;
import com.example.jswcrm.R;
import com.example.jswcrm.json.contract.ContractContentContent;
import com.example.jswcrm.ui.ContractDetailsActivity;

public class ContractViewHilder extends RecyclerView.ViewHolder {
    TextView contract_number, contract_name, contract_date;
    RippleView item;

    public ContractViewHilder(View itemView) {
        super(itemView);
        // The cast requires the root view of the item layout to be a RippleView; any other root
        // throws ClassCastException when the holder is built.
        item = (RippleView) itemView;
        contract_name = itemView.findViewById(R.id.contract_name);
        contract_number = itemView.findViewById(R.id.contract_number);
        contract_date = itemView.findViewById(R.id.contract_date);

    }

    public void initData(final ContractContentContent content, int postion, final Activity activity) {

        contract_name.setText(content.getTitle());
        contract_number.setText("合同编号：" + content.getNo());
        contract_date.setText("合同日期：" + TimeUtil.getInstance().getDateToString(content.getCreatedDate()));
        // The listener is reset on each bind so that a recycled row opens the contract it
        // currently shows. The contract uuid is passed to ContractDetailsActivity under the key
        // cid.
        item.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(activity, ContractDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", content.getUuid());
                intent.putExtras(bundle);
                activity.startActivity(intent);

            }
        });
    }
}
