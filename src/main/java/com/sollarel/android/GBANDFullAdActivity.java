/*
 * Shows an ad's bitmap centered over a translucent black full-screen layout, with a close button
 * built from a classpath image. The ad and callbacks come from static fields that setAd must fill
 * before the activity starts, because onCreate reads adInfo.bitmap directly. The button size and
 * position also depend on FullAdManager's screen fields. Tapping the image reports a click, and
 * the close button or back reports a dismissal.
 */
package com.sollarel.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.booster.BoosterManager;

import java.io.IOException;
import java.io.InputStream;

public class GBANDFullAdActivity extends Activity {
	/**
	 * These are static, so every instance shares the same ad and listener until the next setAd
	 * call.
	 */
	private static FullAdListener listener;
	private static AdInfo adInfo;

	public static interface FullAdListener {
		public void onDismiss();
		public void onAdClick(AdInfo adInfo);
	}

	public static void setAd(final AdInfo ad, final FullAdListener fullAdListener) {
		adInfo = ad;
		listener = fullAdListener;
	}

	private static void log(String str) {
		if(BoosterManager.logEnabled) {
			Log.e("GBANDFullAd", str);
		}
	}

	@Override
	public void onBackPressed() {
		if(listener != null) {
			listener.onDismiss();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final RelativeLayout layout = new RelativeLayout(this);
		// The alpha byte cc (204 of 255) makes the black about 80% opaque.
		layout.setBackgroundColor(Color.parseColor("#cc000000"));
		// The image view takes the bitmap's pixel size and is centered, so the dim background
		// shows around a smaller bitmap.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(adInfo.bitmap.getWidth(), adInfo.bitmap.getHeight());
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		//Image layout
		final ImageView fullAdImage = new ImageView(this);
		log("adInfo.getBitmap() w "+adInfo.bitmap.getWidth()+" h "+adInfo.bitmap.getHeight());
		fullAdImage.setBackgroundDrawable(new BitmapDrawable(adInfo.bitmap));
		fullAdImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onAdClick(adInfo);
				}
			}
		});
		layout.addView(fullAdImage, imageParams);

		//Cancel Button Layout
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream("com/sollarel/android/close.png");
		Bitmap cancelBMP;
		if (inputStream != null) {
			cancelBMP = BitmapFactory.decodeStream(inputStream);
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The button is a sixth of the screen height in live mode and a sixth of the width
			// otherwise. On a 1080x1920 screen that is 320 or 180 pixels square.
			int size;
			if(AdCatalog.liveMode) {
				size = FullAdManager.screenHeight / 6;
			} else {
				size = FullAdManager.screenWidth / 6;
			}

			cancelBMP = Bitmap.createScaledBitmap(cancelBMP, size, size, true);
		} else {
			cancelBMP = null;
		}
		log("cancel bitmap "+cancelBMP);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(cancelBMP.getWidth(), cancelBMP.getHeight());
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// In live mode the button sits on the bottom edge, lined up with the image's left side.
		// Otherwise it sits at the left edge, lined up with the image's bottom. Example: screen
		// width 1080 and bitmap width 600 give marginLeft 540 - 300 = 240.
		if(AdCatalog.liveMode) {
			int marginLeft = FullAdManager.screenWidth / 2 - adInfo.bitmap.getWidth() / 2;
			closeParams.setMargins(marginLeft, 0, 0, 0);
			log("marginLeft "+marginLeft);
		} else {
			int marginBottom = FullAdManager.screenHeight / 2 - adInfo.bitmap.getHeight() / 2;
			closeParams.setMargins(0, 0, 0, marginBottom);
			log("marginBottom "+marginBottom);
		}

		ImageButton cancelBtn = new ImageButton(this);
		cancelBtn.setBackgroundDrawable(new BitmapDrawable(cancelBMP));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onDismiss();
				}
				// The close button finishes the activity itself after notifying the listener. The
				// back key finishes through super.onBackPressed.
				GBANDFullAdActivity.this.finish();
			}
		});
		layout.addView(cancelBtn, closeParams);

		setContentView(layout);
	}
}
