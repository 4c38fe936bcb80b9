/*
 * A single shared SQLite helper that owns one table object for each kind of stored game data. It
 * turns rows into model objects and attaches change listeners so that later edits are written
 * back. getInstance builds the lone instance the first time it is called with a non-null context,
 * and close clears it again. onCreate and onUpgrade run each schema number in turn across every
 * table in list order; the shown tables ignore numbers they have no case for. The create, add and
 * save methods first load or write an object, then register it for tracking, so an object is in
 * the database before its listener can fire.
 */
package com.vallalix.android.tapzoo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.db.BaseDatabaseHelper;
import com.vallalix.android.tapzoo.iap.PurchaseRecord;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AudioSettings;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.PlacedDecoration;
import com.vallalix.android.tapzoo.model.CrossbreedSlotList;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.PlacedFacility;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.PlayerStats;
import com.vallalix.android.tapzoo.model.SeenPairRegistry;
import com.vallalix.android.tapzoo.model.SidewalkTile;
import com.vallalix.android.tapzoo.model.PlacedTree;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class TapZooDatabaseHelper extends BaseDatabaseHelper {
  /**
   * Stores a single reference to this database; creates it the first time
   * {@link #getInstance} is called.
   */
  private static TapZooDatabaseHelper instance;

  /**
   * Clear the reference to the singleton so the next call to {@link #getInstance} creates a
   * new one.
   */
  public static void clearInstance() {
    // After this, getDefaultInstance throws until getInstance is called again with a context.
    instance = null;
  }

  /**
   * Get the only existing instance of TapZooDatabaseHelper.
   *
   * @param context Activity context
   * @return an instance of {@code TapZooDatabaseHelper} usable in the provided context
   */
  public static TapZooDatabaseHelper getInstance(Context context) {
    // The helper is created lazily, and a context passed once an instance exists is ignored. For
    // example, getInstance(a) followed by getInstance(b) returns the helper built with a.
    if (instance == null) {
      // check if context is null
      if (context == null) {
        // getDefaultInstance passes null, so it reaches this branch if no instance has been
        // created yet.
        throw new NullPointerException("context is null");
      } else {
        instance = new TapZooDatabaseHelper(context);
      }
    }
    return instance;
  }

  /**
   * Get the existing instance without a context; throws if none has been created yet.
   *
   * @return Useful instance of this class
   */
  public static TapZooDatabaseHelper getDefaultInstance() {
    return TapZooDatabaseHelper.getInstance(null);
  }
  
  /**
   * Gets the version of this class' schema.
   *
   * @return Version number of the latest set of schema changes present in this class.
   */
  public static int getVersion() {
    // At 35, AchievementTable's cases 32 and 35 run and add activated_at and
    // map_level_at_activation. At 31, migration stops after case 30, so those columns never exist.
    // That matches AchievementTable, which reads and writes them only when TRACK_ACTIVATION is
    // set.
    if (AppConfig.TRACK_ACTIVATION) {
      return 35;
    }
    return 31;
  }

  private ClientSettingsTable clientSettingsTable;
  private PlayerTable playerTable;
  private AchievementTable achievementTable;
  private AnimalsTable animalsTable;
  private NestsTable nestsTable;
  private CrossbreedingNestsTable crossbreedingNestsTable;
  private WallClockTable wallClockTable;
  private GameGridTable gameGridTable;
  private NonInteractiveGridTable nonInteractiveGridTable;
  private TrashTable trashTable;
  private TreeTable treeTable;
  private SupportStructureTable supportStructureTable;
  private PurchaseTable purchaseTable;
  private AnalyticsEventsTable analyticsEventsTable;
  private CrashReportsTable crashReportsTable;
  /**
   * onCreate and onUpgrade walk this list. A table missing from it never has its schema created or
   * upgraded, and list order is the order in which tables migrate within one schema number.
   */
  private List<DatabaseTable> tables;
  /**
   * The schema number this helper migrates to. onCreate uses it as the target, and onUpgrade sets
   * it to the new version.
   */
  private int version;

  /**
   * Opens the database used in this game. Should only be called from within {@link
   * TapZooDatabaseHelper#getInstance}.
   *
   * @param context Activity context
   */
  protected TapZooDatabaseHelper(Context context) {
    this(context, getVersion());
  }

  /**
   * Tables are upgraded in the order they are added to the tables list, within each schema number.
   */
  TapZooDatabaseHelper(Context context, int schemaVersion) {
    super(context, schemaVersion);
    tables = new ArrayList<DatabaseTable>();
    version = schemaVersion;
    clientSettingsTable = new ClientSettingsTable(this);
    tables.add(clientSettingsTable);
    playerTable = new PlayerTable(this);
    tables.add(playerTable);
    // With this position, the achievements table is created at migration 30, after the client
    // settings and player tables have handled that number.
    achievementTable = new AchievementTable(this);
    tables.add(achievementTable);
    animalsTable = new AnimalsTable(this);
    tables.add(animalsTable);
    nestsTable = new NestsTable(this);
    tables.add(nestsTable);
    crossbreedingNestsTable = new CrossbreedingNestsTable(this);
    tables.add(crossbreedingNestsTable);
    wallClockTable = new WallClockTable(this);
    tables.add(wallClockTable);
    gameGridTable = new GameGridTable(this);
    tables.add(gameGridTable);
    nonInteractiveGridTable = new NonInteractiveGridTable(this);
    tables.add(nonInteractiveGridTable);
    trashTable = new TrashTable(this);
    tables.add(trashTable);
    treeTable = new TreeTable(this);
    tables.add(treeTable);
    supportStructureTable = new SupportStructureTable(this);
    tables.add(supportStructureTable);
    purchaseTable = new PurchaseTable(this);
    tables.add(purchaseTable);
    analyticsEventsTable = new AnalyticsEventsTable(this);
    tables.add(analyticsEventsTable);
    crashReportsTable = new CrashReportsTable(this);
    tables.add(crashReportsTable);
  }

  public AudioSettings createAudioSettings() {
    // The loaded settings are registered with the table afterwards, so later changes to them can
    // reach the database.
    AudioSettings settings = (AudioSettings) clientSettingsTable.loadDefault();
    clientSettingsTable.addListener(settings);
    return settings;
  }

  public PlayerProfile createPlayer() {
    PlayerProfile player = (PlayerProfile) playerTable.loadDefault();
    // The player is written right after loading, so its row exists before the table starts
    // observing it.
    playerTable.save(player);
    playerTable.addObserver(player);
    return player;
  }

  public GameGrid createGameGrid() {
    GameGrid gameGrid = (GameGrid) gameGridTable.loadDefault();
    // Stored objects are added in a fixed order: cages, decorations and sidewalks, support
    // structures, trees, then trash. Each one is tracked by its own table once it is on the grid.
    for (Cage building : getBuildings()) {
      gameGrid.addObject(building);
      animalsTable.addListener(building);
    }
    for (PlacedObject placedObject : getPlacedObjects()) {
      gameGrid.addObject(placedObject);
      nonInteractiveGridTable.addChangeListener(placedObject);
    }
    for (PlacedFacility supportStructure : getSupportStructures()) {
      gameGrid.addObject(supportStructure);
      supportStructureTable.registerListener(supportStructure);
    }
    for (PlacedTree tree : getTrees()) {
      gameGrid.addObject(tree);
      treeTable.registerListener(tree);
    }
    for (TrashItem trash : getTrash()) {
      // Trash is tested against the grid only after every other stored object has been added.
      if (gameGrid.canAddObject(trash)) {
        gameGrid.addObject(trash);
        trashTable.registerListener(trash);
      } else {
        // Trash that cannot be placed is written back without being added or tracked.
        trashTable.upsert(trash);
      }
    }
    // The grid is enabled, and then tracked itself, only once all stored objects are on it.
    gameGrid.setEnabled(true);
    gameGridTable.addListener(gameGrid);
    return gameGrid;
  }

  public List<Cage> getBuildings() {
    return animalsTable.loadAll();
  }

  public void updateBuilding(Cage building) {
    // The cage is written now, then tracked so that its later changes are saved as well.
    animalsTable.save(building);
    animalsTable.addListener(building);
  }

  public List<PlacedFacility> getSupportStructures() {
    return supportStructureTable.getAll();
  }

  public void addSupportStructure(PlacedFacility supportStructure) {
    // The structure is saved before its SupportStructureListener is attached; that listener calls
    // save again on each change.
    supportStructureTable.save(supportStructure);
    supportStructureTable.registerListener(supportStructure);
  }

  public void addDecoration(PlacedDecoration decoration) {
    nonInteractiveGridTable.save(decoration);
    nonInteractiveGridTable.addChangeListener(decoration);
  }

  public void addSidewalkTile(SidewalkTile tile) {
    nonInteractiveGridTable.save(tile);
    nonInteractiveGridTable.addChangeListener(tile);
  }

  public void addTrash(TrashItem trash) {
    // TrashListener saves later changes through upsert, while this first write goes through save.
    trashTable.save(trash);
    trashTable.registerListener(trash);
  }

  public BreedingSlots createBreedingSlots() {
    BreedingSlots slots = (BreedingSlots) nestsTable.loadDefault();
    nestsTable.addObserver(slots);
    return slots;
  }

  public CrossbreedSlotList createCrossbreedSlots() {
    CrossbreedSlotList slots = (CrossbreedSlotList) crossbreedingNestsTable.loadDefault();
    crossbreedingNestsTable.addObserver(slots);
    return slots;
  }

  public void trackWallClock(WallClock clock) {
    wallClockTable.addListener(clock);
  }

  public SeenPairRegistry loadCrashReports() {
    return (SeenPairRegistry) crashReportsTable.loadDefault();
  }

  public Goal getOrCreateAchievement(Achievement ach, PlayerStats stats) {
    // loadOrCreate builds the goal from its row, marking it complete if the stored flag is
    // non-zero. If there is no row, it saves a new goal first.
    Goal fromDb = achievementTable.loadOrCreate(ach, stats);
    achievementTable.registerListener(fromDb);
    return fromDb;
  }

  public List<TrashItem> getTrash() {
    return trashTable.getAll();
  }

  public List<PlacedTree> getTrees() {
    return treeTable.getAll();
  }

  public void saveTree(PlacedTree tree) {
    // TreeTable sends both write and upsert to upsertTree. For a tree whose id is -1, upsertTree
    // inserts a row and stores the new row id on the tree; otherwise it updates the row by _id.
    // This means the listener added next updates the same row.
    treeTable.save(tree);
    treeTable.registerListener(tree);
  }

  public List<PlacedObject> getPlacedObjects() {
    return nonInteractiveGridTable.loadAll();
  }

  public Cage findBuilding(String name) {
    return animalsTable.findByName(name);
  }

  public void savePurchase(PurchaseRecord purchase) {
    // orderId has a unique index, so inserting an order id that is already stored does not add a
    // second row.
    purchaseTable.insert(purchase);
  }

  public PurchaseRecord findPurchase(String orderId) {
    // Returns null when no purchase with this order id is stored.
    return purchaseTable.getByOrderId(orderId);
  }

  public void addCrashReport(String message, String versionId) {
    crashReportsTable.insertReport(message, versionId);
  }

  public List<AnalyticsEvent> getAnalyticsEvents() {
    return analyticsEventsTable.loadEvents();
  }

  public void deleteAnalyticsEvents(List<AnalyticsEvent> events) {
    analyticsEventsTable.deleteEvents(events);
  }

  public void addAnalyticsEvent(String data) {
    analyticsEventsTable.save(new AnalyticsEvent(data));
  }

  public void loadWallClock() {
    wallClockTable.loadWallClock();
  }

  @Override
  public void close() {
    super.close();
    // After the database is closed, the singleton is dropped, so the next getInstance opens a
    // fresh helper.
    clearInstance();
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    DebugLog.logDebugMessage("databaseMigration",
        "TapZooDatabaseHelper.onCreate called");
    // A new database is treated as an upgrade from 0, so it passes through every migration from 1
    // to version, using the same steps as an existing install.
    onUpgrade(sqLiteDatabase, 0, version);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    DebugLog.logDebugMessage("databaseMigration", "TapZooDatabaseHelper.onUpgrade: "
        + "oldVersion = " + oldVersion + ", newVersion = " + newVersion);
    // For example, going from 31 to 35 runs migrations 32, 33, 34 and 35. Among the shown tables,
    // only the achievements table acts, adding activated_at at 32 and map_level_at_activation at
    // 35.
    for (int migration = oldVersion + 1; migration <= newVersion; ++migration) {
      DebugLog.logDebugMessage("migration",  "Running migration #" + migration);
      for (DatabaseTable table : tables) {
        table.upgradeSchema(sqLiteDatabase, migration);
      }
    }
    // This keeps version equal to the schema just migrated to, including when onUpgrade is called
    // directly by onCreate.
    version = newVersion;
  }

  private void deleteBuilding(Cage cage) {
    animalsTable.delete(cage);
  }

  private void deleteSupportStructure(PlacedFacility structure) {
    supportStructureTable.delete(structure);
  }

  private void deletePlacedObject(PlacedObject placedObject) {
    nonInteractiveGridTable.delete(placedObject);
  }

  private void deleteTree(PlacedTree tree) {
    treeTable.delete(tree);
  }

  /**
   * Drops the row of an object taken off the grid. Order matters: isCage is checked first,
   * then decoration or sidewalk, then the class. An object matching none of these has no row.
   */
  public void deleteEntity(GameObject obj) {
    if (obj.isCage()) {
      deleteBuilding((Cage)obj);
    } else if (obj.isDecoration() || obj.isSidewalk()) {
      deletePlacedObject((PlacedObject) obj);
    } else if (obj instanceof PlacedFacility) {
      deleteSupportStructure((PlacedFacility) obj);
    } else if (obj instanceof PlacedTree) {
      deleteTree((PlacedTree)obj);
    } else if (obj instanceof TrashItem) {
      trashTable.delete(obj);
    }
  }
}
