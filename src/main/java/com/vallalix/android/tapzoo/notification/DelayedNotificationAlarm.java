/*
 * Schedules and receives the game's local notification alarms. Static helpers build a broadcast
 * Intent back to this receiver, tag it with a NotificationAction name and extras, wrap it in a
 * PendingIntent and hand it to AlarmManager with a trigger time in system time. Game times are
 * shifted into system time by toSystemTime, while relative delays are added to WallClock's system
 * time. When an alarm fires, onReceive sets up shared contexts and lets the NotificationAction
 * matching the intent's action handle it.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AudioSettings;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.util.ArrayList;
import java.util.List;

public class DelayedNotificationAlarm extends BroadcastReceiver {
  /**
   * Days are multiplied as a long, so 3 days gives 259,200,000 ms. Request code 0 with
   * FLAG_UPDATE_CURRENT makes a later call replace the pending inactive alarm and its DAYS extra,
   * since intent matching ignores extras.
   */
  public static Intent scheduleInactiveAlarm(Context context, int days) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.INACTIVE_ACTION.getName());
    intent.putExtra("DAYS", days);

    PendingIntent pendingintent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    long millisPerDay = 24 * 60 * 60 * 1000;
    scheduleDelayed(context, pendingintent, days * millisPerDay);

    return intent;
  }
  
  /**
   * Only builds the intent; the caller picks the request code and schedules it. The title fills
   * the Breeding-finished template with the animal type's name.
   */
  public static Intent createCrossbreedingIntent(Context context, AnimalType type, int index) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName());
    ZooNotification notification = NotificationRegistry.getInstance().getNotification("Breeding-finished");
    intent.putExtra("CONTENT_TITLE", notification.formatTitle(type.getName()));
    intent.putExtra("CONTENT_TEXT", notification.formatText());
    intent.putExtra("NEST_INDEX", index);
    
    return intent;
  }
  
  private static void scheduleAtGameTime(Context context, PendingIntent intent, long timeInMillis) {
    setAlarm(context, intent, toSystemTime(timeInMillis));  
  }

  /**
   * Times the alarm by the cage ending last, using its animal type's full grow duration counted
   * from now; the text is built for that same moment in game time and is null when no cage is
   * ready then.
   */
  public static void scheduleHarvestAlarm(Context context, GameGrid grid) {
    Cage cage = grid.getCageEndingLast();
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.HARVEST_AVAILABLE_ACTION.getName());
    long delay = cage.getAnimalType().getGrowDurationMillis();
    intent.putExtra("NOTIFICATION_TITLE_AND_TEXT", buildHarvestNotification(grid.getCages(), WallClock.getTimeInMillis() + delay));
    PendingIntent pendingintent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    
    scheduleDelayed(context, pendingintent, delay);
  }
  
  public static void scheduleCrossbreedingAlarm(Context context, BreedingSlot slot, int nestIndex) {
    Intent intent = createCrossbreedingIntent(context, slot.getOccupant().getObject(), nestIndex);
    // Using nestIndex as the request code keeps one alarm per nest, so a new alarm for one nest
    // does not replace another nest's alarm.
    PendingIntent pendingintent = PendingIntent.getBroadcast(context.getApplicationContext(), nestIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    scheduleDelayed(context, pendingintent, slot.getOccupant().getRemainingMillis());
  }

  /**
   * Rebuilds an intent with the same component, action and request code 0 used when scheduling, so
   * the PendingIntent matches and AlarmManager drops that alarm.
   */
  private static void cancelAlarm(Context context, NotificationAction action) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(action.getName());
    PendingIntent pendingintent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.cancel(pendingintent);
  }
  
  public static void scheduleBreedingFinishedAlarm(Context context, ArrayList<String> nests) {
    // Each entry is tab-separated with a delay in milliseconds as its first field; only the first
    // entry sets the alarm, so an entry "60000\t..." fires in one minute. An empty list throws
    // here.
    String firstHatch = nests.get(0);
    String[] fields = firstHatch.split("\t");
    
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.BREEDING_FINISHED_ACTION.getName());
    intent.putExtra("NESTS_IN_HATCH_ORDER", nests);
    PendingIntent pendingintent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    scheduleDelayed(context, pendingintent, Long.valueOf(fields[0]));
  }

  /**
   * Returns title, text and template name for the cages ready at the given game time, or null when
   * none are. The title gets the first ready cage's lowercase name and the count of the others: 3
   * ready cages pick Harvesting-moreThan2 with 2.
   */
  public static String[] buildHarvestNotification(List<Cage> placedCages, long time) {
    List<Cage> harvestableCages = new ArrayList<Cage>();
    String notificationName;
    
    for (Cage c : placedCages) {
      if (c.isReadyAt(time)) {
        harvestableCages.add(c);
      }
    }
    
    int number = harvestableCages.size();
    if (number > 2) {
      notificationName = "Harvesting-moreThan2";
    } else if (number == 2) {
      notificationName = "Harvesting-2";
    } else if (number == 1) {
      notificationName = "Harvesting-1";
    } else {
      return null;
    }
    
    ZooNotification notification = NotificationRegistry.getInstance().getNotification(notificationName);
    String title = notification.formatTitle(harvestableCages.get(0).getName().toLowerCase(), harvestableCages.size() - 1);
    String text = notification.formatText();
    return new String[] { title, text, notificationName };
  }
  
  /**
   * Also used by ZooNotification.schedule; delayMillis is counted from WallClock's current system
   * time.
   */
  static void scheduleDelayed(Context context, PendingIntent intent, long delayMillis) {
    setAlarm(context, intent, WallClock.getSystemTime() + delayMillis);
  }
  
  public static void scheduleLandUpgradeAlarm(Context context, GameGrid grid) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.LAND_UPGRADE_READY_ACTION.getName());
    ZooNotification notification = NotificationRegistry.getInstance().getNotification("Land_expansion-finished");
    intent.putExtra("CONTENT_TITLE", String.format(notification.formatTitle()));
    intent.putExtra("CONTENT_TEXT", notification.formatText());
    PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // getEndTime is in game time, so it goes through scheduleAtGameTime.
    scheduleAtGameTime(context, alarmIntent, grid.getEndTime());    
  }
  
  /**
   * triggerAtMillis is an absolute wall-clock time. An RTC alarm does not wake the device; it is
   * delivered once the device is awake.
   */
  private static void setAlarm(Context context, PendingIntent intent, long triggerAtMillis) {
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    DebugLog.logDebugMessage("alarm", "Enqueued alarm at " + System.currentTimeMillis() + " scheduled for " + triggerAtMillis);
    alarmManager.set(AlarmManager.RTC, triggerAtMillis, intent);
  }

  public static void cancelInactiveAlarm(Context context) {
    cancelAlarm(context, NotificationAction.INACTIVE_ACTION);
  }
  
  public static void cancelLandUpgradeAlarm(Context context) {
    cancelAlarm(context, NotificationAction.LAND_UPGRADE_READY_ACTION);
  }

  /**
   * Keeps the distance from the current game time: with game time 1,000,000, system time 5,000,000
   * and target 1,060,000, the result is 5,060,000.
   */
  public static long toSystemTime(long timeInMillis) {
    return timeInMillis - WallClock.getTimeInMillis() + WallClock.getSystemTime();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Contexts are set before dispatch because the action may load notification text, and
    // NotificationRegistry opens its CSV through TextureLoader.
    DeviceId.setContext(context);

    String action = intent.getAction();
    TextureLoader.setContext(context);
    
    AudioSettings audioSettings = TapZooDatabaseHelper.getInstance(context).createAudioSettings();
    
    DebugLog.logDebugMessage("alarm", "onReceive: at " + System.currentTimeMillis() + ", intent action: " + action);
    NotificationAction.fromAction(action).perform(context, intent, audioSettings);
  }
}
