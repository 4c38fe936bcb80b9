/*
 * Robolectric tests drive ZooActivity through start-up, pause and resume, key presses, system
 * broadcasts and crashes. They check dialogs, the game clock, alarms, music and what the GameTest
 * server records. Each test either builds the activity itself or calls startGame, and the shared
 * activity and controller fields must be set before key, click or alarm are used. Failure paths
 * point AppConfig.SERVER_HOST at a closed local port and put server.getHost() back before a retry.
 * The helpers at the end idle after every click or key so that the work they post has run before
 * the next assertion.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vallalix.android.tapzoo.crossbreeding.OfferWallDialog;
import com.vallalix.android.tapzoo.database.AsyncDatabase;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Start-up and lifecycle jobs J2-J10 (J1: StartupTest). */
public class LifecycleTest extends GameTest {

    /**
     * Expected text of every connection-failure alert, whether it comes from the first load or
     * from a resume.
     */
    private static final String NO_SERVER = "Cannot connect to server";
    /**
     * One day in milliseconds (86,400,000), used both to shift the server clock and to check alarm
     * trigger times.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** The host's part for music: the device can play the game's raw/music resource. */
    @Before
    public void describeMusic() {
        // Builds the android.resource URI of the raw music file under the app's package name and
        // registers media info for it, so the shadow player accepts that source; the MediaInfo
        // gives a 60-second track with no preparation delay.
        String source = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.music;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void unreachableServerAsksToRetryAndRetryLoadsOnceTheServerAnswers() throws Exception {
        // TapZooServer keeps some URLs from its first use: let it take them with the stand-in's host.
        TapZooServer.getServerUrl();
        // The host now names a port where nothing listens, so every connection attempt is refused.
        AppConfig.SERVER_HOST = closedHost();
        controller = Robolectric.buildActivity(ZooActivity.class).setup();
        activity = controller.get();
        // A null previous dialog lets waitForAlert accept whichever alert shows first.
        AlertDialog first = waitForAlert(null);
        assertEquals(NO_SERVER, shadowOf(first).getMessage().toString());
        assertEquals("Retry", first.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(first, DialogInterface.BUTTON_POSITIVE);
        // The second alert must be a new dialog, which proves Retry started another attempt rather
        // than leaving the first alert up.
        AlertDialog second = waitForAlert(first);
        assertEquals(NO_SERVER, shadowOf(second).getMessage().toString());
        assertNull(activity.getPlayer());

        // The working host is restored before the second Retry, so only this attempt can succeed.
        AppConfig.SERVER_HOST = server.getHost();
        click(second, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.isGameReady());
        // The refused attempts never reached the server, so exactly one game-state request is
        // recorded.
        assertEquals(1, server.gameStateRequests.size());
        assertEquals(300, activity.getPlayer().getCoins());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachableServerExitFinishes() throws Exception {
        TapZooServer.getServerUrl();
        AppConfig.SERVER_HOST = closedHost();
        controller = Robolectric.buildActivity(ZooActivity.class).setup();
        activity = controller.get();
        AlertDialog dialog = waitForAlert(null);
        // Cancelling the alert counts as choosing Exit; the idle lets the cancel callback finish
        // the activity.
        dialog.cancel();
        idle(100);
        assertTrue(activity.isFinishing());
        assertNull(activity.getPlayer());
    }

    @Test
    public void resumeRestartsTheClockFromServerTimeAndOffersRetryOrExitWhenTimeFails() throws Exception {
        startGame();
        // WallClock must follow the server's clock on resume, not the device's, so it converges to
        // within 10 seconds of a server that is two days ahead.
        server.advanceClock(2 * DAY);
        try {
            controller.pause().resume();
            waitFor(() -> Math.abs(WallClock.getTimeInMillis() - server.now()) < 10000);
        } finally {
            // The server clock is always put back, even if the wait fails, so later steps and
            // tests see normal time.
            server.advanceClock(-2 * DAY);
        }

        AppConfig.SERVER_HOST = closedHost();
        controller.pause().resume();
        AlertDialog failed = waitForAlert(null);
        assertEquals(NO_SERVER, shadowOf(failed).getMessage().toString());
        // WallClock is still synced to the server's time from two days ahead. A successful retry
        // drops it by about two days, which is below clockBefore - DAY, while a failed one would
        // leave it unchanged.
        long clockBefore = WallClock.getTimeInMillis();
        AppConfig.SERVER_HOST = server.getHost();
        click(failed, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> WallClock.getTimeInMillis() < clockBefore - DAY);
        assertFalse(activity.isFinishing());

        AppConfig.SERVER_HOST = closedHost();
        controller.pause().resume();
        // The alert must differ from the earlier failure alert; cancelling it finishes the
        // activity.
        waitForAlert(failed).cancel();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheOpenPanelThenAsksToExit() throws Exception {
        startGame();
        // Back is checked in layers: the info panel, then the shop, then the main menu, and only
        // then the exit prompt.
        key(KeyEvent.KEYCODE_MENU);
        MainMenuLayer menu = activity.getZooView().getMainMenu();
        tap(menu.otherButton);
        assertTrue(activity.getZooView().isInfoOpen());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.getZooView().isInfoOpen());
        assertTrue(activity.getZooView().isMainMenuOpen());
        Thread.sleep(1000); // the menu takes one tap a second
        tap(menu.storeButton);
        assertTrue(activity.getZooView().isShopOpen());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.getZooView().isShopOpen());
        assertTrue(activity.getZooView().isMainMenuOpen());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.getZooView().isMainMenuOpen());

        key(KeyEvent.KEYCODE_BACK);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit Tap Zoo?", shadowOf(ask).getMessage().toString());
        // The negative button keeps playing: the prompt closes and the activity does not finish.
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        key(KeyEvent.KEYCODE_BACK);
        // Passing the dismissed prompt makes the wait insist on a freshly shown one.
        AlertDialog again = waitForAlert(ask);
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Exiting a new game, which is still below level 2, leaves the tutorial reminder
        // scheduled.
        assertNotNull(alarm(NotificationAction.TUTORIAL_INCOMPLETE_ACTION));
    }

    @Test
    public void menuKeyOpensAndClosesTheMainMenuOnceTheGameIsLoaded() {
        controller = Robolectric.buildActivity(ZooActivity.class).setup();
        activity = controller.get();
        // Before the load there is no controller: the key is passed on.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // The menu key is handled only once the game reports it is ready.
        waitFor(() -> activity.isGameReady());
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(activity.getZooView().isMainMenuOpen());
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(activity.getZooView().isMainMenuOpen());
    }

    @Test
    public void pauseFlushesWritesSchedulesRemindersAndPausesMusicAndResumeUndoesIt() {
        startGame();
        BackgroundMusic music = activity.getMusicPlayer();
        assertTrue(music.player.isPlaying());
        // A one-element array lets the anonymous Runnable record the write.
        final boolean[] written = { false };
        // A slow write ahead in the queue: pause must wait for it.
        AsyncDatabase.post(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                written[0] = true;
            }
        });
        // The write was queued first, so written[0] being true right after pause() proves that
        // pause waited for the queue to drain.
        controller.pause();
        long now = System.currentTimeMillis();
        assertTrue(written[0]);
        assertFalse(music.player.isPlaying());
        assertTrue(CCDirector.sharedDirector().getIsPaused());
        // The inactive reminder is due three days after the pause and the tutorial reminder one
        // day after, each within 5 seconds.
        assertEquals(now + 3 * DAY, alarm(NotificationAction.INACTIVE_ACTION).triggerAtTime, 5000);
        assertEquals(now + DAY, alarm(NotificationAction.TUTORIAL_INCOMPLETE_ACTION).triggerAtTime, 5000);

