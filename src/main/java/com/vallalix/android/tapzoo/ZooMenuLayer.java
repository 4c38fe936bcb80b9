/*
 * Popup menu layer that builds the zoo menu's buttons and binds each one to a small handler class
 * holding a reference back to this layer. The move and sell handlers read handler and onDone to
 * switch the board mode and close the menu. The settings handler reads options, and the about,
 * check-in and invite handlers reach the activity or showInvite. AppConfig flags decide whether
 * the invite, check-in and sell buttons are created at all.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.control.ModeHandler;
import com.vallalix.android.tapzoo.model.AudioSettings;

import org.cocos2d.nodes.CCSprite;

public class ZooMenuLayer extends PopupLayer
{
    /**
     * The invite, check-in and sell fields stay null when their AppConfig flag is off, so code
     * that touches them must allow for that.
     */
    CCSprite moveButton;
    CCSprite sellButton;
    CCSprite aboutButton;
    CCSprite inviteButton;
    CCSprite checkinButton;
    CCSprite settingsButton;
    ModeHandler handler;
    Runnable onDone;
    final AudioSettings options;

    public ZooMenuLayer (
        ZooActivity activity,
        ModeHandler handler,
        Runnable onDone,
        AudioSettings options)
    {
        super(activity);
        this.handler = handler;
        this.onDone = onDone;
        this.options = options;
    }

    final void showInvite ()
    {
        new InviteHelper(activity).share();
    }

    @Override
    protected void setup (Context context)
    {
        if (AppConfig.EMAIL_INVITE_ENABLED)
        {
            inviteButton =
                createSlotSprite("MenuItem/email_invite_0.png", 0, 0);
        }

        if (AppConfig.CHECKIN_ENABLED)
        {
            checkinButton =
                createSlotSprite("MenuItem/checkin_btn_0.png", 2, 0);
            // Each optional button gets its callback in the same flag block that created it,
            // because adding a callback for a null sprite has to be avoided.
            touchDispatcher.addTouchCallback(checkinButton, new CheckinClickHandler(this));
        }

        aboutButton =
            this.createSlotSprite("MenuItem/about.png", 3, 0);

        moveButton =
            this.createSlotSprite("MenuItem/movetool_0.png", 0, 1);

        settingsButton =
            this.createSlotSprite("MenuItem/settings.png", 3, 1);

        if (AppConfig.SELL_ENABLED)
        {
            sellButton =
                this.createSlotSprite("MenuItem/sell_0.png", 1, 1);
            touchDispatcher.addTouchCallback(sellButton, new SellClickHandler(this));
        }

        // The move, about and settings buttons are always created, so their callbacks are
        // registered without any flag check.
        touchDispatcher.addTouchCallback(moveButton, new MoveClickHandler(this));
        touchDispatcher.addTouchCallback(this.aboutButton, new AboutClickHandler(this));
        touchDispatcher.addTouchCallback(
            this.settingsButton, new SettingsDialogCreator(this, activity));

        // The invite callback is registered separately from its sprite but under the same flag,
        // which keeps it from ever being attached to a null button.
        if (AppConfig.EMAIL_INVITE_ENABLED)
        {
            touchDispatcher.addTouchCallback(inviteButton, new InviteRunnable(this));
        }
    }

    @Override
    protected int getTouchPriority ()
    {
        return -2;
    }
}
