/*
 * Ties a placed object's change notice to its table: each notifyChanged calls save, which queues a
 * write or writes at once depending on async.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.PlacedObject;

class ObjectChangeListener implements ChangeListener {
    final NonInteractiveGridTable owner;
    final PlacedObject object;

    ObjectChangeListener(NonInteractiveGridTable owner, PlacedObject object) {
        this.owner = owner;
        this.object = object;
    }

    @Override
    public void notifyChanged() {
        owner.save(object);
    }
}
