/*
 * Loads notification definitions from a CSV table and looks them up by name; each row becomes a
 * ZooNotification keyed by notificationName, and a later row with a repeated name replaces the
 * earlier one.
 */
package com.vallalix.android.tapzoo.notification;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class NotificationRegistry {
  private static NotificationRegistry instance;
  private Map<String, ZooNotification> notifications = new HashMap<String, ZooNotification>();
  
  public NotificationRegistry(Reader reader) {
    CsvTable table = new CsvTable();
    table.parseReader(reader);
    
    for (CsvRow row : table.getRows()) {
      ZooNotification notification = new ZooNotification(row);
      notifications.put(notification.getName(), notification);
    }
  }
  
  /**
   * Built once on first call from Parameters/LocalNotifications.csv, so TextureLoader must be
   * ready by then.
   */
  public static NotificationRegistry getInstance() {
    if (instance == null) {
      instance = new NotificationRegistry(TextureLoader.getInstance().openReader("Parameters/LocalNotifications.csv"));
    }
    
    return instance;
  }
  
  /**
   * Returns null for a name with no row.
   */
  public ZooNotification getNotification(String name) {
    return notifications.get(name);
  }
}
