/*
 * Binds a sales-target row for either a department or a staff member: it shows the target amount,
 * unit and target name, and wires two ripple buttons, one for the row content and one for editing.
 * Edit rights are held in modify. The constructor grants them to a company account or to a main
 * employee, and staff binds also grant them to managers. Department rows broadcast "fragments"
 * when tapped, and their edit button opens PopupSubmitWindow with type "2". That edit path
 * registers modifyTarget for a "modifyTarget" broadcast, which refreshes the adapter item. Staff
 * rows open PopupSubmitWindow with type "3" to edit, or EmployeeTargetActivity to view details.
 */
package com.example.cloudlibrary.viewHolder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.SalesTargetAdapter;
import com.example.cloudlibrary.json.salesTarget.SalesDepartmentSales;
import com.example.cloudlibrary.json.salesTarget.SalesStaffSales;
import com.example.cloudlibrary.json.salesTarget.SalesTargetDetails;
import com.example.cloudlibrary.ui.EmployeeTargetActivity;
import com.example.cloudlibrary.ui.PopupSubmitWindow;
import com.example.control_library.Iamgshape.RoundImageView;
import com.google.common.util.concurrent.ExecutionError;

public class SalesTargetHolder extends RecyclerView.ViewHolder {

    RoundImageView stImg;
    TextView stTitle, stName, stMoney;
    String uuid;
    Activity activity;
    String duuid;
    RippleView target_content, modify_target;
    LinearLayout sales_target_ll;
    /**
     * Starts false and is only ever set to true, never back to false. So once a staff bind grants
     * manager rights, this holder keeps them for every later row it binds.
     */
    Boolean modify = false;
    SalesTargetAdapter adapter;
    LocalBroadcastManager manageFragment;

    public SalesTargetHolder(View itemView, SalesTargetAdapter adapter, final String uuid, Activity activity, String duuid) {
        super(itemView);
        this.uuid = uuid;
        this.adapter = adapter;
        this.activity = activity;
        this.duuid = duuid;
        target_content = (RippleView) itemView.findViewById(R.id.target_content);
        stImg = (RoundImageView) itemView.findViewById(R.id.sales_target_headImg);
        stTitle = (TextView) itemView.findViewById(R.id.sales_target_title);
        stName = (TextView) itemView.findViewById(R.id.sales_target_name);
        stMoney = (TextView) itemView.findViewById(R.id.sales_target_money);
        sales_target_ll = (LinearLayout) itemView.findViewById(R.id.sales_target_ll);
        modify_target = (RippleView) itemView.findViewById(R.id.modify_target);

        // A non-null company means a company account, which may always edit. Otherwise the
        // employee's is_main flag must equal 1.
        if (AuthorityBean.getInstance().getAuthority().getContent().getCompany() != null) {
            modify = true;
        } else if (AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getIs_main() == 1) {
            modify = true;
        }
    }

