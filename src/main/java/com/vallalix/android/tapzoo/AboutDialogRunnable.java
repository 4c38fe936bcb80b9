/*
 * Runnable posted to the UI thread that builds and shows a new AboutDialog for the menu's
 * activity.
 */
package com.vallalix.android.tapzoo;

class AboutDialogRunnable implements Runnable
{
    final AboutClickHandler owner;

    AboutDialogRunnable (AboutClickHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void run ()
    {
        new AboutDialog(owner.menu.activity).show();
    }
}
