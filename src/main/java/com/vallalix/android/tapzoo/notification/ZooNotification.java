/*
 * Holds one notification's name, title and text templates and enabled flag, and formats and shows
 * it. Templates come with %@ placeholders, turned into %s at construction so formatTitle and
 * formatText can feed them to String.format. popNotification posts nothing while the notification
 * is disabled; otherwise it shows a status bar notification whose tap opens ZooActivity with the
 * given action and an optional int extra. schedule instead sets a broadcast alarm back to
 * DelayedNotificationAlarm.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.xmas2011.R;

public class ZooNotification {
  private String name;
  private String title;
  private String text;
  private boolean enabled;
  
  /**
   * A nonzero isEnabled column enables the notification.
   */
  public ZooNotification(CsvRow row) {
    this(row.getString("notificationName"),
         row.getString("titleText"),
         row.getString("text"),
         row.getInt("isEnabled") != 0);
  }

  public ZooNotification(String name, String title, String text, boolean enabled) {
    this.name = name;
    this.title = convertPlaceholders(title);
    this.text = convertPlaceholders(text);
    this.enabled = enabled;
  }
  
  private static Notification buildNotification(Context context, String contentTitle, String contentText, int iconId, Intent intent) {
    // No ticker text; the shown time is WallClock's system time.
    Notification notification = new Notification(iconId, null, WallClock.getSystemTime());
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    // Auto cancel dismisses the notification once the user taps it.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.setLatestEventInfo(context.getApplicationContext(), contentTitle, contentText, buildPendingIntent(context, intent));
    return notification;
  }

  private static PendingIntent buildPendingIntent(Context context, Intent intent) {
    // Request code 0 with FLAG_UPDATE_CURRENT: an existing matching PendingIntent takes this
    // intent's extras.
    return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
  
  /**
   * The pattern has no regex special characters, so "%@ is ready" simply becomes "%s is ready".
   */
  private String convertPlaceholders(String str) {
    return str.replaceAll("%@", "%s");
  }
  
  public static Intent createIntent(Context context, String actionName) {
    Intent intent = new Intent(context, ZooActivity.class);
    intent.setAction(actionName);
    return intent;
  }

  /**
   * String.format ignores surplus arguments but throws when the template holds more %s than
   * arguments given.
   */
  public String formatTitle(Object... arguments) {
    return String.format(title, arguments);
  }
  
  /**
   * Sets an alarm that brings this action to DelayedNotificationAlarm a day from now, replacing
   * the one set before.
   */
  public void schedule(Context context, String actionName) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(actionName);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    DelayedNotificationAlarm.scheduleDelayed(context, pendingIntent, 24 * 60 * 60 * 1000L);
  }

  public void showNotification(Context context, String actionName) {
    showNotificationWithAction(context, title, text, actionName);
  }
  
  public void showNotificationWithAction(Context context, String contentTitle, String contentText, String actionName) {
    // A null extraKey tells popNotification to add no extra, so the -1 is never sent.
    popNotification(context, contentTitle, contentText, actionName, null, -1);
  }

  public void popNotification(Context context, String contentTitle,
      String contentText, String actionName, String extraKey, int extraValue) {
    DebugLog.logDebugMessage("alarm", "popNotification at " + WallClock.getSystemTime() + " with enabled " + isEnabled()
        + ", title '" + contentTitle
        + "', content '" + contentText + "'");
    if (!isEnabled()) {
      return;
    }
    
    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent intent = createIntent(context, actionName);
    if (extraKey != null) {
      intent.putExtra(extraKey, extraValue);
    }
    // The fixed id 1 means each new notification replaces the one still shown.
    manager.notify(1, buildNotification(context, contentTitle, contentText, R.drawable.icon_notification, intent));
  }
  
  public String formatText(Object... arguments) {
    return String.format(text, arguments);
  }
  
  public String getName() {
    return name;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
