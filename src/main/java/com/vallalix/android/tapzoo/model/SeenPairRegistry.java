/*
 * A singleton that records each stack trace and version pair it sees, and stores first sightings
 * in the database.
 */
package com.vallalix.android.tapzoo.model;

import android.util.Pair;

import com.google.common.collect.Sets;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;

import java.util.Set;

public class SeenPairRegistry {

  private static SeenPairRegistry instance;

  /**
   * Built on first access from the database through loadCrashReports; this access is not synchronized.
   */
  public static SeenPairRegistry getInstance() {
    if (instance == null) {
      instance = TapZooDatabaseHelper.getDefaultInstance().loadCrashReports();
    }
    return instance;
  }

  private final Set<Pair<String, String>> seenPairs = Sets.newHashSet();

  public boolean markSeen(String stackTrace, String versionName) {
    // Set.add returns false when the pair is already present, so previous is true only for a
    // repeat.
    final boolean previous = !seenPairs.add(new Pair<String, String>(stackTrace, versionName));
    if (!previous) {
      // Only a first sighting is written to the database, so each pair is stored once per
      // registry.
      TapZooDatabaseHelper.getDefaultInstance().addCrashReport(stackTrace, versionName);
    }
    return previous;
  }

}
