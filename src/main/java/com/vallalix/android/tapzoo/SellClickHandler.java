/*
 * Menu handler that puts the board into SELL mode, closes the menu, then runs the menu's onDone
 * callback, in that order.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.board.Mode;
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
        menu.handler.setMode(Mode.SELL);
        menu.createCloseAction().run();
        menu.onDone.run();
    }
}
