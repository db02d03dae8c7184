/*
 * Lets the Parcelable framework rebuild ChanDai objects through ChanDai(Parcel) and create typed
 * ChanDai arrays.
 */
package com.brilavo.bkvv.util;

import android.os.Parcel;
import android.os.Parcelable;

final class ChanDaiCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel in) {
        return new ChanDai(in);
    }

    public final Object[] newArray(int size) {
        return new ChanDai[size];
    }
}
