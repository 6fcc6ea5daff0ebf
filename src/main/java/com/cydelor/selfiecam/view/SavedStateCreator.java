/*
 * Parcelable creator for WheelMenu.SavedState: createFromParcel delegates to its Parcel
 * constructor, and newArray allocates a typed array of the requested size.
 */
package com.cydelor.selfiecam.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<WheelMenu.SavedState> {
    SavedStateCreator() {
    }

    @Override
    public WheelMenu.SavedState createFromParcel(Parcel source) {
        return new WheelMenu.SavedState(source);
    }

    @Override
    public WheelMenu.SavedState[] newArray(int size) {
        return new WheelMenu.SavedState[size];
    }
}
