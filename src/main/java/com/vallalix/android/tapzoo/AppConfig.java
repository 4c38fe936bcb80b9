/*
 * Holds the game's switches as static fields: a few mutable ones that a start or a test host may
 * set, and final boolean constants for the rest. A final primitive set from a constant expression
 * is inlined by Java into the code that reads it, so changing one of those means rebuilding its
 * readers.
 */
package com.vallalix.android.tapzoo;

/**
 * Build-time switches of the game. Every feature is on; the ones a start or a test must switch
 * are not final.
 */
public class AppConfig {

    /** Set by a test host: no System.exit, no download cache, handled failures are rethrown. */
    public static boolean TEST_MODE = false;
    /**
     * showFps returns this, so FPS display is off.
     */
    public static final boolean debugBuild = false;
    public static final boolean isDevServer = false;
    /** Host (and port) of the game server, e.g. 127.0.0.1:8080; null keeps the game's own hosts. */
    public static String SERVER_HOST = System.getProperty("tapzoo.server");
    public static final boolean showErrorDialog = true;
    public static final boolean useAssetLoader = true;
    public static final boolean DCON_CACHE_ENABLED = true;
    public static final boolean skipPreload = false;
    public static final boolean skipSignatureCheck = false;

    /** Google's market billing, else Amazon's in-app purchasing. */
    public static boolean GOOGLE_BILLING = true;
    public static final boolean SOUND_DISABLED = false;

    /**
     * Being a constant, this value is fixed into every reader when built.
     */
    public static final boolean ACHIEVEMENT_HUD_ENABLED = true;
    public static final int ACHIEVEMENT_REFRESH_SECONDS = 60;
    public static final boolean EXTRA_ACHIEVEMENTS_ENABLED = true;
    public static final boolean TRACK_ACTIVATION = true;
    public static final boolean loginTracking = true;
    public static final boolean boatsEnabled = true;
    /**
     * Both MainMenuLayer.setup and open test this flag: true gives the crossbreeding button in row
     * 1, column 1, false a land upgrade button in that slot.
     */
    public static final boolean CROSSBREEDING_ENABLED = true;
    public static final boolean LAND_MENU_ENABLED = true;
    public static final boolean SELL_ENABLED = true;
    public static final boolean EMAIL_INVITE_ENABLED = true;
    public static final boolean CHECKIN_ENABLED = true;
    public static final boolean heyzapEnabled = true;
    public static final boolean referralsEnabled = true;
    public static final boolean SHOW_BOTTOM_RIGHT_ICON = true;

    /**
     * Returns debugBuild, so it is false with the flags as set here.
     */
    public static boolean showFps() {
        return debugBuild;
    }
}
