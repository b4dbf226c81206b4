// Stand-in for the Facebook Audience Network SDK's AdChoicesView: the ad's AdChoices corner, empty here.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {
	public AdChoicesView(Context context, NativeAd nativeAd) {
		super(context);
	}
}
