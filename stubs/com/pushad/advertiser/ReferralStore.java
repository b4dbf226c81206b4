// Stand-in for the pushad advertiser library's ReferralStore: the preferences where the install
// referrer's parameters (ReferralReceiver.keys) and the STORED flag are kept.
package com.pushad.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

public final class ReferralStore {
	public final SharedPreferences prefs;
	public final SharedPreferences.Editor editor;

	public ReferralStore(Context context) {
		prefs = context.getSharedPreferences("ReferralStore", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
}
