/*
 * Runnable used as the invite button's touch callback; it calls the menu's showInvite.
 */
package com.vallalix.android.tapzoo;

class InviteRunnable implements Runnable
{
    final ZooMenuLayer menu;

    InviteRunnable (ZooMenuLayer menu)
    {
        this.menu = menu;
    }

    @Override
    public void run ()
    {
        menu.showInvite();
    }
}