    /**
     * Department variant, which is bound with the row's adapter position so that an edit reply can
     * refresh the right item.
     */
    public void initData(final SalesDepartmentSales sales, final int position){
        stTitle.setText(sales.getDepartment().getName());
        if (sales.getSale() != null) {
            sales_target_ll.setVisibility(View.VISIBLE);
            // The amount and unit are concatenated with no separator, so amount 5000 with unit "X"
            // displays as "5000X".
            stMoney.setText(sales.getSale().getSale().getAmount() + sales.getSale().getSale().getSaleUnit());
            stName.setText(sales.getSale().getSale().getName() + "年度销售任务：");
        } else {
            // With no sale the whole amount block is hidden, and the content tap below does
            // nothing.
            sales_target_ll.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it always captures this row's sales object
        // rather than one from a recycled row.
        target_content.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (sales.getSale() != null) {
                    // The action "fragments" carries type "add" and the department sales object to
                    // any local receiver listening for it.
                    Intent intent = new Intent("fragments");
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "add");
                    bundle.putSerializable("sales", sales);
                    intent.putExtras(bundle);
                    LocalBroadcastManager manageFragment = LocalBroadcastManager.getInstance(activity);
                    manageFragment.sendBroadcast(intent);
                }
            }
        });
        // Visibility is set on every bind because a recycled holder may have shown or hidden the
        // button for a previous row.
        if (modify){
            modify_target.setVisibility(View.VISIBLE);
        } else {
            modify_target.setVisibility(View.GONE);
        }
        modify_target.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (modify) {
                    manageFragment = LocalBroadcastManager.getInstance(activity);
                    // Unregistering before registering keeps modifyTarget registered at most once,
                    // however many times the button is tapped.
                    manageFragment.unregisterReceiver(modifyTarget);
                    manageFragment.registerReceiver(modifyTarget, new IntentFilter("modifyTarget"));
                    Intent intent = new Intent(activity, PopupSubmitWindow.class);
                    Bundle bundles = new Bundle();
                    // Type "2" marks a department edit. The uuid, position and sales object ride
                    // along, and modifyTarget later refreshes whatever position its reply bundle
                    // carries.
                    bundles.putString("type", "2");
                    bundles.putString("uuid", uuid);
                    bundles.putInt("position", position);
                    bundles.putSerializable("sales", sales);
                    intent.putExtras(bundles);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Staff variant. Besides binding, it may widen edit rights to managers before the edit
     * button's visibility is decided.
     */
    public void initData(final SalesStaffSales sales, final int position) {
        stTitle.setText(sales.getStaff().getName());
        if (sales.getSale() != null) {
            sales_target_ll.setVisibility(View.VISIBLE);
            stMoney.setText(sales.getSale().getSale().getAmount() + sales.getSale().getSale().getSaleUnit());
            stName.setText(sales.getSale().getSale().getName() + "年度销售任务：");
        } else {
            sales_target_ll.setVisibility(View.GONE);
        }
        // If the authority has no employee, as with a company account, the exception is swallowed
        // and modify keeps the value the constructor gave it.
        try {
            if (AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getIs_manager() == 1) {
                modify = true;
            }
        } catch (Exception e) {

        }

        if (modify){
            modify_target.setVisibility(View.VISIBLE);
        } else {
            modify_target.setVisibility(View.GONE);
        }
        modify_target.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Editing needs the staff member's sale, its nested sale and that sale's uuid all
                // present; otherwise the tap does nothing. Unlike the department edit, this path
                // registers no receiver.
                if (sales.getSale() != null && sales.getSale().getSale() != null && sales.getSale().getSale().getUuid() != null) {
                    Intent intent = new Intent(activity, PopupSubmitWindow.class);
                    Bundle bundles = new Bundle();
                    // Type "3" marks a staff edit. "uuid" keeps the holder's uuid, while "uuid1"
                    // carries the staff sale's own uuid.
                    bundles.putString("type", "3");
                    bundles.putString("uuid", uuid);
                    bundles.putString("uuid1", sales.getSale().getSale().getUuid());
                    bundles.putInt("position", position);
                    bundles.putSerializable("sales", sales);
                    intent.putExtras(bundles);
                    activity.startActivity(intent);
                }
            }
        });
        target_content.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The staff detail screen opens only with edit rights. It receives the department
                // uuid as "duuid", look set to true and the period of the colleague's share, so only a share opens it.
                if (modify && sales.getSale() != null) {
                    Intent intent = new Intent(activity, EmployeeTargetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", uuid);
                    bundle.putString("name", sales.getStaff().getName());
                    bundle.putString("duuid", duuid);
                    bundle.putSerializable("sales", sales);
                    bundle.putString("startTime", sales.getSale().getSale().getStartTime());
                    bundle.putString("endTime", sales.getSale().getSale().getEndTime());
                    // The amount is sent as a String, so the receiving screen reads it with
                    // getString rather than a numeric getter.
                    bundle.putString("amount", String.valueOf(sales.getSale().getSale().getAmount()));
                    bundle.putString("saleUnit", sales.getSale().getSale().getSaleUnit());
                    bundle.putBoolean("look", true);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Registered only by the department edit button. It unregisters itself first, so each
     * registration handles exactly one "modifyTarget" reply.
     */
    private BroadcastReceiver modifyTarget = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            try {
                Bundle bundle = intent.getExtras();
                // Takes the updated details and the position from the reply and has the adapter
                // refresh that single item. Only ExecutionError is caught here, so other runtime
                // exceptions from this block propagate.
                SalesTargetDetails details = (SalesTargetDetails) bundle.getSerializable("SalesTargetDetails");
                adapter.refreshItem(bundle.getInt("position"), details);
            } catch (ExecutionError e) {

            }

        }
    };
}
