/*
 * Shows either a customer's addresses or its contacts in one RecyclerView, chosen by the type
 * string given at construction. Types "1" and "3" use the address list and address row layout, "2"
 * uses the contact list and contact row layout, and any other value gives zero items. Callers fill
 * the lists through setAddresses or setConstants, which replace the list reference and refresh the
 * view. Address rows hand edit, delete, main and default taps to an EditAddressOnClick callback
 * with an action code, and in type "3" a row tap returns the chosen address to the activity
 * instead. Contact rows report taps through EditConstantsOnClick and place phone calls once the
 * CALL_PHONE permission is held.
 */
package com.example.jswcrm.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.control_library.comapny.AddressDetails;
import com.example.control_library.comapny.ConstantsBean;
import com.example.jswcrm.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LookAllAddressOrInformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Both lists start empty in the constructor, so size and clear calls do not meet null unless a
     * setter is handed null.
     */
    private List<AddressDetails> addresses;
    private List<ConstantsBean> constants;
    Activity activity;
    /**
     * Receives address row actions; it is called without a null check, so it has to be set before
     * any address row is tapped.
     */
    EditAddressOnClick editAddressOnClick;
    /**
     * Receives contact row taps; unlike editAddressOnClick it is checked for null before use, so
     * contact rows work without it.
     */
    EditConstantsOnClick constantsOnClick;
    String type;//1所有地址 2联系人 3选择地址

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AddressDetails> getAddresses() {
        return addresses;
    }

    /**
     * Empties only the list that the current type displays and does not notify the RecyclerView,
     * so the caller refreshes the view afterwards.
     */
    public void clear(){
        if ("1".equals(type)||"3".equals(type)){
            addresses.clear();
        }else if ("2".equals(type)){
            constants.clear();
        }
    }
    /*
     * 删除
     * 1 地址
     * 2 联系人
     * */
    public void delete(int position){
        // Only type "1" removes a row here; notifyItemRemoved lets the RecyclerView update just
        // that row instead of rebinding every row.
        if ("1".equals(type)){
            addresses.remove(position);
            notifyItemRemoved(position);
        }else if ("2".equals(type)){
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up on the next
     * refresh, then rebinds all rows.
     */
    public void setAddresses(List<AddressDetails> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public List<ConstantsBean> getConstants() {
        return constants;
    }

    /**
     * Like setAddresses, stores the given list as is and rebinds every row.
     */
    public void setConstants(List<ConstantsBean> constants) {
        this.constants = constants;
        notifyDataSetChanged();
    }

    public LookAllAddressOrInformationAdapter(Activity activity,String type) {
        addresses = new ArrayList<>();
        constants = new ArrayList<>();
        this.activity = activity;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type picks the row layout for every item; other type values give a count of zero, so
        // no holder is requested for them.
        if ("1".equals(type)||"3".equals(type)){
            return new AddressViewHolder(LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.address_list_item,parent,false));
        }else if ("2".equals(type)){
            return new ConstantsViewHolder(LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.constants_list_item,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder having built holders for the same type value, so
        // both methods have to branch on type the same way.
        if ("1".equals(type)||"3".equals(type)){
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            addressViewHolder.initViews(addresses.get(position),activity,position);
        }else if ("2".equals(type)){
            ConstantsViewHolder constantsViewHolder = (ConstantsViewHolder)holder;
            constantsViewHolder.initViews(constants.get(position),activity,position);
        }
    }

    @Override
    public int getItemCount() {
        if ("1".equals(type)||"3".equals(type)){
            return addresses.size();
        }else if ("2".equals(type)){
            return constants.size();
        }
        return 0;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView address_item_name,address_item_phone
                ,address_item_address,address_item_address_type,address_item_address_main,address_item_address_default;
        RippleView address_item_address_edit,address_item_address_delete;
        LinearLayout address_item_address_title,item;
        public AddressViewHolder(View itemView) {
            super(itemView);
            // The inflated root is the LinearLayout that takes the whole-row tap in selection
            // mode.
            item = (LinearLayout)itemView;
            address_item_name = (TextView) itemView.findViewById(R.id.address_item_name);
            address_item_phone = (TextView) itemView.findViewById(R.id.address_item_phone);
            address_item_address = (TextView) itemView.findViewById(R.id.address_item_address);
            address_item_address_type = (TextView) itemView.findViewById(R.id.address_item_address_type);
            address_item_address_edit = (RippleView) itemView.findViewById(R.id.address_item_address_edit);
            address_item_address_delete = (RippleView) itemView.findViewById(R.id.address_item_address_delete);
            address_item_address_title = (LinearLayout)itemView.findViewById(R.id.address_item_address_title);
            address_item_address_main = (TextView) itemView.findViewById(R.id.address_item_address_main);
            address_item_address_default = (TextView) itemView.findViewById(R.id.address_item_address_default);
        }

        /**
         * Fills one address row and wires its taps; the position captured here is passed back
         * unchanged to the callback.
         */
        public void initViews(final AddressDetails details,final Activity activity, final int position){
            // In selection mode the title bar with the main and default toggles is hidden, and a
            // row tap returns the address as the serializable extra "address" with result code
            // 100, then closes the activity.
            if ("3".equals(type)){
                address_item_address_title.setVisibility(View.GONE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent= new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("address",details);
                        intent.putExtras(bundle);
                        activity.setResult(100,intent);
                        activity.finish();
                    }
                });
            }else {
                address_item_address_title.setVisibility(View.VISIBLE);
            }
            // Null Boolean flags count as false; only an address that is both default and primary
            // gets the highlighted title background.
            if (details.getDefault() != null&&details.getDefault()&&details.getPrimary()!=null&&details.getPrimary()){
                address_item_address_title.setBackgroundResource(R.drawable.address_top_bottom_d0d0d0_bge2edff);
            }else {
                address_item_address_title.setBackgroundResource(R.drawable.address_top_bottom_d0d0d0_style);
            }
            if (details.getDefault() != null&&details.getDefault()){
                Drawable drawable= getActivity().getResources().getDrawable(R.drawable.dzxx_zdz_mr);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first; the same step repeats for each icon below.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                address_item_address_default.setCompoundDrawables(drawable,null,null,null);
            }else {
                Drawable drawable= getActivity().getResources().getDrawable(R.drawable.dzxx_zdz);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                address_item_address_default.setCompoundDrawables(drawable,null,null,null);
            }
            if (details.getPrimary() != null&&details.getPrimary()){
                Drawable drawable= getActivity().getResources().getDrawable(R.drawable.dzxx_zdz_mr);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                address_item_address_main.setCompoundDrawables(drawable,null,null,null);
            }else {
                Drawable drawable= getActivity().getResources().getDrawable(R.drawable.dzxx_zdz);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                address_item_address_main.setCompoundDrawables(drawable,null,null,null);
            }
            // getConstant() is dereferenced without a check, so each address is expected to carry
            // a contact; a null real name shows as empty text.
            address_item_name.setText(details.getConstant().getRealName()==null?"":details.getConstant().getRealName());
            // Only the first information entry is shown as the phone. When the list is null or
            // empty the phone text is cleared.
            if (details.getConstant().getInformation() !=null&&details.getConstant().getInformation().size()>0){
                address_item_phone.setText(details.getConstant().getInformation().get(0).getValue());
            }else {
                address_item_phone.setText("");
            }

            address_item_address.setText(details.getAddress());
            // Action codes passed to the callback are 4 for edit, 3 for delete, 1 for the main
            // toggle and 2 for the default toggle.
            address_item_address_edit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    editAddressOnClick.editAddress(position,4,details);
                }
            });

            address_item_address_delete.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    editAddressOnClick.editAddress(position,3,details);
                }
            });

            address_item_address_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editAddressOnClick.editAddress(position,1,details);
                }
            });
            address_item_address_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editAddressOnClick.editAddress(position,2,details);
                }
            });
        }
    }

    public EditAddressOnClick getEditAddressOnClick() {
        return editAddressOnClick;
    }

    public void setEditAddressOnClick(EditAddressOnClick editAddressOnClick) {
        this.editAddressOnClick = editAddressOnClick;
    }

    /**
     * Callback for address rows; type carries the action code and details the row's address
     * object.
     */
    public interface EditAddressOnClick{
        void editAddress(int position,int type,AddressDetails details);
    }

    /**
     * Holder for one contact row. phone holds the number from the last bind, or null when that
     * contact had no information entries.
     */
    class ConstantsViewHolder extends RecyclerView.ViewHolder implements EasyPermissions.PermissionCallbacks{
        TextView constants_item_name,constants_item_department,constants_item_job;
        RippleView constants_item,constants_phone_item;
        String phone;
        public ConstantsViewHolder(View itemView) {
            super(itemView);
            constants_item_name = (TextView) itemView.findViewById(R.id.constants_item_name);
            constants_item = (RippleView) itemView.findViewById(R.id.constants_item);
            constants_phone_item = (RippleView) itemView.findViewById(R.id.constants_phone_item);
            constants_item_department = (TextView) itemView.findViewById(R.id.constants_item_department);
            constants_item_job = (TextView) itemView.findViewById(R.id.constants_item_job);
        }

        public void initViews(ConstantsBean constantsBean, final Activity activity,final int position){
            if (type.equals("3")){

            }
            constants_item_name.setText(constantsBean.getRealName());
            if (!TextUtils.isEmpty(constantsBean.getDepartment())){
                constants_item_department.setText(constantsBean.getDepartment());
            }
            // The job line is hidden when empty so it takes no space in the row.
            if (!TextUtils.isEmpty(constantsBean.getJob())){
                constants_item_job.setText(constantsBean.getJob());
                constants_item_job.setVisibility(View.VISIBLE);
            }else {
                constants_item_job.setVisibility(View.GONE);
            }
            if (constantsBean.getInformation() != null && constantsBean.getInformation().size()>0 ){
                // phone is set from the first information entry, or cleared when there is none.
                phone = constantsBean.getInformation().get(0).getValue();
            }else {
                phone = null;
            }
            // The row tap reports only the position, and the listener looks the contact up itself.
            constants_item.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (constantsOnClick!=null){
                        constantsOnClick.editConstants(position);
                    }
                }
            });
            // The phone tap reads the phone field at tap time, so it dials the number from this
            // holder's latest bind; with no number the tap does nothing.
            constants_phone_item.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (!TextUtils.isEmpty(phone)){
                        callTask();
                    }
                }
            });
        }
        /**
         * Request code that ties the permission request to the annotated callTask method.
         */
        private static final int RC_CALL_PHONE = 257;
        /**
         * When a granted result for this code is passed to EasyPermissions with this holder as a
         * receiver, the library runs callTask again, which then finds the permission held and
         * dials.
         */
        @AfterPermissionGranted(RC_CALL_PHONE)
        public void callTask() {
            // Dials straight away if CALL_PHONE is already granted; otherwise EasyPermissions asks
            // for it and shows the rationale text.
            if (EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE)) {
                callPhone();
            } else {
                // Request one permission
                EasyPermissions.requestPermissions(activity, "拨打电话需要授权", RC_CALL_PHONE, Manifest.permission.CALL_PHONE);
            }
        }

        /**
         * Permission结果
         */
        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {

        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            // A long toast tells the user the call cannot be placed because permission was
            // refused.
            Toast.makeText(activity, "由于您授权失败，无法拨打电话。", Toast.LENGTH_LONG).show();
        }

        /**
         * Permission结果
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Hands the raw result to EasyPermissions, which routes it to onPermissionsGranted,
            // onPermissionsDenied and the annotated callTask of this holder.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }


        /*
         * 拨打电话逻辑
         * */
        void callPhone(){
            // A null or empty phone shows a toast instead of dialing.
            if (!TextUtils.isEmpty(phone)){
                Intent intents = new Intent(Intent.ACTION_CALL);
                // The number goes after the tel: scheme unchanged, e.g. phone 12345 gives
                // tel:12345.
                Uri data = Uri.parse("tel:" + phone);
                intents.setData(data);
                // Starting ACTION_CALL without CALL_PHONE throws a SecurityException, so the
                // permission is checked again right before the call; if it is missing nothing
                // starts.
                if (ActivityCompat.checkSelfPermission(activity,Manifest.permission.CALL_PHONE) == PackageManager.
                        PERMISSION_GRANTED){
                    activity.startActivity(intents);
                }
            }else {
                Toast.makeText(activity,"联系方式不存在无法拨打.",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callback for contact row taps, given the adapter position of the tapped contact.
     */
    public interface EditConstantsOnClick{
        void editConstants(int position);
    }

    public EditConstantsOnClick getConstantsOnClick() {
        return constantsOnClick;
    }

    public void setConstantsOnClick(EditConstantsOnClick constantsOnClick) {
        this.constantsOnClick = constantsOnClick;
    }
}
