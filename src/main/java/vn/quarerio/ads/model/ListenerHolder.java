/*
 * Serializable wrapper around an AdsListener. Its constructor raises AdsUtils.counter only when
 * AdConfig.count is already nonzero, the mirror of what ListenerParcelable does.
 */
package vn.quarerio.ads.model;

import java.io.Serializable;

import vn.quarerio.ads.AdsListener;
import vn.quarerio.ads.util.AdsUtils;

public class ListenerHolder implements Serializable{
	private static final long serialVersionUID = 1L;
	AdsListener listener;
	
	public ListenerHolder(AdsListener listener) {
		this.listener = listener;
		if(AdConfig.count != 0){
			AdsUtils.counter++;
		}
	}
	
	public AdsListener getAdsListener(){
		return listener;
	}
	
	public void setAdsListener(AdsListener listener){
		this.listener = listener;
	}
}
