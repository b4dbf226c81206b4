/*
 * Shows a loaded native ad full screen. The static fullAdLoader must hold a FacebookFullAd whose
 * nativeAd has loaded before the activity starts. onCreate detaches that ad from any earlier
 * views, fills the layout's title, body, icon, media and call-to-action, and then registers the ad
 * for clicks. Closing through the close button or the back key runs finish, which tells the
 * loader's callback that the ad closed.
 */
package com.sollarel.fb;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.garbetia.crossy.blocks.R;

import java.util.Arrays;

public class FBNativeFullAdActivity extends Activity {
    public static final String TAG = "GWFBFull";
    /**
     * onCreate and finish both read this shared static field, so it must be set before each launch
     * and must not be replaced while the activity is open.
     */
    public static FacebookFullAd fullAdLoader;
    private RelativeLayout bannerContainer, adContainer;
    private AdChoicesView adChoicesView;
    private MediaView mediaView;
    private Button ctaButton;
	private boolean isPortrait;

	// close with back key
	@Override public void finish() {
		// Both ways of closing end here, so the close notification is sent from this point; the
		// loader's callback must be set whenever the loader is.
		if (fullAdLoader != null)
			fullAdLoader.callback.onAdClosed();
    	logDebug("finish");
		super.finish();
	}

	
 
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_natvead_full);
 
    	isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        adContainer = (RelativeLayout) findViewById(R.id.fb_parent);
        logDebug("nativeFullAd " + fullAdLoader);
        logDebug("nativeFullAd nativeAd " + fullAdLoader.nativeAd);
        // Clears any earlier registration so the ad can be registered with this activity's views
        // at the end of onCreate.
        fullAdLoader.nativeAd.unregisterView();        

        adChoicesView = new AdChoicesView(this, fullAdLoader.nativeAd);
        NativeBannerAd.applyRoundedBackground(adChoicesView, Color.parseColor("#88000000"));
        adContainer.addView(adChoicesView);
        NativeAd nativeAd = fullAdLoader.nativeAd;
        // When the layout lacks the call-to-action view, only the AdChoices view is added, and
        // bannerContainer, mediaView and ctaButton stay null.
        if (adContainer.findViewById(R.id.native_ad_call_to_action) == null) {
            logDebug("custom native view not found");
        } else {
            logDebug("inflateAd");
            bannerContainer = (RelativeLayout) adContainer.findViewById(R.id.fb_parent_banner);
            ImageView iconView = (ImageView) adContainer.findViewById(R.id.native_ad_icon);
            TextView titleView = (TextView) adContainer.findViewById(R.id.native_ad_title);
            TextView shortView = (TextView) adContainer.findViewById(R.id.native_ad_short);
            TextView bodyView = (TextView) adContainer.findViewById(R.id.native_ad_body);
            mediaView = (MediaView) adContainer.findViewById(R.id.native_ad_media);
            mediaView.setAutoplay(AdSettings.isVideoAutoplay());
            ctaButton = (Button) adContainer.findViewById(R.id.native_ad_call_to_action);
            ctaButton.setText(nativeAd.getAdCallToAction());
            ctaButton.setVisibility(View.VISIBLE);
            titleView.setText(nativeAd.getAdTitle());
            shortView.setText(nativeAd.getAdSocialContext());
            TextView subtitleView = (TextView) adContainer.findViewById(R.id.native_ad_subtitle);
            if (subtitleView != null) {
                // The subtitle is set to null text when the ad reports no subtitle.
                subtitleView.setText(!nativeAd.hasAdSubtitle() ? null : nativeAd.adData.getSubtitle());
            }
            bodyView.setText(nativeAd.getAdBody());
            if (iconView != null) {
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
            }
            if (isPortrait) {
                // scale the media to the cover image ratio, at most a third of the screen height
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                NativeAd.Image coverImage = nativeAd.getAdCoverImage();
                int bannerWidth = coverImage.width;
                int bannerHeight = coverImage.height;
                int mediaWidth;
                // In onCreate the container has usually not been laid out yet and reports 0, so
                // the screen width is used instead.
                if (adContainer.getWidth() > 0) {
                    mediaWidth = adContainer.getWidth();
                } else {
                    mediaWidth = displayMetrics.widthPixels;
                }
                logDebug("bannerWidth " + bannerWidth + " bannerHeight " + bannerHeight);
                logDebug("adView w " + adContainer.getWidth() + " h " + adContainer.getHeight());
                logDebug("mediaWidth " + mediaWidth);
                // The height follows the cover's aspect ratio, capped at a third of the screen
                // height. A 1200x628 cover on a 1080x1920 screen gives 565, while a square cover
                // would give 1080 and is capped at 640.
                int mediaHeight = Math.min((int) (bannerHeight * ((double) mediaWidth / bannerWidth)), displayMetrics.heightPixels / 3);
                logDebug("mediaHeight " + mediaHeight);
                mediaView.setLayoutParams(new RelativeLayout.LayoutParams(mediaWidth, mediaHeight));
            }
            mediaView.setNativeAd(nativeAd);
            logDebug("setNativeAd");
            ((Button) adContainer.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This goes through finish, so the close callback fires just as it does with
					// the back key.
					FBNativeFullAdActivity.this.finish();          
				}
			});
        }
        
		// Only the banner area, the media and the button are registered as clickable, not the
		// whole container.
		fullAdLoader.nativeAd.registerViewForInteraction(adContainer, Arrays.asList(new View[] { bannerContainer, mediaView, ctaButton }));        
    }
    
    /**
     * Logs at error level, and only when NativeBannerAd.debugLogging is on.
     */
    static void logDebug(String msg) {
    	if (NativeBannerAd.debugLogging)
    		Log.e(TAG, msg);
    }
}