        controller.resume();
        // Resume cancels the inactive reminder, but the tutorial alarm from the first pause is
        // still scheduled.
        assertNull(alarm(NotificationAction.INACTIVE_ACTION));
        assertTrue(music.player.isPlaying());
        assertFalse(CCDirector.sharedDirector().getIsPaused());

        // From level 2 on, no tutorial reminder.
        activity.getPlayer().addExperience(10);
        assertEquals(2, activity.getPlayer().getLevel());
        // The leftover tutorial alarm is cancelled by hand; otherwise the check after the next
        // pause would find it and never test that level 2 suppresses it.
        alarmManager().cancel(alarm(NotificationAction.TUTORIAL_INCOMPLETE_ACTION).operation);
        controller.pause();
        assertNotNull(alarm(NotificationAction.INACTIVE_ACTION));
        assertNull(alarm(NotificationAction.TUTORIAL_INCOMPLETE_ACTION));
    }

    @Test
    public void aStartAfterARunThatNeverReachedOnDestroyLogsTheUncleanShutdown() {
        String unclean = "error:did not shut down gracefully on last run";
        startGame();
        restartGame();
        // The second load follows a clean restart, so it reports "0" and sends no unclean-shutdown
        // event.
        assertEquals("0", server.gameStateRequests.get(1).get("crashedOnLastGameSession"));
        assertFalse(server.events.contains(unclean));

        // Killed in the background: paused and stopped, never destroyed.
        controller.pause().stop();
        startGame();
        // The third load follows a run that was stopped but never destroyed, so it reports "1" and
        // logs the event.
        assertEquals("1", server.gameStateRequests.get(2).get("crashedOnLastGameSession"));
        assertTrue(server.events.contains(unclean));
    }

    @Test
    public void uncaughtExceptionOnTheMainThreadPostsACrashReport() throws Exception {
        startGame();
        Thread main = Thread.currentThread();
        // Calls the main thread's installed handler directly instead of throwing, so the test
        // keeps running; the nested cause exercises the cause chain in the report.
        main.getUncaughtExceptionHandler().uncaughtException(main,
                new IllegalStateException("keeper lost", new RuntimeException("cage open")));
        assertEquals(1, server.crashReports.size());
        String report = server.crashReports.get(0);
        // The report is pipe-separated fields followed by a JSON object; the prefix and the
        // platform and device fields are checked as literals.
        assertTrue(report.startsWith("110|0|"));
        assertTrue(report.contains("|Android|1|" + DeviceId.getUdid() + "|{"));
        // The JSON part is parsed from the first '{' to the end of the report.
        Map<?, ?> data = new ObjectMapper().readValue(report.substring(report.indexOf('{')), Map.class);
        // Named after the innermost cause.
        assertEquals("RuntimeException", data.get("exceptionName"));
        List<?> traceback = (List<?>) data.get("traceback");
        assertEquals("java.lang.IllegalStateException: keeper lost", traceback.get(0));
        // The traceback lists the outer exception, then a "caused by:" line, then the cause's own
        // lines.
        assertTrue(traceback.contains("caused by:"));
        assertTrue(traceback.contains("java.lang.RuntimeException: cage open"));
        assertFalse(((List<?>) data.get("console")).isEmpty());
        assertTrue(((Number) data.get("maxMemory")).longValue() > 0);
        // Reporting the crash does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverMessageAndFriendReferralAlertAreShownAfterStart() {
        server.setServerMessage("Welcome to the <b>zoo</b>");
        server.setAlertTwoButtonURL("Invite", "Bring a friend", "showfriendreferral");
        startGame();
        ServerMessageDialog message = shownDialog(ServerMessageDialog.class);
        // The <b> markup is rendered rather than shown, so the view's text holds no tags.
        assertEquals("Welcome to the zoo",
                ((TextView) message.findViewById(R.id.message_dialog_message)).getText().toString());
        AlertDialog alert = alert("Invite");
        assertEquals("Bring a friend", shadowOf(alert).getMessage().toString());
        // The "showfriendreferral" target makes the positive button start a chooser that wraps an
        // ACTION_SEND share intent.
        click(alert, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void urlAlertOpensTheOfferWallOrTheUrl() {
        server.setAlertTwoButtonURL("Offers", "Free stars", "showOfferwall");
        startGame();
        // The "showOfferwall" target opens the offer wall dialog in the game instead of starting
        // an activity.
        click(alert("Offers"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof OfferWallDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        String url = "http://127.0.0.1/zoo-news";
        server.setAlertTwoButtonURL("News", "Read it", url);
        // A restart is needed because server alerts are shown only at start.
        restartGame();
        click(alert("News"), DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void sdCardLossShowsTheExitDialogAndScreenOffOnPausesAndResumesMusic() {
        startGame();
        BackgroundMusic music = activity.getMusicPlayer();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        // Screen off pauses the music even though the activity stays resumed.
        assertFalse(music.player.isPlaying());
        // Resumed while the screen is off: music waits for the user.
        controller.pause().resume();
        assertFalse(music.player.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertTrue(music.player.isPlaying());
        // The user present while paused leaves music off until the game resumes.
        controller.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        // User present while paused does not restart music; only the next resume does.
        assertFalse(music.player.isPlaying());
        controller.resume();
        assertTrue(music.player.isPlaying());

        // Losing external applications, as when the SD card goes away, shows an alert whose only
        // way out is exiting the game.
        app.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE));
        idle(100);
        AlertDialog sd = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(sd).getMessage().toString().startsWith("Your SD card has become unavailable"));
        assertEquals("Exit Game", sd.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(sd, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSdCardAtStartShowsTheDialogAndCancelFinishes() {
        // Storage is marked removed before setup so the check at start fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        controller = Robolectric.buildActivity(ZooActivity.class).setup();
        activity = controller.get();
        AlertDialog sd = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(sd).getMessage().toString().startsWith("Your SD card has become unavailable"));
        sd.cancel();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicPlaysAndTheSpeakerTurnsSoundOffAndOnKeptInSettings() {
        startGame();
        BackgroundMusic music = activity.getMusicPlayer();
        // A real media player is in use, not the silent one, so playing and looping can be
        // observed.
        assertFalse(music.player instanceof SilentMediaPlayer);
        assertTrue(music.player.isPlaying());
        assertTrue(music.player.isLooping());
        StatusHudLayer hud = activity.getHud();
        assertTrue(hud.speakerOnSprite.getVisible());
        assertFalse(hud.speakerOffSprite.getVisible());

        tap(hud.speakerOnSprite);
        assertFalse(music.player.isPlaying());
        assertFalse(hud.speakerOnSprite.getVisible());
        assertTrue(hud.speakerOffSprite.getVisible());

        restartGame();
        music = activity.getMusicPlayer();
        hud = activity.getHud();
        // The speaker choice survives a restart: the new activity starts with music off and the
        // off sprite shown.
        assertFalse(music.player.isPlaying());
        assertTrue(hud.speakerOffSprite.getVisible());
        tap(hud.speakerOffSprite);
        assertTrue(music.player.isPlaying());
        assertTrue(hud.speakerOnSprite.getVisible());

        // Audio focus: lost pauses, regained plays.
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        // The listener is taken from the last audio-focus request and called directly to simulate
        // focus changes.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(music.player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(music.player.isPlaying());
    }

    // ---------------------------------------------------------------------------------------

    private static String closedHost() throws Exception {
        // Binds an ephemeral loopback port with a backlog of 1, reads its number and closes it, so
        // the returned host:port refuses connections.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        return "127.0.0.1:" + port;
    }

    /** Waits for a shown alert dialog other than the given one. */
    private AlertDialog waitForAlert(final AlertDialog previous) {
        // The latest alert must exist, differ from previous and be showing; with a null previous,
        // any shown alert qualifies.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int which) {
        // Clicks the button, then idles 100 ms so the dismissal and any work it posts have run.
        dialog.getButton(which).performClick();
        idle(100);
    }

    private void key(int code) {
        // Both the down and the up event are dispatched, so a handler acting on either one sees a
        // complete press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(100);
    }

    private AlertDialog alert(String title) {
        // Searches every shown dialog for a showing AlertDialog with that title; String.valueOf
        // turns a null title into "null" instead of throwing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        // A missing alert fails the test with its title named.
        throw new AssertionError("no alert " + title);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(NotificationAction action) {
        // Matches a scheduled alarm by the action of the intent saved in its PendingIntent. Only
        // the first match is returned, and null means nothing is scheduled for that action.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            if (action.getName().equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }
}
