/*
 * Carries the chosen sidewalk type and its PurchaseAttempt into GLResourceHelper's task queue,
 * where perform starts placement and then fires the dialog's purchase and finish callbacks.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.model.GameObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class SidewalksPlaceTask implements GLResourceHelper.GLResourceTask {
    final SidewalksItemClickHandler handler;
    final GameObjectType item;
    final PurchaseAttempt attempt;

    SidewalksPlaceTask(SidewalksItemClickHandler handler,
                       GameObjectType item,
                       PurchaseAttempt attempt) {
        this.handler = handler;
        this.item = item;
        this.attempt = attempt;
    }

    @Override
    public void perform(GL10 gl) {
        ValueCallback whenDone = new SidewalksPlaceCallback(this);
        this.handler.dialog.placer.place(item, whenDone, attempt);
        // These run as soon as place returns, whether or not whenDone has fired yet, and in the
        // opposite order to StaffShopDialog.finish.
        this.handler.dialog.onPurchase.run();
        this.handler.dialog.onFinish.run();
    }
}
