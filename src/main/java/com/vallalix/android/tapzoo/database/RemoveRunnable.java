/*
 * A deferred delete: DatabaseTable.delete queues it through AsyncDatabase, and run calls the
 * table's remove with the stored entity.
 */
package com.vallalix.android.tapzoo.database;

class RemoveRunnable implements Runnable {

    final DatabaseTable persister;
    final Object entity;

    RemoveRunnable(DatabaseTable persister, Object entity) {
        this.persister = persister;
        this.entity = entity;
    }

    @Override
    public void run() {
        persister.remove(entity);
    }

}
