package com.brilavo.bkvv.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of three strings, written and read as one string array in the same order.
 */
public class ChanDai implements Parcelable {

	private String firstValue = "";
	private String secondValue = "";
	private String thirdValue = "";

	public ChanDai() {
		super();
	}

	public ChanDai(Parcel in) {
		// The array length must match the three values written by writeToParcel, or
		// readStringArray will not fill it.
		String[] data = new String[3];

		in.readStringArray(data);
		this.firstValue = data[0];
		this.secondValue = data[1];
		this.thirdValue = data[2];
	}

	public final String getSecondValue() {
		return secondValue;
	}

	public final void setFirstValue(String name) {
		this.firstValue = name;
	}

	public final String getFirstValue() {
		return firstValue;
	}

	public final void setThirdValue(String year) {
		this.thirdValue = year;
	}

	public final String getThirdValue() {
		return thirdValue;
	}

	public final void setSecondValue(String ranking) {
		this.secondValue = ranking;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeStringArray(new String[] { this.firstValue, this.secondValue,
				this.thirdValue });
	}

	public static final Parcelable.Creator CREATOR = new ChanDaiCreator();

}
