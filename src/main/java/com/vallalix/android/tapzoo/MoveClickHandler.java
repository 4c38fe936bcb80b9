/*
 * Menu handler that puts the board into MOVE mode, closes the menu, then runs the menu's onDone
 * callback, in that order.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.board.Mode;
import com.vallalix.android.tapzoo.input.ThrottledRunnable;

class MoveClickHandler extends ThrottledRunnable
{
    final ZooMenuLayer menu;

    MoveClickHandler (ZooMenuLayer menu)
    {
        this.menu = menu;
    }

    @Override
    public void onTick ()
    {
        menu.handler.setMode(Mode.MOVE);
        menu.createCloseAction().run();
        menu.onDone.run();
    }
}
