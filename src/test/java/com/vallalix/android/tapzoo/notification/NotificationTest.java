/*
 * Plays the running game under Robolectric to check local notifications from end to end. Each test
 * makes a move that sets an alarm, finds that alarm among the shadow AlarmManager's scheduled ones
 * by its intent action, fires it and reads the notification posted under id 1. tapNotification
 * then rebuilds ZooActivity from the intent the notification starts, so the checks that follow see
 * a launch made by that tap. The playing itself (startGame, buyAnimal, breed, idle) comes from
 * GameTest.
 */
package com.vallalix.android.tapzoo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.BuildMenuLayer;
import com.vallalix.android.tapzoo.GameTest;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.crossbreeding.CrossbreedingDialog;
import com.vallalix.android.tapzoo.crossbreeding.LandUpgradeDialog;
import com.vallalix.android.tapzoo.crossbreeding.NurseryDialog;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Local notifications (J44): the alarms the game sets reach DelayedNotificationAlarm as the alarm
 * manager delivers them (the scheduled PendingIntent's broadcast), and a tapped notification opens
 * the game.
 */
public class NotificationTest extends GameTest {

    private ShadowAlarmManager alarms() {
        // Looked up from the current activity on each call, since tapNotification replaces the
        // activity partway through a test.
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the alarm set for an action: its PendingIntent's broadcast goes to the receiver. */
    private void fire(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Alarms are matched by the action of the intent saved in their PendingIntent, and
            // only the first match is fired.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms().fireAlarm(alarm);
                // The idle lets the receiver post its notification before the caller reads the
                // title.
                idle(100);
                return;
            }
        }
        // Getting here means the game never set that alarm, so the test fails at this point.
        throw new AssertionError("no alarm for " + action);
    }

    /** The title of the notification shown (the game shows one at a time), or null. */
    private String shownTitle() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(1);
        // If a notification is shown but has no title, String.valueOf gives the text "null", not
        // null.
        return shown == null ? null : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Taps the notification shown: the game starts again from the activity intent it sends. */
    private void tapNotification() throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(1).contentIntent.send();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The old activity is torn down before the new one is built from the started intent. That
        // way one game runs at a time, and the new one gets the tap's intent at launch.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ZooActivity.class, started).setup();
        activity = controller.get();
        // Waiting and idling after the game is ready lets whatever the launch intent opens be
        // showing before the checks.
        waitFor(() -> activity.isGameReady());
        idle(1000);
    }

    /** Unlocks crossbreeding nests 0 and 1 and sets nest 1's alarm as the crossbreeding dialog does for an egg. */
    private void crossbreedInNestOne() {
        // Coins are added before both purchases, so the purchases do not depend on the coins left
        // from earlier play.
        activity.getPlayer().addCoins(300);
        activity.getPlayer().buyInventorySlot(0);
        activity.getPlayer().buyInventorySlot(1);
        BreedingSlot slot = activity.getPlayer().getInventory().getSlots().get(1);
        slot.occupy(new Countdown(AnimalTypeRegistry.getInstance().getType("Liger")));
        // The index given here is the one the tap test expects to get back from the opened
        // crossbreeding dialog.
        DelayedNotificationAlarm.scheduleCrossbreedingAlarm(activity, slot, 1);
    }

    @Test
    public void firedAlarmsPostTheirNotifications() throws Exception {
        startGame();
        controller.pause();
        // Both reminders fire while the game is paused. The second replaces the first under id 1,
        // so each title is read right after its own fire.
        fire(NotificationAction.INACTIVE_ACTION.getName());
        assertEquals("Your animals miss you", shownTitle());
        fire(NotificationAction.TUTORIAL_INCOMPLETE_ACTION.getName());
        assertEquals("Your zoo is waiting", shownTitle());
        controller.resume();
        idle(1000);

        buyAnimal("Reindeer");
        fire(NotificationAction.HARVEST_AVAILABLE_ACTION.getName());
        assertEquals("Your reindeer pen is ready", shownTitle());

        buyAnimal("Reindeer");
        breed("Reindeer");
        fire(NotificationAction.BREEDING_FINISHED_ACTION.getName());
        assertEquals("Your baby reindeer is ready to hatch", shownTitle());

        crossbreedInNestOne();
        fire(NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName());
        assertEquals("Your baby Liger is ready to hatch", shownTitle());

        activity.getPlayer().addCoins(500);
        tapMenuButton("storeButton");
        BuildMenuLayer shop = null;
        for (CCNode node : activity.getZooView().getChildren()) {
            // The loop keeps the last BuildMenuLayer child. If none is open, shop stays null and
            // reading landSprite from it fails.
            shop = node instanceof BuildMenuLayer ? (BuildMenuLayer) node : shop;
        }
        // landSprite is private, so reflection gets the node to tap.
        java.lang.reflect.Field land = BuildMenuLayer.class.getDeclaredField("landSprite");
        land.setAccessible(true);
        Thread.sleep(1000);
        tap((CCNode) land.get(shop));
        idle(500);
        shownDialog(LandUpgradeDialog.class).findViewById(R.id.land_upgrade_button).performClick();
        fire(NotificationAction.LAND_UPGRADE_READY_ACTION.getName());
        assertEquals("Your new land is ready", shownTitle());
    }

    @Test
    public void aKindTurnedOffInTheSettingsPostsNothing() throws Exception {
        startGame();
        activity.audioSettings.setHarvestNotificationsEnabled(false);
        activity.audioSettings.setBreedingNotificationsEnabled(false);
        activity.audioSettings.setCrossbreedingNotificationsEnabled(false);

        buyAnimal("Reindeer");
        fire(NotificationAction.HARVEST_AVAILABLE_ACTION.getName());
        crossbreedInNestOne();
        fire(NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName());
        // The breeding alarm is set directly from one tab-separated entry, so there is an alarm to
        // fire without breeding anything; fire would throw otherwise.
        DelayedNotificationAlarm.scheduleBreedingFinishedAlarm(activity,
                new ArrayList<String>(Arrays.asList("1000\tYour baby reindeer\tVisit the nursery.")));
        fire(NotificationAction.BREEDING_FINISHED_ACTION.getName());
        // One null check covers all three kinds, since every notification is posted under id 1.
        assertNull(shownTitle());

        // The reminders have no setting.
        controller.pause();
        fire(NotificationAction.INACTIVE_ACTION.getName());
        assertEquals("Your animals miss you", shownTitle());
    }

    @Test
    public void tappingANotificationOpensTheGameOnTheNurseryOrTheCrossbreedingSlot() throws Exception {
        startGame();
        buyAnimal("Reindeer");
        buyAnimal("Reindeer");
        breed("Reindeer");
        fire(NotificationAction.BREEDING_FINISHED_ACTION.getName());
        tapNotification();
        assertNotNull(shownDialog(NurseryDialog.class));

        crossbreedInNestOne();
        fire(NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName());
        tapNotification();
        CrossbreedingDialog crossbreeding = shownDialog(CrossbreedingDialog.class);
        // slotIndex is private, so reflection reads it to show the dialog opened on nest 1, the
        // index given when the alarm was set.
        java.lang.reflect.Field slot = CrossbreedingDialog.class.getDeclaredField("slotIndex");
        slot.setAccessible(true);
        assertEquals(1, slot.getInt(crossbreeding));
    }
}
