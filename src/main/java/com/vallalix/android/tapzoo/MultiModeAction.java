/*
 * Handler that switches the main menu owner into MULTI mode and then runs the layer's other
 * action.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.board.Mode;
import com.vallalix.android.tapzoo.input.ThrottledRunnable;

class MultiModeAction extends ThrottledRunnable
{
    final MainMenuLayer owner;

    MultiModeAction (MainMenuLayer owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTick ()
    {
        owner.menuOwner.setMode(Mode.MULTI);
        owner.getOtherAction().run();
    }
}
