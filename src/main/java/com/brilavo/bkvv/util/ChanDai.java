package com.brilavo.bkvv.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One post of the list: its image's URL, its page's URL and its title, written and read as one
 * string array in that order.
 */
public class ChanDai implements Parcelable {

	private String imageUrl = "";
	private String postUrl = "";
	private String title = "";

	public ChanDai() {
		super();
	}

	public ChanDai(Parcel in) {
		// The array length must match the three values written by writeToParcel, or
		// readStringArray will not fill it.
		String[] data = new String[3];

		in.readStringArray(data);
		this.imageUrl = data[0];
		this.postUrl = data[1];
		this.title = data[2];
	}

	public final String getPostUrl() {
		return postUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { this.imageUrl, this.postUrl,
				this.title });
	}

	public static final Parcelable.Creator CREATOR = new ChanDaiCreator();

}
