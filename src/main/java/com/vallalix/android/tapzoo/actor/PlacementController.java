package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacementState;

import org.cocos2d.types.CGPoint;

public class PlacementController {
  private ValueCallback cancelCallback;
  private ValueCallback placedCallback;
  private GameGridLayer gridLayer;
  private GameGrid grid;
  private AgentSprite node;
  private CGPoint lastPosition;
  boolean locked = false;
  
  public PlacementController(AgentSprite node, GameGrid grid, GameGridLayer gridLayer) {
    this.node = node;
    this.grid = grid;
    this.gridLayer = gridLayer;
    // Starts at the node's current position until the first drag.
    this.lastPosition = node.getPosition();
  }

  public void setPlacedCallback(ValueCallback placedCallback) {
    this.placedCallback = placedCallback;
  }

  public void setCancelCallback(ValueCallback cancelCallback) {
    this.cancelCallback = cancelCallback;
  }
  
  /**
   * A placed object snaps back to its stored grid location at full opacity. An unplaced one is
   * removed from the layer.
   */
  public void cancel() {
    if (node.getEntity().getState() == PlacementState.PLACED) {
      node.setOpacity(0xff);
      node.setPosition(node.getEntity().getLocation().toScreenPoint());
    } else {
      gridLayer.removeSprite(node.getEntity());
    }

    if (cancelCallback != null) {
      // The field is cleared before the call, so the callback fires at most once even if it
      // re-enters cancel.
      ValueCallback callback = cancelCallback;
      // we must avoid extra calls to the cancel callback
      cancelCallback = null;
      callback.accept(node.getEntity());
    }
  }

  /**
   * x and y are used as an absolute point, not added to the current position. If findSlot finds
   * no slot, the node stays where it was.
   */
  public void drag(float x, float y) {
    if (locked) {
      return;
    }
    
    // Half opacity marks the node as being dragged. drop and cancel restore 0xff.
    node.setOpacity(0x7f);
    lastPosition = CGPoint.ccp(x, y);
    GridPoint location = node.toGridPoint(lastPosition);
    
    location = findSlot(location);
    if (location != null) {
      CGPoint newPoint = location.toScreenPoint();
      node.setPosition(newPoint);
    }    
  }

  public void drop() {
    // cancel here should not occur after a drop
    setCancelCallback(null);
    node.setOpacity(0xff);

    GridPoint location = node.gridPosition();
    location = findSlot(location);

    GameObject obj = node.getEntity();
    // The object is placed only if a free slot exists and canMoveToLogged also accepts it.
    if (location != null && grid.canMoveToLogged(obj, location)) {
      grid.placeObject(obj, location);
      obj.setState(PlacementState.PLACED);
    }

    // The placed callback and the observers are notified even when placement was refused.
    if (placedCallback != null) {
      placedCallback.accept(obj);
    }

    obj.notifyObservers();
  }

  /**
   * Returns the first neighbour within 29 that canMoveTo accepts, in getNeighbors order, or null
   * when none qualifies.
   */
  public GridPoint findSlot(GridPoint gridPosition) {
    for (GridPoint neighbor : grid.getNeighbors(gridPosition, 29)) {
      if (grid.canMoveTo(node.getEntity(), neighbor)) {
        return neighbor;
      }
    }
    return null;
  }

}
