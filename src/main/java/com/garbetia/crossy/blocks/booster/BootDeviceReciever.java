/*
 * Schedules the booster reminders again after a device restart, unless BOOSTER_NOTIFICATION is
 * stored as false. It reads the last played time and the played count from preferences and counts
 * the whole days since then. From that count it picks the next notification time, which lies a
 * whole number of days after the last played time. On the first day it schedules a one-off booster
 * notification plus a daily repeating reminder; later, only the repeating reminder.
 */
package com.garbetia.crossy.blocks.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.game.booster.BoosterConfig;
import com.game.booster.BoosterManager;
import com.badlogic.gdx.utils.TimeUtils;

public class BootDeviceReciever extends BroadcastReceiver
{

	// Alarms do not survive a reboot, so they are scheduled again here
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		SharedPreferences prefs = context.getSharedPreferences("CrossyBlocks", Context.MODE_PRIVATE);
		boolean boosterNotification = prefs.getBoolean("BOOSTER_NOTIFICATION", true);
		if (boosterNotification)
		{
			BoosterAlarms alarms = new BoosterAlarms(context);
			long notificationTime = BoosterConfig.instance.dayMillis;

			// A missing LastPlayedDate defaults to now, which makes dots 0.
			long date = alarms.prefs.getLong("LastPlayedDate", TimeUtils.millis());
			long dateDiffMillis = TimeUtils.millis() - date;
			// With dayMillis 86,400,000 and the last play 2.5 days ago, dots is 2. Integer
			// division truncates toward zero, so a stored time less than a day in the future also
			// gives 0.
			int dots = (int) (dateDiffMillis / alarms.boosterconfig.dayMillis);

			// notificationTime equals dayMillis, so this is the last played time plus dots + 1
			// days. With dots 2 that is 3 days after playing, half a day from now.
			long notifDate = date + dots * alarms.boosterconfig.dayMillis + notificationTime;

			if (dots <= 0)
			{
				// The booster day is the played count plus one, then shifted by the configured
				// increment.
				int day = alarms.prefs.getInt("Played", 0) + 1;
				
				if (alarms.prefs.getBoolean("BOOSTER_NOTIFICATION", true))
				{
					int boosterday = day + alarms.boosterconfig.increment;
					String newMessage = BoosterManager.getBoosterLabel(boosterday);
					
					// With no label for that day, nothing is scheduled, including the repeating
					// reminder.
					if(newMessage != null)
					{
						alarms.createNotif4BoosterAfter(alarms.boosterconfig.notificationId, newMessage, boosterday, notifDate - TimeUtils.millis());

						// The repeating reminder starts one day after the booster notification and
						// then fires daily.
						alarms.createNotif4BoosterMissing(alarms.boosterconfig.collectNotificationId, "Come and cross the road. Missing You !!! ", alarms.boosterconfig.dayMillis
								+ (notifDate - TimeUtils.millis()), alarms.boosterconfig.dayMillis);
					}
				}
			}

			else
			{
				if (alarms.prefs.getBoolean("BOOSTER_NOTIFICATION", true))
				{
					// Here the first reminder falls at the next whole-day mark after the last
					// play.
					alarms.createNotif4BoosterMissing(alarms.boosterconfig.collectNotificationId, "Come and cross the road. Missing You !!! ", notifDate
							- TimeUtils.millis(), alarms.boosterconfig.dayMillis);
				}
			}

		}
	}

}
