/*
 * Maps each notification intent action to a handler that shows the matching notification from
 * NotificationRegistry. fromAction resolves an incoming action string to its constant, and perform
 * reads the extras that constant expects. The breeding handler also reschedules the alarm for the
 * remaining nests, so the alarms form a chain. Only the breeding, crossbreeding and harvest
 * handlers consult AudioSettings; the others always show.
 */
package com.vallalix.android.tapzoo.notification;

import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.model.AudioSettings;

import java.util.ArrayList;

/**
 * The alarm and notification actions. The name is the intent action of both the alarm broadcast
 * and the activity intent a tapped notification starts; perform shows the notification an alarm
 * stands for, when its setting is on.
 */
public enum NotificationAction {
  INACTIVE_ACTION("INACTIVE") {
    public void perform(Context context, Intent intent, AudioSettings settings) {
      ZooNotification notification = NotificationRegistry.getInstance().getNotification("Inactive");
      // A missing DAYS extra reads as 0, and that value is formatted into both the title and the
      // text.
      int days = intent.getIntExtra("DAYS", 0);
      notification.showNotificationWithAction(context, notification.formatTitle(days), notification.formatText(days), getName());
    }
  },
  TUTORIAL_INCOMPLETE_ACTION("TUTORIAL_INCOMPLETE") {
    public void perform(Context context, Intent intent, AudioSettings settings) {
      NotificationRegistry.getInstance().getNotification("Tutorial").showNotification(context, getName());
    }
  },
  BREEDING_FINISHED_ACTION("BREEDING_FINISHED") {
    /** Shows the first nest to hatch and sets the alarm again for the others. */
    public void perform(Context context, Intent intent, AudioSettings settings) {
      // Each entry is tab-separated: a number, then a title, then a text. The list must hold at
      // least one entry, or get(0) throws.
      ArrayList<String> nests = intent.getStringArrayListExtra("NESTS_IN_HATCH_ORDER");
      String[] first = nests.get(0).split("\t");
      if (settings.isBreedingNotificationsEnabled()) {
        NotificationRegistry.getInstance().getNotification("Breeding-finished")
            .showNotificationWithAction(context, first[1], first[2], getName());
      }
      // The chain continues even when breeding notifications are off, because the rescheduling
      // sits outside the settings check.
      ArrayList<String> rest = new ArrayList<String>();
      for (String nest : nests.subList(1, nests.size())) {
        // The limit of 2 keeps the title and text together in fields[1], so they pass through
        // untouched.
        String[] fields = nest.split("\t", 2);
        // Each leading number is made relative to the first entry's: entries of 600000 and 900000
        // leave one entry with 300000.
        rest.add((Long.parseLong(fields[0]) - Long.parseLong(first[0])) + "\t" + fields[1]);
      }
      if (!rest.isEmpty()) {
        DelayedNotificationAlarm.scheduleBreedingFinishedAlarm(context, rest);
      }
    }
  },
  CROSSBREEDING_FINISHED_ACTION("CROSSBREEDING_FINISHED") {
    public void perform(Context context, Intent intent, AudioSettings settings) {
      if (settings.isCrossbreedingNotificationsEnabled()) {
        // NEST_INDEX is passed on under the same key and defaults to 0 when absent.
        NotificationRegistry.getInstance().getNotification("Breeding-finished").popNotification(context,
            intent.getStringExtra("CONTENT_TITLE"), intent.getStringExtra("CONTENT_TEXT"), getName(),
            "NEST_INDEX", intent.getIntExtra("NEST_INDEX", 0));
      }
    }
  },
  HARVEST_AVAILABLE_ACTION("HARVEST_AVAILABLE") {
    /** The extra holds {title, text, notification name}, or is null when nothing is ready. */
    public void perform(Context context, Intent intent, AudioSettings settings) {
      String[] titleAndText = intent.getStringArrayExtra("NOTIFICATION_TITLE_AND_TEXT");
      if (titleAndText != null && settings.isHarvestNotificationsEnabled()) {
        NotificationRegistry.getInstance().getNotification(titleAndText[2])
            .showNotificationWithAction(context, titleAndText[0], titleAndText[1], getName());
      }
    }
  },
  LAND_UPGRADE_READY_ACTION("LAND_UPGRADE_READY") {
    public void perform(Context context, Intent intent, AudioSettings settings) {
      NotificationRegistry.getInstance().getNotification("Land_expansion-finished").showNotificationWithAction(context,
          intent.getStringExtra("CONTENT_TITLE"), intent.getStringExtra("CONTENT_TEXT"), getName());
    }
  };

  private final String name;

  NotificationAction(String name) {
    // The stored name is the suffix with the package prefix in front. getName and fromAction both
    // use this full form, not the constant's enum name.
    this.name = "com.vallalix.android.tapzoo." + name;
  }

  public String getName() {
    return name;
  }

  /** The action with the given intent action name, or null. */
  public static NotificationAction fromAction(String action) {
    for (NotificationAction candidate : values()) {
      // A null or unknown action matches nothing and yields null.
      if (candidate.name.equals(action)) {
        return candidate;
      }
    }
    return null;
  }

  public abstract void perform(Context context, Intent intent, AudioSettings settings);
}
