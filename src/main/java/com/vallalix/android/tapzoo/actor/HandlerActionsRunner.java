/*
 * Runs every action returned by the owner's copyHandlerActions, in order.
 */
package com.vallalix.android.tapzoo.actor;

class HandlerActionsRunner implements Runnable {
  final NodeTouchHandler owner;

  HandlerActionsRunner(NodeTouchHandler touchHandler) {
    owner = touchHandler;
  }

  @Override
  public void run() {
    for (Runnable action: owner.copyHandlerActions()) {
      action.run();
    }
  }
}
