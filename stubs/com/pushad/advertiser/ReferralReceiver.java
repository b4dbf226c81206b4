// Stand-in for the pushad advertiser library's install-referrer receiver: it stores the referrer's
// parameters under keys and sets STORED, which PlatformBridge.init reads and clears.
package com.pushad.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ReferralReceiver extends BroadcastReceiver {
	public static final String[] keys = { "utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign" };

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) {
			return;
		}
		// The referrer arrives URL-encoded as one query string: utm_source=X&utm_medium=...
		Uri uri = Uri.parse("?" + Uri.decode(referrer));
		ReferralStore store = new ReferralStore(context);
		for (String key : keys) {
			String value = uri.getQueryParameter(key);
			if (value != null) {
				store.editor.putString(key, value);
			}
		}
		store.editor.putBoolean("STORED", true);
		store.editor.commit();
	}
}
