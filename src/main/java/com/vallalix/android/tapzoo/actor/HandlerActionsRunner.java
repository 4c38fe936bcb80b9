package com.vallalix.android.tapzoo.actor;

class HandlerActionsRunner implements Runnable {
  final TouchHandler owner;

  HandlerActionsRunner(TouchHandler touchHandler) {
    owner = touchHandler;
  }

  @Override
  public void run() {
    // Iterates a snapshot, so changes made by callbacks affect only later touches.
    for (Runnable action: owner.copyHandlerActions()) {
      action.run();
    }
  }
}
