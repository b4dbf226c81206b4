/*
 * Loads a Facebook native ad for later full-screen display and reports the result through a
 * FullAdCallback. The constructor starts loading at once. Each loadAd call replaces nativeAd with
 * a new request and clears adLoaded until that request succeeds.
 */
package com.sollarel.fb;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public final class FacebookFullAd {
    public static final String TAG = "GWFBFull";

    protected NativeAd nativeAd;

    public boolean adLoaded;

    private Context context;
    private final String placementId;
	
	public FacebookFullAd(Activity context, final String placementId) {

		 this.context = context;
		 this.placementId = placementId;
    	 
		 // The callback is only checked when events arrive, so assign it right after construction.
		 // A load that finishes before then still sets adLoaded but sends no onAdLoaded.
		 loadAd();
	}
	    
	static void logDebug(String msg) {
    	if (NativeBannerAd.debugLogging)
    		Log.e(TAG, msg);
    }
    
    public void loadAd() {
    	setAdLoaded(false);    	
        nativeAd = new NativeAd(context, placementId);    	
        logDebug("loadNewNativeAd ");
        nativeAd.adListener = new AdListener() {
					
					@Override
					public void onAdLoaded(final Ad ad) {
				        logDebug("onAdLoaded");
				        // Ignores results from an ad that a later loadAd call has already
				        // replaced.
				        if (nativeAd == null || nativeAd != ad)
				            return;
				        setAdLoaded(true);	
				        logDebug("onAdLoaded fwd");
				        if (callback != null)
				        	callback.onAdLoaded();
					}
					
					@Override
					public void onError(AdError e) {
				        if (callback != null)
				        	callback.onAdError(e);
					}
					
					@Override
					public void onAdClicked() {
				        logDebug("FB onAdClicked");
					}
				};
        // ALL asks the SDK to precache every media asset before it reports a load.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    public FullAdCallback callback;
    
    public interface FullAdCallback {
        public void onAdError(AdError adError);
		public void onAdLoaded();
        public void onAdClosed();
    }

    public void setAdLoaded(boolean adLoaded) {
    	this.adLoaded = adLoaded; 
    	logDebug("setAdLoaded " + this.adLoaded);
    }

}
