package com.sollarel.fb;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.c;
import com.facebook.ads.g;

public final class FacebookFullAd {
    public static final String TAG = "GWFBFull";

    protected g nativeAd;

    public boolean adLoaded;

    private Context context;
    private final String placementId;
	
	public FacebookFullAd(Activity context, final String placementId) {

		 this.context = context;
		 this.placementId = placementId;
    	 
		 loadAd();
	}
	    
	static void logDebug(String msg) {
    	if (NativeBannerAd.debugLogging)
    		Log.e(TAG, msg);
    }
    
    public void loadAd() {
    	setAdLoaded(false);    	
        nativeAd = new g(context, placementId);    	
        logDebug("loadNewNativeAd ");
        nativeAd.a = new c() {
					
					@Override
					public void a(final com.facebook.ads.a_2 ad) {
				        logDebug("onAdLoaded");
				        if (nativeAd == null || nativeAd != ad)
				            return;
				        setAdLoaded(true);	
				        logDebug("onAdLoaded fwd");
				        if (callback != null)
				        	callback.onAdLoaded();
					}
					
					@Override
					public void a(com.facebook.ads.b e) {
				        if (callback != null)
				        	callback.onAdError(e);
					}
					
					@Override
					public void a() {
				        logDebug("FB onAdClicked");
					}
				};
        nativeAd.a(com.facebook.ads.g.b.e);
    }

    public FullAdCallback callback;
    
    public interface FullAdCallback {
        public void onAdError(com.facebook.ads.b adError);
		public void onAdLoaded();
        public void onAdClicked();
    }

    public void setAdLoaded(boolean adLoaded) {
    	this.adLoaded = adLoaded; 
    	logDebug("setAdLoaded " + this.adLoaded);
    }

}
