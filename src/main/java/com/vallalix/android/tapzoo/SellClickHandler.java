package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.control.ControlMode;
import com.vallalix.android.tapzoo.input.ThrottledRunnable;

class SellClickHandler extends ThrottledRunnable
{
    final ZooMenuLayer menu;

    SellClickHandler (ZooMenuLayer menu)
    {
        this.menu = menu;
    }

    @Override
    public void onTick ()
    {
        // Sets SELL mode, then closes the menu and runs onDone; onDone must not be null.
        menu.handler.setMode(ControlMode.SELL);
        menu.createCloseAction().run();
        menu.onDone.run();
    }
}
