/*
 * Shows one saved address as a RecyclerView row and turns taps on its parts into callbacks. bind
 * stores the AddressContent and fills in the name, phone, joined address and default marker. Every
 * click handler reads that stored address, so bind must run before the row can be tapped. Delete,
 * default and item taps go to an optional AddressClickedListener and are dropped when none is set.
 * The edit button opens NewAddressActivity_ itself.
 */
package com.example.lovec.vintners.view.offer;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.address.AddressContent;
import com.example.lovec.vintners.parcelable.AddressParcelable;
import com.example.lovec.vintners.ui.quotation_system.NewAddressActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_address_layout)
public class AddressListItem extends FrameLayout {

    @ViewById(R.id.address_layout_userName)
    TextView tvName;
    @ViewById(R.id.address_layout_Phone)
    TextView tvPhone;
    @ViewById(R.id.address_layout_Address)
    TextView tvAddress;
    @ViewById(R.id.address_layout_selectText)
    TextView tvDefault;
    @ViewById(R.id.address_layout_selectImg)
    ImageView ivDefault;

    private AddressContent address;


    public AddressListItem(Context context) {
        super(context);
        // RecyclerView layout params give the row the full width and the height of its content.
        setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(AddressContent address) {
        this.address = address;
        // Parts are joined with no separator, skipping any that are empty or the literal text
        // "null". For example, province "P", an empty city, district "D" and address "A" give
        // "PDA".
        StringBuffer addressSB = new StringBuffer();
        if (!TextUtils.isEmpty(address.getProvince())&&!address.getProvince().equals("null")) {
            addressSB.append(address.getProvince());
        }
        if (!TextUtils.isEmpty(address.getCity())&&!address.getCity().equals("null")) {
            addressSB.append(address.getCity());
        }
        if (!TextUtils.isEmpty(address.getDistrict())&&!address.getDistrict().equals("null")) {
            addressSB.append(address.getDistrict());
        }
        if (!TextUtils.isEmpty(address.getAddress())&&!address.getAddress().equals("null")) {
            addressSB.append(address.getAddress());
        }
        tvAddress.setText(addressSB.toString());
        // One default flag picks both the label and the icon, so the two always agree.
        tvDefault.setText(address.getDefault() ? "默认地址" : "设为默认");
        ivDefault.setImageResource(address.getDefault() ?
                R.mipmap.address_select : R.mipmap.address_unselect);
        tvName.setText(address.getContact());
        tvPhone.setText(address.getPhone());
    }

    @Click(R.id.address_layout_button_edit)
    void editAddress() {

        Intent intent = new Intent("com.example.lovec.vintners.view.offer.AddressListItem.editAddress");
        AddressParcelable addressParcelable = new AddressParcelable();
        addressParcelable.setAddress(address.getAddress());
        addressParcelable.setCity(address.getCity());
        addressParcelable.setContact(address.getContact());
        addressParcelable.setDistrict(address.getDistrict());
        // Latitude and longitude go into the parcelable as strings built with String.valueOf.
        addressParcelable.setLatitude(String.valueOf(address.getLatitude()));
        addressParcelable.setLongitude(String.valueOf(address.getLongitude()));
        addressParcelable.setPhone(address.getPhone());
        addressParcelable.setId(address.getId().intValue());
        addressParcelable.setProvince(address.getProvince());
        intent.putExtra("address", addressParcelable);
        // Opens the edit screen with request code 1000, passing the parcelable along with the id
        // as text.
        NewAddressActivity_.intent(getContext()).mofigyAddressParcelable(addressParcelable)
                .modifyAddressId(String.valueOf(address.getId())).startForResult(1000);
    }

    @Click(R.id.address_layout_button_delete)
    void deleteAddress() {
        if (listener != null) {
            listener.onAddressDelete(address);
        }
    }

    @Click(R.id.address_layout_selectText)
    void setDefault() {
        if (listener != null) {
            listener.onAddressDefault(address);
        }
    }

    /**
     * Tapping the select icon and tapping the name (below) both report the same onItemClick.
     */
    @Click(R.id.address_layout_selectImg)
    void setItemClick1()
    {
        if (listener != null) {
            listener.onItemClick(address);
        }
    }

    @Click(R.id.address_layout_userName)
    void setItemClick2()
    {
        if (listener != null) {
            listener.onItemClick(address);
        }
    }
    private AddressClickedListener listener;

    public AddressClickedListener getListener() {
        return listener;
    }

    public void setListener(AddressClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the AddressContent most recently passed to bind.
     */
    public interface AddressClickedListener {
        void onAddressDelete(AddressContent address);

        void onAddressDefault(AddressContent address);

        void onItemClick(AddressContent address);
    }
}
