/*
 * Lists the departments and staff of one organisation level in a single RecyclerView, with
 * departments first and staff after them. type chooses the row layout ("1" the selectable person
 * row, "2" a plain name row). selectType chooses which part is counted: "1" both, "3" departments
 * only, anything else staff only, and bind positions are shifted past the departments in that last
 * case. Checking or unchecking a row flips the item's checked flag and sends the local broadcast
 * "data" or "delete", and tapping an unchecked department sends "add" with its id and name.
 * setArrayList replaces both lists and clean empties them.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.look.LookContentListDepartment;
import com.example.jswcrm.json.look.LookContentListStaff;

import java.util.ArrayList;

public class LookOverDepartmentAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row layout selector: "1" builds MyViewHolder rows and "2" builds MyViewHolders rows; other
     * values make onCreateViewHolder return null.
     */
    String type;
    ArrayList<LookContentListStaff> staff = new ArrayList<>();
    ArrayList<LookContentListDepartment> arrayList = new ArrayList<>();
    Activity activity;
    /**
     * Which lists are counted: "1" departments and staff, "3" departments only, any other value
     * staff only; "2" also hides the select icons.
     */
    String selectType;

    public ArrayList<LookContentListDepartment> getArrayList() {
        return arrayList;
    }

    /**
     * Set from the parent in onCreateViewHolder, which runs before any bind, so staff rows can use
     * it to load head images.
     */
    Context mContext;

    public LookOverDepartmentAdapter(String type, Activity activity,String selectType) {
        this.type = type;
        this.activity = activity;
        this.selectType = selectType;
    }

    public ArrayList<LookContentListStaff> getStaff() {
        return staff;
    }

    /**
     * Keeps both caller lists as given rather than copies, and rebinds every row.
     */
    public void setArrayList(ArrayList<LookContentListDepartment> arrayList, ArrayList<LookContentListStaff> staff) {
        this.arrayList = arrayList;
        this.staff = staff;
        notifyDataSetChanged();
    }

    /**
     * Clears the lists in place, which also empties any lists a caller passed to setArrayList.
     */
    public void clean() {
        arrayList.clear();
        staff.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (type.equals("1")) {
            return new MyViewHolder(LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.look_over_person_item, parent, false));
        } else if ("2".equals(type)) {
            return new MyViewHolders(LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.look_over_select_person_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When only staff are counted, positions are shifted past the departments.
        if (!"1".equals(selectType) && !"3".equals(selectType)) position += arrayList.size();
        // Positions below the department count bind a department and the rest bind staff, e.g.
        // with 3 departments and 2 staff under selectType "1" the count is 5 and position 4 binds
        // staff.get(1); under selectType "2" the count is 2 and position 0 becomes 3, binding
        // staff.get(0).
        if ("1".equals(type)) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (position < arrayList.size()) {
                myViewHolder.initViews(arrayList.get(position), position);
            } else {
                myViewHolder.initViews(staff.get(position - arrayList.size()), position);
            }
        } else if ("2".equals(type)) {
            MyViewHolders myViewHolders = (MyViewHolders) holder;
            if (position < arrayList.size()) {
                myViewHolders.initViews(arrayList.get(position), position);
            } else {
                myViewHolders.initViews(staff.get(position - arrayList.size()), position);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts only the part named by selectType, and onBindViewHolder shifts positions to
        // match.
        if ("1".equals(selectType)) {
            return (arrayList.size() + staff.size());
        } else if ("3".equals(selectType)) {
            return (arrayList.size());
        } else {
            return (staff.size());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView look_over_person_headImg;
        TextView look_over_person_name, look_over_person_num;
        RippleView itme;
        ImageView look_over_person_select, look_over_person_enter;

        public MyViewHolder(View itemView) {
            super(itemView);
            look_over_person_select = (ImageView) itemView.findViewById(R.id.look_over_person_select);
            look_over_person_headImg = (RoundImageView) itemView.findViewById(R.id.look_over_person_headImg);
            look_over_person_name = (TextView) itemView.findViewById(R.id.look_over_person_name);
            itme = (RippleView) itemView.findViewById(R.id.select_Department_personnel);
            look_over_person_enter = (ImageView) itemView.findViewById(R.id.look_over_person_enter);
            look_over_person_num = (TextView) itemView.findViewById(R.id.look_over_person_num);
        }

        /**
         * Binds a department row; the position passed in is kept so selectRefreshList can find the
         * department again.
         */
        public void initViews(final LookContentListDepartment content, final int position) {
            look_over_person_num.setVisibility(View.VISIBLE);
            // The count label shows people and sub-departments, e.g. 3 staff and 2 children give
            // "3人 2部门", 0 staff and 2 children give "2部门", and it is hidden when both are zero.
            if (content.getStaff_num() == 0 && content.getChild_num() == 0) {
                look_over_person_num.setVisibility(View.GONE);
            } else {
                look_over_person_num.setVisibility(View.VISIBLE);
                if (content.getStaff_num() == 0 && content.getChild_num() > 0) {
                    look_over_person_num.setText(content.getChild_num() + "部门");
                } else if (content.getStaff_num() > 0 && content.getChild_num() > 0) {
                    look_over_person_num.setText(content.getStaff_num() + "人 " + content.getChild_num() + "部门");
                } else if (content.getStaff_num() > 0 && content.getChild_num() <= 0) {
                    look_over_person_num.setText(content.getStaff_num() + "人");
                } else {
                    look_over_person_num.setVisibility(View.GONE);
                }

            }
            look_over_person_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRefreshList(position, 1);
                }
            });
            // A checked department shows the selected icon and hides the enter arrow, matching the
            // row tap below that only acts on unchecked departments.
            if (content.getChecked() != null && content.getChecked()) {
                look_over_person_select.setImageResource(R.drawable.yxsk_xz);
                look_over_person_enter.setVisibility(View.GONE);
            } else {
                look_over_person_select.setImageResource(R.drawable.yxsk_wxz);
                look_over_person_enter.setVisibility(View.VISIBLE);
            }
            // In selectType "2" the select icon is hidden, so rows cannot be toggled from it.
            if (selectType.equals("2")) {
                look_over_person_select.setVisibility(View.GONE);
            } else {
                look_over_person_select.setVisibility(View.VISIBLE);
            }
            itme.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // A null flag counts as unchecked. Only an unchecked
                    // department sends the local "add" broadcast with its id and name.
                    if (content.getChecked() == null || !content.getChecked()) {
                        Intent intent = new Intent("add");
                        Bundle bundle = new Bundle();
                        bundle.putString("id", String.valueOf(content.getId()));
                        bundle.putString("title", content.getName());
                        intent.putExtras(bundle);
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
            });
            look_over_person_name.setText(content.getName() == null ? "" : content.getName());
        }

        /**
         * Binds a staff row; position is the adapter-level index, which selectRefreshList turns
         * back into a staff index by subtracting the department count.
         */
        public void initViews(final LookContentListStaff content, final int position) {
            look_over_person_num.setVisibility(View.GONE);
            look_over_person_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRefreshList(position, 2);
                }
            });
            if (content.getChecked() != null && content.getChecked()) {
                look_over_person_select.setImageResource(R.drawable.yxsk_xz);
            } else {
                look_over_person_select.setImageResource(R.drawable.yxsk_wxz);
            }
            // Staff rows have no lower level, so the enter arrow stays hidden along with the count
            // label.
            look_over_person_enter.setVisibility(View.GONE);
            if (selectType.equals("2")) {
                look_over_person_select.setVisibility(View.GONE);
            } else {
                look_over_person_select.setVisibility(View.VISIBLE);
            }
            // Tapping the whole staff row toggles it the same way as the select icon.
            itme.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    selectRefreshList(position, 2);
                }
            });
            // The head image path is built from the staff's company uuid and staff uuid under a
            // fixed media host, ending in /face/ plus the staff uuid and .png.
            MyApplication.setGlideHead(mContext, "http://media-bucket.example/" + content.getCompany_uuid() + "/face/" + content.getStaff_uuid() + ".png", look_over_person_headImg);
            look_over_person_name.setText(content.getName() == null ? "" : content.getName());
        }
    }

    /**
     * Toggles a checked flag and broadcasts the change. Unchecking sends "delete" and checking
     * sends "data" with ft false. Departments use bundle type "1" and key "ld", staff use type "2"
     * and key "ls". A null flag counts as unchecked.
     */
    public void selectRefreshList(int position, int type) {
        // Type 1 means a department and any other value a staff member; the loop only matches the
        // position against a valid index, so an out-of-range position changes nothing.
        if (1 == type) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position) {
                    // Boolean.TRUE.equals treats a null flag as unchecked without unboxing it.
                    if (Boolean.TRUE.equals(arrayList.get(position).getChecked())) {
                        arrayList.get(position).setChecked(false);
                        Intent intent = new Intent("delete");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putSerializable("ld", arrayList.get(position));
                        intent.putExtras(bundle);
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                        localBroadcastManager.sendBroadcast(intent);
                    } else {
                        arrayList.get(position).setChecked(true);
                        Intent intent = new Intent("data");
                        Bundle bundle = new Bundle();
                        // Both broadcasts built in this method send ft as false.
                        bundle.putBoolean("ft", false);
                        bundle.putString("type", "1");
                        bundle.putSerializable("ld", arrayList.get(position));
                        intent.putExtras(bundle);
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
            }
        } else {
            // Staff positions arrive offset by the department count, e.g. with 3 departments
            // position 4 gives staff index 1.
            int position2 = position - arrayList.size();
            for (int i = 0; i < staff.size(); i++) {
                if (i == position2) {
                    if (Boolean.TRUE.equals(staff.get(position2).getChecked())) {
                        staff.get(position2).setChecked(false);
                        Intent intent = new Intent("delete");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        bundle.putSerializable("ls", staff.get(position2));
                        intent.putExtras(bundle);
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                        localBroadcastManager.sendBroadcast(intent);
                    } else {
                        staff.get(position2).setChecked(true);
                        Intent intent = new Intent("data");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ft", false);
                        bundle.putString("type", "2");
                        bundle.putSerializable("ls", staff.get(position2));
                        intent.putExtras(bundle);
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                        localBroadcastManager.sendBroadcast(intent);
                    }

                }
            }
        }
        // Rebinds every row so the select icons and enter arrows show the new flags.
        notifyDataSetChanged();
    }

    /**
     * Plain name rows used when type is "2".
     */
    class MyViewHolders extends RecyclerView.ViewHolder {
        TextView client_name;
        RippleView rippleView;

        public MyViewHolders(View itemView) {
            super(itemView);
            // The inflated root itself is the RippleView, so it is cast directly instead of being
            // looked up by id.
            rippleView = (RippleView) itemView;
            client_name = (TextView) itemView.findViewById(R.id.client_name);
        }

        public void initViews(LookContentListDepartment content, final int position) {
            client_name.setText(content.getName());
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                }
            });
        }

        public void initViews(LookContentListStaff content, final int position) {
            client_name.setText(content.getName());
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                }
            });
        }
    }
}
