/*
 * Clock task that on each tick writes the egg's remaining time into the timer text. Once the slot
 * reports ready, it hands control back to the dialog's onEggReady.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.TextView;

import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.model.TimedTask;
import com.vallalix.android.tapzoo.util.TimeFormatter;

class EggCountdown extends TimedTask {
    final CrossbreedingDialog dialog;
    final TextView timerText;
    final Countdown egg;

    EggCountdown(CrossbreedingDialog dialog, TextView timerText, Countdown egg) {
        super();
        this.dialog = dialog;
        this.timerText = timerText;
        this.egg = egg;
    }

    @Override
    protected void onTick(long timeStep) {
        // Remaining millis are cut to whole seconds before formatting, so 90,500 ms gives 90.
        timerText.setText(TimeFormatter.formatClock(egg.getRemainingMillis() / 1000));
        if (dialog.getSlot().isReady()) {
            dialog.onEggReady();
        }
    }
}
