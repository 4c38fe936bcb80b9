/*
 * Menu tap handler that opens the about dialog by posting an AboutDialogRunnable to the menu
 * activity's UI thread, where Android dialogs must be created.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.input.ThrottledRunnable;

class AboutClickHandler extends ThrottledRunnable
{
    final ZooMenuLayer menu;

    AboutClickHandler (ZooMenuLayer menu)
    {
        this.menu = menu;
    }

    @Override
    public void onTick ()
    {
        menu.activity.runOnUiThread(new AboutDialogRunnable(this));
    }
}
