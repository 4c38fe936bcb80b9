/*
 * Message dialog whose text is read from the activity's serverMessageForUser field each time it is
 * asked for, so it shows the current value.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.crossbreeding.MessageDialog;

class ServerMessageDialog extends MessageDialog {
    final ServerMessageTask task;

    ServerMessageDialog(ServerMessageTask task, ZooActivity activity) {
        super(activity);
        this.task = task;
    }

    @Override
    public String getMessage() {
        return task.activity.serverMessageForUser;
    }
}
