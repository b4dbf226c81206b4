/*
 * Turns a fired booster alarm into a status-bar notification. It reads the msg and day extras set
 * by BoosterAlarms and builds an auto-cancelling notification with the app icon, app name and
 * message. Tapping the notification opens AndroidLauncher with the same day and the booster
 * action.
 */
package com.garbetia.crossy.blocks.booster;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.game.booster.BoosterConfig;
import com.game.booster.BoosterManager;
import com.garbetia.crossy.blocks.AndroidLauncher;
import com.garbetia.crossy.blocks.R;

public class BoosterDayReciever extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		// getExtras() is null for an intent without extras. The alarms scheduled in BoosterAlarms
		// always put both msg and day.
		final String msg = intent.getExtras().getString("msg");
		int day = intent.getExtras().getInt("day");

		// The receiver can run in a process where BoosterAlarms was never constructed, so the
		// config is initialised here before its instance is read.
		BoosterConfig.init("Come and cross the road. Missing You !!! ");

		// Every notification uses this one ID, so a new notification replaces one that is still
		// shown instead of stacking beside it.
		int notificationID = BoosterConfig.instance.baseNotificationId;

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setAutoCancel(true);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentTitle(context.getString(R.string.app_name));
		mBuilder.setContentText(msg);

		Intent launchIntent = new Intent(context, AndroidLauncher.class);
		launchIntent.putExtra("day", day);
		launchIntent.setAction(BoosterManager.ACTION_BOOSTER);
		// FLAG_CANCEL_CURRENT drops an earlier launch intent with this request code, so a tap
		// always delivers the latest day.
		mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationID, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationID, mBuilder.build());
	}
}
