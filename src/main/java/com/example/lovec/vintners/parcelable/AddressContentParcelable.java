/*
 * Parcelable subtype of AddressParcelable that adds no fields; it writes and reads the same nine
 * fields in the parent's order.
 */
package com.example.lovec.vintners.parcelable;

import android.os.Parcel;

/**
 * An address handed to the modify screen.
 */
public class AddressContentParcelable extends AddressParcelable {

    public AddressContentParcelable() {
    }

    protected AddressContentParcelable(Parcel in) {
        super(in);
    }

    /**
     * It needs its own CREATOR so that unparceling gives back this subtype instead of the parent
     * type.
     */
    public static final Creator<AddressContentParcelable> CREATOR = new Creator<AddressContentParcelable>() {
        @Override
        public AddressContentParcelable createFromParcel(Parcel in) {
            return new AddressContentParcelable(in);
        }

        @Override
        public AddressContentParcelable[] newArray(int size) {
            return new AddressContentParcelable[size];
        }
    };
}
