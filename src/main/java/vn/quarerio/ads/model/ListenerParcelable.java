/*
 * Wraps an AdsListener so it can cross a Parcel or be serialized. writeToParcel writes the
 * listener with writeValue and the private constructor reads it back with readValue, so the
 * listener must be a type Parcel can write.
 */
package vn.quarerio.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import vn.quarerio.ads.AdsListener;
import vn.quarerio.ads.util.AdsUtils;

public class ListenerParcelable implements Parcelable, Serializable{
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<ListenerParcelable> CREATOR = new ListenerCreator();
	AdsListener listener;
	
	public ListenerParcelable(AdsListener listener) {
		this.listener = listener;
		if(AdsUtils.counter != 0){
			AdConfig.count++;
		}
	}
	
	private ListenerParcelable(Parcel parcel) {
		// Reads with this class's class loader so the listener's class can be resolved on
		// unparcelling.
		listener = (AdsListener) parcel.readValue(ListenerParcelable.class.getClassLoader());
	}

	// Used by ListenerCreator
	ListenerParcelable(Parcel parcel, ListenerParcelable unused) {
		// Reached through ListenerCreator; the second argument is ignored.
		this(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with the readValue calls that rebuild the listener.
		dest.writeValue(listener);
	}
	
	public AdsListener getAdsListener(){
		return listener;
	}
	
	public void setAdsListener(Parcel parcel){
		// Replaces the listener with the next value read from the parcel, not with a listener
		// argument.
		this.listener = (AdsListener) parcel.readValue(ListenerParcelable.class.getClassLoader());
	}
}
