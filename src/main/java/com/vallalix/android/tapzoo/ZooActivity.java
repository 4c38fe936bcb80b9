/*
 * Hosts the game. onCreate sets up crash handling, the version name, the screen and storage
 * receivers, the database and audio settings, music, the GL view and the director. It then shows
 * the default wallpaper and posts a delayed setup task. startGameLoad hands IntroSetupTask to
 * GameStateLoader. onGameReady builds the models from the loaded state, starts the store and
 * installs a fresh scene. onServerReady swaps the wallpapers, and each of the two sets one flag
 * and calls tryStartGame, so only the later of the two runs the scene and the pending dialogs. The
 * static instance and ScreenStateReceiver's flags are shared with other classes, and onDestroy
 * releases everything and, outside test mode, ends the process.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.board.BoardInput;
import com.vallalix.android.tapzoo.board.Mode;
import com.vallalix.android.tapzoo.cache.TextureCache;
import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.NurseryDialog;
import com.vallalix.android.tapzoo.database.DatabaseTable;
import com.vallalix.android.tapzoo.database.AsyncDatabase;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.content.AssetLoader;
import com.vallalix.android.tapzoo.gameplay.HeyzapIntegration;
import com.vallalix.android.tapzoo.iap.BillingManager;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.iap.amazon.AmazonStore;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AudioSettings;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.CrossbreedSlotList;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.model.ZooController;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.notification.NotificationRegistry;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.TextureLoader;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectCore;

import java.io.File;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.GLResourceHelper;

public class ZooActivity extends Activity {
    /**
     * Filled from the package info in onCreate, and static so it can be read without an activity
     * reference.
     */
    public static String versionName;
    // holds the reference to the current activity
    public static ZooActivity instance;

    /**
     * Null until startIap runs from onGameReady, which is why onDestroy checks it before stopping.
     */
    public StoreHandler storeHandler; // stores store manager
    public AudioSettings audioSettings; // stores settings and persists them
    private CCGLSurfaceView glSurfaceView; // container for the whole
                                           // application
    protected GameScene zooView; // container for all scenes in the
                                       // app
    private SplashLayer loadingWallpaper; // loading scene
    private SplashLayer defaultWallpaper; // default initial scene
    private SplashLayer landWallpaper; // new land loading scene
    /**
     * Created once in setupMusicPlayer, and also paused and started by ScreenStateReceiver.
     */
    protected BackgroundMusic musicPlayer; // manages music
    /**
     * Set by setupDatabase; every create method below reads from it, so setupDatabase must run
     * first.
     */
    TapZooDatabaseHelper database;
    /**
     * Null until onGameReady, so onKeyDown and onDestroy both check it.
     */
    protected ZooController zooController;
    private IntentFilter screenStateFilter; // notifications for screen off/on
    private ScreenStateReceiver screenStateReceiver; // receive screen off/on
                                                     // events

    private boolean gameStarted;
    /**
     * Set only by onServerReady; together with gameStarted it gates tryStartGame.
     */
    private boolean serverReady;
    /**
     * If we're currently loading from network or waiting for the loading to end
     * which should trigger it to load.
     */
    private boolean loadPending;
    /**
     * Read from the stored settings before setupModelFlags clears the stored flag, then passed to
     * loadGameState.
     */
    protected boolean lastShutdownClean;
    NurseryDialog nurseryDialog;

    /**
     * Set by handleIntent when a breeding notification arrives before the game starts;
     * showPendingDialogs consumes it once.
     */
    private boolean nurseryDialogPending;
    /**
     * Holds at most one dialog; a second crossbreeding notification before the game starts
     * replaces the first.
     */
    private DialogRunnable pendingCrossbreedDialog;
    boolean destroyed;

    /**
     * Built with this activity at construction time, but it registers nothing until onCreate calls
     * sdCardMonitor.onCreate.
     */
    private SDcardMonitor sdCardMonitor = new SDcardMonitor(this);

    protected GameStateLoader gameStateLoader;
    private AchievementManager achievementManager;
    protected GameGrid gameGrid;
    protected PlayerProfile player;
    /**
     * This and the two-button alert fields below are copied from the server state in setupModels
     * and shown once from showPendingDialogs.
     */
    String serverMessageForUser;
    String alertTwoButtonURLURL;
    private String alertTwoButtonURLTitle;
    private String alertTwoButtonURLMessage;

    /**
     * Runs before onCreate, so DeviceId already has this activity as context, and the loader
     * exists before any setup step uses it.
     */
    public ZooActivity() {
        DeviceId.setContext(this);
        gameStateLoader = new GameStateLoader(this);
    }

    /**
     * Each call builds a handler on the main looper, so the task runs on the UI thread on a later
     * pass of the loop, even when called from the UI thread.
     */
    private void postTask(ActivityRunnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    void postTaskDelayed(ActivityRunnable task, int timeInMiliseconds) {
        new Handler(Looper.getMainLooper()).postDelayed(task,
                timeInMiliseconds);
    }

    /**
     * Installs the given ZooView in the field zooView and sets it up.
     */
    private void replaceZooView(GameScene zooView) {
        DebugLog.logDebugMessage("lifecycle", "replacing zooView");
        // The field is assigned first because getZooView below reads it; StructureLoadedTask runs
        // only once the grid layer reports it is loaded.
        this.zooView = zooView;
        zooView.addMenus();
        zooView.setup();
        getZooView().getGridLayer()
                .runWhenLoaded(new StructureLoadedTask(this));
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * Asks the user to confirm leaving the game.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit Tap Zoo?");
        builder.setPositiveButton("Yes", new ExitConfirmListener(this));
        builder.setNegativeButton("No", new DismissListener(this));
        builder.show();
    }

    /**
     * The stored flag is cleared at launch and set again in onDestroy. If the process dies without
     * onDestroy, it stays false, and the next launch logs an unclean shutdown.
     */
    private void setupModelFlags() {
        // lastShutdownClean holds whether the previous session shut down cleanly.
        lastShutdownClean = audioSettings.wasCleanShutdown();

        if (!lastShutdownClean) {
            Analytics.getInstance().logUncleanShutdown();
        }

        audioSettings.setCleanShutdown(false);
    }

    /**
     * Creates and attaches an exception handler for uncaught exceptions on the
     * current thread.
     */
    final void installCrashHandler() {
        // Only the thread running this call, which is the UI thread when called from onCreate,
        // gets the handler.
        Thread.currentThread().setUncaughtExceptionHandler(new CrashHandler(this));
    }

    /**
     * Warns the user when the device is low on memory.
     */
    private void warnIfLowMemory() {
        if (isLowMemory()) {
            DebugLog.logDebugMessage("lifecycle",
                    "Informing user of low memory");
            String message = "Your device is low on memory and you may experience instability";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    private boolean isLowMemory() {
        // Relies on the system's lowMemory flag rather than on any threshold of its own.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /**
     * Schedule a notification to remind the player that the tutorial is not
     * finished yet.
     */
    final void scheduleTutorialNotification() {
        // player is null before setupModels runs. Level 1 schedules the reminder and level 2 does
        // not, and this check repeats on every onPause.
        if (player != null && player.getLevel() < 2) {
            NotificationRegistry.getInstance().getNotification("Tutorial")
                    .schedule(this,
                            NotificationAction.TUTORIAL_INCOMPLETE_ACTION.getName());
        }
    }

    /**
     * Show wallpaper and load TapZoo
     */
    private void beginLoading() {
        // loadPending stays true until onGameReady clears it; meanwhile onResume skips the time
        // reload and the intent handling. GameSetupTask runs about 500 ms later.
        loadPending = true;
        showDefaultWallpaper();
        postTaskDelayed(new GameSetupTask(this), 500);
    }

    /**
     * Runs the intro removal task after a delay.
     */
    final void queueIntroScreenRemovalAfterDelay() {
        postTaskDelayed(new IntroRemovalTask(this), 3000);
    }

    /**
     * did the server return a state that should be used?
     */
    private boolean hasServerState() {
        // Becomes false once setupModels calls clearGameState, so checks after that point see no
        // server state.
        return gameStateLoader.getGameState() != null;
    }

    /**
     * Shows a 2-button dialog with custom text and an arbitrary destination URL
     */
    private void showAlertTwoButtonURL() {
        // The alert appears only when the server supplied a URL; the cancel button has no listener
        // and just closes the dialog.
        if (alertTwoButtonURLURL != null) {
            new AlertDialog.Builder(this)
                    .setTitle(alertTwoButtonURLTitle)
                    .setMessage(alertTwoButtonURLMessage)
                    .setPositiveButton(android.R.string.ok,
                            new AlertActionListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    private void showServerMessage() {
        if (serverMessageForUser != null) {
            // The message is posted to the main looper rather than shown right away.
            postTask(new ServerMessageTask(this));
        }
    }

    final void loadServerTime() {
        DebugLog.logDebugMessage("lifecycle", "trying to load time from server");
        new TimeLoadTask(this).execute();
    }

    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public StoreHandler getStoreHandler() {
        return storeHandler;
    }

    protected GameScene createZooView(GameGrid gameGrid,
            PlayerProfile player, Mode mode) {
        // All touch delegates are dropped before the new scene is built, so the handlers of an
        // earlier scene no longer receive touches.
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        return new GameScene(this, gameGrid, player, 
                audioSettings, storeHandler, mode);
    }

    protected void applyServerTime(long serverTimeInMillis) {
        // The stored clock offset is loaded while the old clock still runs, then the clock restarts
        // from server time.
        database.loadWallClock();
        WallClock.getInstance().restart(serverTimeInMillis);
    }

    protected void reportUncaughtException(Throwable ex) {
        DebugLog.logError("uncaught exception", ":", ex);
        // A fresh server object sends the crash report before the exit below.
        createServer().sendCrashReport(DeviceId.getUdid(), ex);
        // In test mode the exception is only logged and reported, and the process keeps running.
        if (!AppConfig.TEST_MODE) {
            DebugLog.logError("Tap Zoo", "Uncaught exception", ex);
            System.exit(1);
            String msg = "Should have exited!";
            DebugLog.logWtf("Tap Zoo", "Uncaught exception",
                    new RuntimeException(msg));
        }
    }

    protected void setupDirector() {
        CCDirector.sharedDirector().attachInView(glSurfaceView);
        CCDirector.sharedDirector().setDeviceOrientation(2);

        // One sixtieth of a second per frame, a target of about 60 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60f);
        CCDirector.sharedDirector().setDisplayFPS(AppConfig.showFps());
        // The director starts with an empty scene, so it has something to run before the game
        // scene is run.
        CCDirector.sharedDirector().runWithScene(CCScene.node());
    }

    public ZooController createZooController() {
        ZooController zooController = new ZooController();
        zooController.attach(this);
        return zooController;
    }

    public void startIap() {
        // Called from onGameReady after setupModels; the new handler is then passed into
        // createZooView.
        storeHandler = createStoreHandler();
        storeHandler.start();
    }

    protected StoreHandler createStoreHandler() {
        // AppConfig.GOOGLE_BILLING alone picks which store implementation is used.
        return AppConfig.GOOGLE_BILLING ? new BillingManager(this)
                : new AmazonStore(this);
    }

    protected void setupMusicPlayer() {
        // The guard makes repeat calls harmless; audioSettings must already exist, since it is
        // attached to the new player.
        if (musicPlayer == null) {
            musicPlayer = new BackgroundMusic(getApplicationContext());
            musicPlayer.attachSettings(audioSettings);
        }
    }

    protected CrossbreedSlotList createSlotList() {
        return database.createCrossbreedSlots();
    }

    BreedingSlots createBreedingSlots() {
        return database.createBreedingSlots();
    }

    PlayerProfile createPlayer() {
        PlayerProfile player = database.createPlayer();
        // The guard is added as an observer of the new player.
        player.addObserver(new CoinsGuard(this, player));
        return player;
    }

    void setupGameGrid() {
        this.gameGrid = createGameGrid();
        // ScheduleLoadingTask is registered as a listener on each newly created grid.
        this.gameGrid.addListener(new ScheduleLoadingTask(this));
    }

    protected GameGrid createGameGrid() {
        return database.createGameGrid();
    }

    protected void setupWindow() {
        // Android needs window features requested before setContentView, which setupGLView calls
        // further down, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the screen from turning off while the game window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupGLView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void setupGLView() {
        glSurfaceView = new CCGLSurfaceView(this);
        setContentView(glSurfaceView);
        // ActivityGlTask is handed to the shared GL resource helper right after the view becomes
        // the content view.
        GLResourceHelper.sharedHelper().perform(new ActivityGlTask(this));
    }

    public GameGridLayer getGridLayer() {
        return getZooView().getGridLayer();
    }

    public StatusHudLayer getHud() {
        return getZooView().getHud();
    }

    public AchievementManager getAchievementManager() {
        return achievementManager;
    }

    public BoardInput getBoardInput() {
        return getZooView().getBoard();
    }

    public void showLoadingWallpaper() {
        getZooView().showLoadingWallpaper();
    }

    public void hideLoadingWallpaper() {
        getZooView().hideLoadingWallpaper();
    }

    /**
     * Hides the loading and default wallpapers once the grid's sprites are loaded.
     */
    public void hideSplashScreen() {
        hideLoadingWallpaper();
        hideDefaultWallpaper();
    }

    public void showDefaultWallpaper() {
        getZooView().showDefaultWallpaper();
    }

    public void hideDefaultWallpaper() {
        getZooView().hideDefaultWallpaper();
    }

    public GameScene getZooView() {
        return zooView;
    }

    public ZooController getZooController() {
        return zooController;
    }

    public BackgroundMusic getMusicPlayer() {
        return musicPlayer;
    }

    public SplashLayer getLoadingWallpaper() {
        return loadingWallpaper;
    }

    public SplashLayer getDefaultWallpaper() {
        return defaultWallpaper;
    }

    protected void initTapjoy() {
        // Registers with the Tapjoy service using the application context, then initializes its
        // core.
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
                "YOUR_TAPJOY_APP_ID",
                "YOUR_TAPJOY_SECRET_KEY");
        TapjoyConnectCore.init(getApplicationContext());
    }

    protected void initHeyzap() {
        HeyzapIntegration.load(this);
    }

    public void startGameLoad() {
        initHeyzap();
        // The clean-shutdown result from setupModelFlags goes to the loader, and IntroSetupTask is
        // its callback.
        gameStateLoader.loadGameState(new IntroSetupTask(this), lastShutdownClean);
    }

    /**
     * Models come first because createZooView reads gameGrid, player and storeHandler.
     */
    public void onGameReady() {
        loadPending = false;
        setupModels();
        startIap();
        replaceZooView(createZooView(gameGrid, player, Mode.MULTI));
        zooController = createZooController();
        // Starting the controller waits until the grid layer has loaded.
        getZooView().getGridLayer().runWhenLoaded(
                new ControllerStartTask(this));
        // The flag is set before the check, so if onServerReady already ran, tryStartGame starts
        // the scene right here.
        gameStarted = true;
        tryStartGame();
    }

    void onServerReady() {
        // Replaces the default wallpaper with the loading wallpaper.
        hideDefaultWallpaper();
        showLoadingWallpaper();
        serverReady = true;
        tryStartGame();
    }

    void tryStartGame() {
        // Returns until both onGameReady and onServerReady have run; the later of the two does the
        // work.
        if (!isGameReady()) {
            return;
        }
        startScene();
        showPendingDialogs();
    }

    void showPendingDialogs() {
        player.updateDailyStreak();
        showServerMessage();
        showAlertTwoButtonURL();
        // If both kinds of dialog are pending, only the nursery dialog opens here, and the
        // crossbreeding dialog stays pending.
        if (nurseryDialogPending) {
            DebugLog
                    .logDebugMessage("lifecycle",
                            "Open Nursery Dialog after delay");
            nurseryDialogPending = false;
            createNurseryDialog().run();
        } else if (pendingCrossbreedDialog != null) {
            DebugLog.logDebugMessage("lifecycle",
                    "Open Crossbreeding Dialog after delay");
            pendingCrossbreedDialog.run();
            pendingCrossbreedDialog = null;
        }
    }

    void startScene() {
        DebugLog.logDebugMessage("lifecycle", "running switching scenes");
        getZooView().runScene();
    }

    public void setupDatabase() {
        DebugLog.logDebugMessage("lifecycle", "setting up database");
        // The async queue is resumed and the tables enabled before audioSettings is read from the
        // database.
        database = TapZooDatabaseHelper.getInstance(getApplicationContext());
        AsyncDatabase.getInstance().resume();
        DatabaseTable.enable();
        audioSettings = createAudioSettings();
        // The config switch overrides whatever sound setting was stored.
        if (AppConfig.SOUND_DISABLED) {
            audioSettings.setSoundEnabled(false);
        }
    }

    AudioSettings createAudioSettings() {
        return database.createAudioSettings();
    }

    public void setupModels() {
        DebugLog.logDebugMessage("lifecycle", "setting up models");
        // The state is fetched first because clearGameState at the end of this method drops it.
        GameState gameState = gameStateLoader.getGameState();
        if (hasServerState()) {
            DebugLog.logDebugMessage("lifecycle", "game loaded from server");
            // The long literal makes the multiplication long, so 1,300,000,000 seconds becomes
            // 1,300,000,000,000 ms without int overflow.
            applyServerTime(1000L * gameState.getServerTimeInSecs());
        }
        setupPlayer(gameState);
        setupGameGrid();
        achievementManager = new AchievementManager(gameGrid, player);
        if (hasServerState()) {
            serverMessageForUser = gameState.getServerMessageForUser();
            alertTwoButtonURLURL = gameState.getAlertTwoButtonURLURL();
            alertTwoButtonURLMessage = gameState
                    .getAlertTwoButtonURLMessage();
            alertTwoButtonURLTitle = gameState.getAlertTwoButtonURLTitle();
        }
        gameStateLoader.clearGameState();
    }

    /**
     * Prepares the window, the director, the wallpapers and the game's view.
     */
    public void setupZooView() {
        // The window step creates the GL view that setupDirector attaches to, so it must come
        // first.
        setupWindow();
        setupDirector();
        loadingWallpaper = new SplashLayer("Wallpapers/loadingWallpaper.png",
                "Wallpapers/connectingServerText.png");
        defaultWallpaper = new SplashLayer("Wallpapers/Default.png", null);
        landWallpaper = new SplashLayer("Wallpapers/loading_new_land.png", null);
        DebugLog.logDebugMessage("lifecycle", "setting up a new zooView");
        // In onCreate this runs before setupModels, so gameGrid, player and storeHandler are still
        // null here; onGameReady later builds the full scene through replaceZooView.
        zooView = createZooView(gameGrid, player, Mode.MULTI);
        getZooView().addMenus();
        getZooView().runScene();
    }

    protected void handleIntent(Intent intent) {
        // A null intent is ignored, which also covers the null that setIntent leaves below.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        DebugLog.logDebugMessage("lifecycle", "Notified with action: " + action);
        DebugLog.logDebugMessage("lifecycle", "Notified with intent: "
                + intent.toString());
        if (NotificationAction.BREEDING_FINISHED_ACTION.getName().equals(
                action)) {
            DebugLog.logDebugMessage("lifecycle",
                    "Attempting to open Nursery Dialog");
            if (isGameStarted()) {
                createNurseryDialog().run();
            } else {
                DebugLog.logDebugMessage("lifecycle",
                        "Delayed open Nursery Dialog");
                nurseryDialogPending = true;
            }
        }
        if (NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName()
                .equals(action)) {
            // A missing NEST_INDEX extra falls back to slot 0.
            int nestIndex = intent.getIntExtra("NEST_INDEX", 0);
            DebugLog.logDebugMessage("lifecycle",
                    "Attempting to open Crossbreeding Dialog");
            if (isGameStarted()) {
                createCrossbreedDialog(nestIndex).run();
            } else {
                DebugLog.logDebugMessage("lifecycle",
                        "Delayed open Crossbreeding Dialog");
                pendingCrossbreedDialog = createCrossbreedDialog(nestIndex);
            }
        }
        // Clearing the intent makes the next onResume find nothing to handle, so one notification
        // never opens its dialog twice.
        setIntent(null);
    }

    protected void setupPlayer(GameState gameState) {
        player = createPlayer();
        // Breeding slots and inventory are attached right after the player is created from the
        // database.
        player.setBreedingSlots(createBreedingSlots());
        player.setInventory(createSlotList());
        if (hasServerState()) {
            // Offer balances are synced only when the server returned state.
            player.syncLastBalances(gameState.getOfferCoins(),
                    gameState.getOfferStars());
        }
    }

    public SplashLayer getLandWallpaper() {
        return landWallpaper;
    }

    public boolean isGameStarted() {
        return gameStarted;
    }

    public boolean isGameReady() {
        return gameStarted && serverReady;
    }


    public DialogRunnable createNurseryDialog() {
        return new NurseryDialogFactory(this, this);
    }

    protected TapZooServer createServer() {
        return new TapZooServer();
    }

    public void checkin() {
        HeyzapIntegration.checkin(this);
    }

    public DialogRunnable createCrossbreedDialog(int slot) {
        return new CrossbreedingDialogFactory(this, instance, slot);
    }

    public GameGrid getGameGrid() {
        return gameGrid;
    }

    public PlayerProfile getPlayer() {
        return player;
    }

    // =====================================================================
    // Activity overrides
    // =====================================================================
    @Override
    public void onBackPressed() {
        // Back closes the topmost open panel first, in the order info, shop, main menu; only with
        // none open does it ask to exit.
        if (getZooView().isInfoOpen()) {
            getZooView().closeInfo();
        } else if (getZooView().isShopOpen()) {
            getZooView().closeShop();
        } else if (getZooView().isMainMenuOpen()) {
            getZooView().runCloseAction();
        } else {
            showExitDialog();
        }
    }

    /**
     * Keeps the requested orientation at landscape after a configuration
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The request is repeated after each configuration change to keep landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Creates the Activity and initializes model, view, and control components.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        DebugLog.logDebugMessage("lifecycle", "running onCreate");
        super.onCreate(savedInstanceState);
        warnIfLowMemory();
        Display display = getWindowManager().getDefaultDisplay();
        Log.e("Dimensions", "" + display.getHeight() + "x"
                + display.getWidth());

        installCrashHandler();

        // The package always asks for its own info, so a NameNotFoundException is rethrown
        // unchecked and ends onCreate.
        try {
            PackageManager packageManager = getPackageManager();
            String packageName = getPackageName();
            int flags = 0;
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, flags);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            throw new RuntimeException(nameNotFound);
        }
        // hold the reference to current activity
        ZooActivity.instance = this;
        // The asset cache is set up only when enabled and outside test mode, as a dconCache folder
        // inside the external cache directory.
        if (AppConfig.DCON_CACHE_ENABLED && !AppConfig.TEST_MODE) {
            File cacheDir = getExternalCacheDir();
            String adCachePath = "dconCache";
            File file = new File(cacheDir, adCachePath);
            adCachePath = file.getAbsolutePath();
            file.mkdir();
            AssetLoader.initialize(adCachePath);
        }
        TextureLoader.setContext(this);
        Analytics.getInstance().setContext(this);
        // init and register screen state receiver
        screenStateFilter = new IntentFilter();
        // These two actions are exactly the ones ScreenStateReceiver handles.
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenStateReceiver = new ScreenStateReceiver(this);
        registerReceiver(screenStateReceiver, screenStateFilter);

        // Shows the unavailable dialog at once if the card is not mounted, then starts listening.
        sdCardMonitor.onCreate();

        // Posted, so TapjoyInitRunnable runs after onCreate returns and after the setup below.
        runOnMainThread(new TapjoyInitRunnable(this));
        // The database must come first because the flags and the music player read audioSettings.
        setupDatabase();
        setupModelFlags();
        setupMusicPlayer();

        // The view is set up before beginLoading, because beginLoading shows the default wallpaper
        // through getZooView.
        setupZooView();
        beginLoading();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        DebugLog.logDebugMessage("lifecycle", "running onDestroy");
        // Music is paused before cleanup.
        if (musicPlayer != null) {
            musicPlayer.pause();
            musicPlayer.cleanup();
        }
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        sdCardMonitor.onDestroy();
        // Marks this shutdown as clean, which the next launch's setupModelFlags reads.
        if (audioSettings != null) {
            audioSettings.setCleanShutdown(true);
        }
        if (zooController != null) {
            zooController.stopAll();
        }
        CCDirector.sharedDirector().end();

        if (storeHandler != null) {
            storeHandler.stop();
        }
        // The async database is paused before the helper is closed.
        AsyncDatabase.getInstance().pause();
        // Finalize and close the database
        TapZooDatabaseHelper.getDefaultInstance().close();
        super.onDestroy();
        // Outside test mode the process exits after super.onDestroy, so no static state such as
        // instance or the receiver flags carries into the next launch.
        if (!AppConfig.TEST_MODE) {
            System.exit(0);
        }
    }

    /**
     * Override the default menu button behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercepted = false;
        // The menu key goes to the controller once it exists; before onGameReady the key falls
        // through to default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && zooController != null) {
            zooController.resumeOrStart();
            intercepted = true;
        } else {
            intercepted = super.onKeyDown(keyCode, event);
        }
        return intercepted;
    }


    @Override
    public void onPause() {
        DebugLog.logDebugMessage("lifecycle", "running onPause");
        super.onPause();
        // The clock stops while paused, and onResume reloads server time through loadServerTime
        // once loading is done.
        WallClock.getInstance().stop();
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        // Pending writes are flushed while paused, before the process may be killed.
        AsyncDatabase.getInstance().flush();
        scheduleTutorialNotification();
        // A delay of 3 minutes is passed for the inactivity alarm.
        int minutesRandomDelay = 3;
        DelayedNotificationAlarm.scheduleInactiveAlarm(this,
                minutesRandomDelay);
        // From here until onResume, an unlock no longer restarts music.
        ScreenStateReceiver.resumed = false;
        // Both texture caches are released and the director paused, so the game holds fewer
        // textures while in the background.
        CCTextureCache.purgeSharedTextureCache();

        TextureCache.release();

        CCDirector.sharedDirector().pause();

    }

    @Override
    public void onResume() {
        DebugLog.logDebugMessage("lifecycle", "running onResume");
        super.onResume();
        warnIfLowMemory();
        // Cancels the inactivity alarm that onPause scheduled.
        DelayedNotificationAlarm.cancelInactiveAlarm(this);
        CCDirector.sharedDirector().resume();
        // During the first load these steps are skipped; they run on later resumes, after
        // onGameReady has cleared loadPending.
        if (!loadPending) {
            DebugLog.logDebugMessage("lifecycle", "gameState already loaded");
            loadServerTime();
            handleIntent(getIntent());
        }
        if (player != null) {
            player.updateDailyStreak();
        }
        ScreenStateReceiver.resumed = true;
        // Music starts only if the screen is also on, which covers resuming behind a lock screen.
        if (ScreenStateReceiver.screenOn && musicPlayer != null) {
            musicPlayer.start();
        }
    }

    @Override
    protected void onStart() {
        // Does nothing beyond the default start handling.
        super.onStart();
    }

}
