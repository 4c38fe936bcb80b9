/*
 * A deferred save that DatabaseTable.save queues when async is set; run calls the table's write
 * with the entity.
 */
package com.vallalix.android.tapzoo.database;

class WriteRunnable implements Runnable {

    final DatabaseTable persister;
    final Object entity;

    WriteRunnable(DatabaseTable persister, Object entity) {
        this.persister = persister;
        this.entity = entity;
    }

    @Override
    public void run() {
        persister.write(entity);
    }

}
