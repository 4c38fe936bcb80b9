/*
 * Hit-tests touches against a cocos2d node's bounding box and, on a release inside it, posts work
 * for the registered callbacks to the main thread. touchBegan is the plain hit test; touchEnded
 * repeats it at release and, on a hit, hands this handler to a HandlerActionsRunner run via
 * ZooActivity.runOnMainThread. Callbacks are kept in a list that addCallback and removeCallback
 * change and copyHandlerActions copies.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.TouchHandler;
import com.vallalix.android.tapzoo.ZooActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Handler of touch events. We can register callbacks to be executed when
 * this particular touch handler is hit.
 */
public class NodeTouchHandler implements TouchHandler {
  /**
   * Callbacks run in registration order. The same Runnable may be registered more than once.
   */
  private List<Runnable> handlerActions = new ArrayList<Runnable>();
  /**
   * May be null; touchBegan then reports no hit and toString prints null.
   */
  private CCNode boundingNode;

  /**
   * Creates touch handler. The bounds are taken from the given node.
   *
   * @param boundingNode node, which is used for getting bounds information.
   */
  public NodeTouchHandler(final CCNode boundingNode) {
    this.boundingNode = boundingNode;
  }

  /**
   * Tests if the node is visible and the point is inside of its bounding box.
   *
   * @param point point within the touch area.
   * @return true if point is inside of the touch area.
   */
  @Override
  public boolean touchBegan(CGPoint point) {
    // A null or hidden node is never hit.
    return boundingNode != null && boundingNode.getVisible() &&
        boundingNode.getBoundingBox().contains(point.x, point.y);
  }

  /**
   * If point is inside of the touch area, this will invoke all callbacks.
   *
   * @param point point within touch area.
   * @return true, if it has been consumed.
   */
  @Override
  public boolean touchEnded(CGPoint point) {
    boolean response;

    // The hit test runs again at release, so a touch ending outside the box, or after the node was
    // hidden, runs nothing and returns false.
    if (touchBegan(point)) {
      // Callbacks run later on the main thread. True is returned before they have run.
      ZooActivity.runOnMainThread(new HandlerActionsRunner(this));

      response = true;
    } else {
      response = false;
    }

    return response;
  }

  /**
   * Adds a callback, which will be invoked when touch has been recognized
   * inside of the touch area. Callbacks will be invoked in order of being
   * registered.
   *
   * @param runnable callback.
   */
  @Override
  public void addCallback(Runnable runnable) {
    // Appended with no duplicate check, so a Runnable added twice is listed twice until it is
    // removed twice.
    handlerActions.add(runnable);
  }

  /**
   * Removes callback from the handler.
   *
   * @param runnable callback to be removed.
   */
  @Override
  public void removeCallback(Runnable runnable) {
    // Removes only the first matching registration.
    handlerActions.remove(runnable);
  }

  /**
   * Creates new list with the touch handler actions and returns it.
   *
   * @return list of the touch handler actions.
   */
  public List<Runnable> copyHandlerActions() {
    // The copy lets callbacks add or remove handlers while a run iterates, without a
    // ConcurrentModificationException.
    return new ArrayList<Runnable>(handlerActions);
  }

  @Override
  public String toString() {
    // The list's class is printed, not its contents, so the count of callbacks does not show.
    return "Bounding rect: " +
        (boundingNode == null ? "null" : boundingNode.getBoundingBox()) +
        ", handlerActions of class " +
        handlerActions.getClass().getName();
  }
}
