/*
 * Parcel creator for ListenerParcelable: createFromParcel rebuilds one through its package
 * constructor, and newArray returns an array of nulls.
 */
package vn.quarerio.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

class ListenerCreator implements Parcelable.Creator<ListenerParcelable>{

	@Override
	public ListenerParcelable createFromParcel(Parcel parcel) {
		return new ListenerParcelable(parcel, null);
	}

	@Override
	public ListenerParcelable[] newArray(int size) {
		return new ListenerParcelable[size];
	}

}
