package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.input.ThrottledRunnable;
import com.vallalix.android.tapzoo.util.DebugLog;

class CheckinClickHandler extends ThrottledRunnable
{
    final ZooMenuLayer menu;

    CheckinClickHandler (ZooMenuLayer menu)
    {
        this.menu = menu;
    }

    @Override
    public void onTick ()
    {
        // Any exception from checkin is logged and swallowed, so a failed tap never escapes
        // onTick.
        try
        {
            menu.activity.checkin();
        }
        catch(Exception e)
        {
            DebugLog.logError("HeyzapLib.load", e.getMessage(), e);
        }
    }
}
