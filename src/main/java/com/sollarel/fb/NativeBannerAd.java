/*
 * Places an inflated native ad banner into a caller's RelativeLayout and fills it when a Facebook
 * native ad loads. The constructor stores the layout settings and calls loadAd. loadAd inflates
 * and attaches the banner view once, then starts a new NativeAd request. The listener fills the
 * views, styles them with the fixed colors and registers the banner for clicks. Clicks start a
 * fresh load, errors hide the banner, and setViewVisibility only shows it once an ad has loaded.
 */
package com.sollarel.fb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.garbetia.crossy.blocks.R;

public final class NativeBannerAd {
    public static final String TAG = "GWFB";
    public static final int NATIVE_TITLE_COLOR = Color.BLACK;
    public static final int NATIVE_DISCRIPTION_COLOR = Color.parseColor("#848484");
    public static final int NATIVE_CTA_TEXT_COLOR = Color.WHITE;
    public static final int NATIVE_CTA_BUTTON_COLOR = Color.parseColor("#009688");
    public static final int NATIVE_BG_COLOR = Color.WHITE;
    public static boolean debugLogging = false;
    protected NativeAd facebookNativeAd;

    public boolean adLoaded;
    private AdChoicesView adChoicesView;
    private NativeAdListener listener;
    private RelativeLayout parentLayout;
    private int adWidth;
    private int defaultRule;
    private int extraRule;
    private Context context;
    private final String placementId;
	private boolean largeLayout;
	
	public NativeBannerAd(Activity context, String placementId, RelativeLayout parentLayout, int adWidth, boolean largeLayout, int defaultAlignmentAndPosition) {

		 this.context = context;
		 this.placementId = placementId;
		 this.parentLayout = parentLayout;
		 this.adWidth = adWidth;
		 this.largeLayout = largeLayout;
		 // The banner is always pinned to the parent's bottom, and the caller's value is added as
		 // a second RelativeLayout rule.
		 defaultRule = RelativeLayout.ALIGN_PARENT_BOTTOM;        
		 extraRule = defaultAlignmentAndPosition;
		 loadAd();
	}
	    
    public static void applyRoundedBackground(View adChoicesView, int backgroundColor) {
		  GradientDrawable background = new GradientDrawable();
		  background.setShape(GradientDrawable.RECTANGLE);
		  // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
		  // bottom-left corners, so only the bottom-right corner is rounded, with radius 25.
		  background.setCornerRadii(new float[] {0,0,0,0,25,25,0,0});
		  background.setColor(backgroundColor);
		  adChoicesView.setBackgroundDrawable(background);
	}	

    static void logDebug(String msg) {
    	if (debugLogging)
    		Log.e(TAG, msg);
    }
    
    /**
     * Inflated by the first loadAd and reused by every later load, so the banner is attached to
     * parentLayout only once.
     */
    RelativeLayout adView;
	
    public void loadAd() {
    	setAdLoaded(false);
    		logDebug("fbCustomNativeView " + adView);
    	
    	if (adView == null) {  
    		RelativeLayout.LayoutParams params;
    		// Inflated against the parent but not attached, so the width and rules set below take
    		// effect when it is added.
    		adView = (RelativeLayout) LayoutInflater.from(context).inflate(largeLayout ? R.layout.fb_natvead_banner_large : R.layout.fb_natvead_banner, parentLayout, false);
    		params = new RelativeLayout.LayoutParams(adWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params.addRule(defaultRule);
	        params.addRule(extraRule);
	        parentLayout.addView(adView, params);

        		logDebug("added fbCustomNativeView");
    	}
    	
    		
        facebookNativeAd = new NativeAd(context, placementId);    	
        logDebug("loadNewNativeAd addView");
        facebookNativeAd.adListener = new AdListener() {
					
					@Override
					public void onAdLoaded(final Ad ad) {
				        logDebug("onAdLoaded");
				        // Drops results from an ad that a later loadAd call replaced, for instance
				        // after a click.
				        if (facebookNativeAd == null || facebookNativeAd != ad)
				            return;
				        setAdLoaded(true);	
				        logDebug("onAdLoaded fwd");
						// Releases earlier registrations before the ad is tied to adView at the
						// end of this callback.
						facebookNativeAd.unregisterView();
				        adChoicesView = new AdChoicesView(context, facebookNativeAd);
				        NativeBannerAd.applyRoundedBackground(adChoicesView, Color.parseColor("#88000000"));
				        adView.addView(adChoicesView);
				        // If the layout has no call-to-action view, the banner shows only the
				        // AdChoices view but is still registered.
				        if (adView.findViewById(R.id.native_ad_call_to_action) == null) {
				        	logDebug("custom native view not found");
				        } else {
				        	logDebug("inflateAd");
				        	ImageView iconView = (ImageView) adView.findViewById(R.id.native_ad_icon);
				        	TextView titleView = (TextView) adView.findViewById(R.id.native_ad_title);
				        	TextView shortView = (TextView) adView.findViewById(R.id.native_ad_short);
				        	TextView bodyView = (TextView) adView.findViewById(R.id.native_ad_body);
				        	Button ctaButton = (Button) adView.findViewById(R.id.native_ad_call_to_action);
				        	titleView.setTextColor(NATIVE_TITLE_COLOR);
				        	ctaButton.setTextColor(NATIVE_CTA_TEXT_COLOR);
				        	ctaButton.setBackgroundColor(NATIVE_CTA_BUTTON_COLOR);
				        	bodyView.setTextColor(NATIVE_DISCRIPTION_COLOR);
				        	adView.setBackgroundColor(NATIVE_BG_COLOR);
				        	ctaButton.setText(facebookNativeAd.getAdCallToAction());
				        	ctaButton.setVisibility(View.VISIBLE);
				        	titleView.setText(facebookNativeAd.getAdTitle());
				        	bodyView.setText(facebookNativeAd.getAdBody());
				        	shortView.setText(facebookNativeAd.getAdSocialContext());
				        	if (iconView != null)
				        		NativeAd.downloadAndDisplayImage(facebookNativeAd.getAdIcon(), iconView);
				        }
				        facebookNativeAd.registerViewForInteraction(adView);
					}
					
					@Override
					public void onError(AdError error) {
				        // Hides the banner on failure; a later successful load does not show it
				        // again until a caller does.
				        setViewVisibility(View.GONE);
			            if (listener != null) {
			            	NativeAdListener currentListener = listener;
			            }
					}
					
					@Override
					public void onAdClicked() {
				        // A click immediately requests a replacement ad, which reuses the same
				        // adView.
				        loadAd();
				        logDebug("FB onAdClicked");
					}
				};
        facebookNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    public void setViewVisibility(int visibility) {
      // Hiding always applies, but showing is ignored until an ad has loaded: VISIBLE before the
      // first load does nothing, while GONE is applied at once.
      if (adLoaded || (visibility != View.VISIBLE )) {
    	if (adView != null)
          adView.setVisibility(visibility);
      }
    }

	public void setAdLoaded(boolean adLoaded) {
    	this.adLoaded = adLoaded; 
    	logDebug("setAdLoaded " + this.adLoaded);
    }

    public interface NativeAdListener {
    }
}
