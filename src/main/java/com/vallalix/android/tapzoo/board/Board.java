/*
 * Routes the touches cocos2d gives this layer to camera moves, item placement and mode actions.
 * Every event goes through onTouch, which sends two-finger events to pinch and then every event to
 * the GestureDetector, whose callbacks scroll, tap or double-tap. Mode and placement are the
 * shared state: setMode and startPlacement both cancel any item in hand first, a non-null
 * placement takes scroll and tap events away from the camera and tap handling, and endPlacement
 * clears it, shows the HUD again and releases the waiting listeners. All three purchase entry
 * points lead to placeNew.
 */
package com.vallalix.android.tapzoo.board;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.CameraLayer;
import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.CoinSprite;
import com.vallalix.android.tapzoo.actor.PlacementController;
import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.control.ModeHandler;
import com.vallalix.android.tapzoo.crossbreeding.PurchaseAttempt;
import com.vallalix.android.tapzoo.input.GameScreen;
import com.vallalix.android.tapzoo.input.GestureDetector;
import com.vallalix.android.tapzoo.input.PanelTool;
import com.vallalix.android.tapzoo.input.SellItemHandler;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacementState;
import com.vallalix.android.tapzoo.model.ScreenPoint;
import com.vallalix.android.tapzoo.model.TimedObject;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.placement.ItemPlacer;
import com.vallalix.android.tapzoo.ui.MenuOwner;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.view.ActionListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * The map's touch layer. It gets the touches that the menus, tutorial and HUD leave: one finger
 * pans the camera, two fingers zoom it, and a tap acts on the items under it by mode. While an
 * item is being placed, dragging moves it and a double-tap drops it.
 */
public class Board extends CCLayer implements ModeHandler, MenuOwner, ItemPlacer, BoardInput,
		GameScreen, OnGestureListener, OnDoubleTapListener {

	/** Asked after the menus (-3 to -1), the tutorial (0) and the HUD (1). */
	private static final int TOUCH_PRIORITY = 2;
	/** Cells searched around a tap, as the sell tool does. */
	private static final int TAP_NEIGHBORS = 13;

	private final ZooActivity activity;
	private final CameraLayer camera;
	private final GestureDetector gestures;
	private final PanelTool sellTool;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();
	/**
	 * MULTI until setMode changes it; tap uses pickUp only in MOVE and use in every mode but MOVE
	 * and SELL.
	 */
	private Mode mode = Mode.MULTI;
	/**
	 * Non-null exactly while an item is in hand; getCurrentScreen, onScroll, onSingleTapConfirmed
	 * and onDoubleTap all branch on it.
	 */
	private PlacementController placement;
	/**
	 * Finger distance at the previous two-finger event, or 0 for no baseline; while it is 0 a
	 * two-finger event only records the distance.
	 */
	private float pinchDistance;

	public Board(ZooActivity activity, CameraLayer camera) {
		this.activity = activity;
		this.camera = camera;
		gestures = new GestureDetector(activity, this, new Handler(Looper.getMainLooper()));
		sellTool = new SellItemHandler(activity);
		// The true argument asks the dispatcher to swallow touches this layer claims, so they are
		// not passed on to delegates with larger priority numbers.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, TOUCH_PRIORITY, true);
	}

	private GameGrid grid() {
		return activity.getGameGrid();
	}

	private GameGridLayer gridLayer() {
		return activity.getGridLayer();
	}

	/** The point under the event in the grid layer's space, where the sprites live. */
	private CGPoint toLayer(MotionEvent event) {
		return gridLayer().convertTouchToNodeSpace(event);
	}

	@Override
	public void setMode(Mode mode) {
		// Cancelling first means a mode switch never leaves an item in hand and releases the
		// waiting listeners; choosing SELL while already in it calls onPanelShown again.
		cancelPlacement();
		this.mode = mode;
		if (mode == Mode.SELL) {
			sellTool.onPanelShown();
		}
	}

	@Override
	public Object getCurrentScreen() {
		// An item in hand outranks the sell tool, which outranks the mode; in MULTI the board
		// itself is the screen, otherwise the Mode value is returned.
		if (placement != null) {
			return placement;
		}
		if (mode == Mode.SELL) {
			return sellTool;
		}
		return mode == Mode.MULTI ? this : mode;
	}

	@Override
	public void addListener(ActionListener listener) {
		// With nothing in hand the listener is called at once and not kept; otherwise it waits for
		// endPlacement, which follows either a drop or a cancel.
		if (placement == null) {
			listener.onFinished();
		} else {
			listeners.add(listener);
		}
	}

	@Override
	public void place(PurchasableDefinition item, ValueCallback callback, PurchaseAttempt attempt) {
		// All three entry points call placeNew with the same two arguments.
		placeNew(item, callback);
	}

	@Override
	public void purchase(PurchasableDefinition item, ValueCallback callback, PurchaseAttempt attempt) {
		placeNew(item, callback);
	}

	@Override
	public void purchaseItem(PurchasableDefinition item, ValueCallback callback, PurchaseAttempt attempt) {
		placeNew(item, callback);
	}

	/**
	 * The new item is not on the grid until it is dropped; cancelling removes its sprite.
	 */
	private void placeNew(PurchasableDefinition item, ValueCallback callback) {
		GameObject building = item.createBuilding(grid());
		building.setState(PlacementState.NEVER_PLACED);
		// ensureSprite creates the sprite if needed and returns it, and that sprite is the one
		// dragged.
		startPlacement(gridLayer().ensureSprite(building), callback);
	}

	private void startPlacement(final AgentSprite sprite, final ValueCallback callback) {
		// Cancelling an earlier item fires its listeners and shows the HUD, which is hidden again
		// at the end of this method.
		cancelPlacement();
		placement = new PlacementController(sprite, grid(), gridLayer());
		placement.setPlacedCallback(new ValueCallback() {
			@Override
			public void accept(GameObject object) {
				// A refused drop leaves a new item in hand; a moved one goes back to its cell.
				if (object.getState() == PlacementState.PLACED) {
					sprite.snapToEntity();
					// onPlaced runs before the caller's callback and endPlacement last, so the
					// callback sees the object placed while placement is still set.
					object.onPlaced(activity, grid());
					// Null for pick-ups, which pass no callback.
					if (callback != null) {
						callback.accept(object);
					}
					endPlacement();
				}
			}
		});
		CGPoint position = sprite.getPosition();
		// The first drag goes to the sprite's own position, so a picked-up item starts under
		// itself and a new one wherever ensureSprite put it.
		placement.drag(position.x, position.y);
		activity.getHud().setVisible(false);
	}

	private void cancelPlacement() {
		if (placement != null) {
			placement.cancel();
			endPlacement();
		}
	}

	private void endPlacement() {
		placement = null;
		activity.getHud().setVisible(true);
		// Copied and cleared before any call, so each waiting listener runs once, and a listener
		// that starts a new placement and adds listeners keeps them for that one.
		List<ActionListener> finished = new ArrayList<ActionListener>(listeners);
		listeners.clear();
		for (ActionListener listener : finished) {
			listener.onFinished();
		}
	}

	/**
	 * Acts on the first item around the tapped cell that the mode has a use for.
	 */
	private void tap(CGPoint point) {
		if (mode == Mode.SELL) {
			// In SELL the tapped point goes to the sell tool as it is, without the cell search.
			sellTool.onTapItem(new ScreenPoint(point));
			return;
		}
		// Cells come in getNeighbors order and objects in getObjectsAt order; the first that
		// pickUp or use accepts ends the tap, so one tap acts on at most one item.
		for (GridPoint cell : grid().getNeighbors(new GridPoint(point), TAP_NEIGHBORS)) {
			for (GameObject object : grid().getObjectsAt(cell)) {
				if (mode == Mode.MOVE ? pickUp(object) : use(object)) {
					return;
				}
			}
		}
	}

	private boolean pickUp(GameObject object) {
		if (!object.isMovable() || !object.isBuildable()
				|| object.getState() != PlacementState.PLACED) {
			// Only a placed item that is both movable and buildable can be picked up; false lets
			// the search go on.
			return false;
		}
		AgentSprite sprite = gridLayer().getSprite(object);
		if (sprite != null) {
			startPlacement(sprite, null);
		}
		// An item with no sprite is passed over rather than picked up.
		return sprite != null;
	}

	private boolean use(GameObject object) {
		if (object instanceof TrashItem) {
			grid().pickUpTrash((TrashItem) object, activity.getPlayer());
			// Trash is taken whatever its state and always ends the search.
			return true;
		}
		if (!(object instanceof TimedObject) || object.getState() != PlacementState.PLACED) {
			return false;
		}
		TimedObject item = (TimedObject) object;
		// A placed timed object ends the search ready or not: it either pays out or shows its
		// wait.
		if (item.isReady() && !item.isBusy()) {
			item.applyReward(activity.getPlayer());
			AgentSprite sprite = gridLayer().getSprite(item);
			if (sprite instanceof CoinSprite) {
				((CoinSprite) sprite).runCollectEffect();
			}
			activity.getZooController().getTutorialController().onItemHarvested(item);
		} else {
			// Rounds milliseconds up to whole seconds: 1500 gives 2499 / 1000 = 2, 1000 gives 1,
			// and an overdue -2000 gives -1001 / 1000 = -1, which Math.max turns into 0.
			long seconds = Math.max(0, (item.getRemainingMillis() + 999) / 1000);
			activity.getHud().showToast(item.getName() + " ready in "
					+ TimeFormatter.formatSeconds(seconds));
			activity.getZooController().getTutorialController().onItemInspected(item);
		}
		return true;
	}

	/**
	 * Zooms by the change of distance between the first two fingers, about their midpoint.
	 */
	private void pinch(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		int action = event.getActionMasked();
		// Zoom needs a move event and a baseline; the factor is distance over the previous event's
		// distance, so fingers going from 100 to 110 pixels apart pass 1.1.
		if (action == MotionEvent.ACTION_MOVE && pinchDistance > 0) {
			// The finger midpoint is converted from view to GL coordinates before it becomes the
			// camera focus.
			CGPoint focus = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(
					(event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2));
			camera.setFocus(focus.x, focus.y);
			camera.setZoom(distance / pinchDistance);
		}
		// On ACTION_POINTER_UP the baseline is cleared, so the next two-finger event starts afresh
		// instead of zooming against an old distance.
		pinchDistance = action == MotionEvent.ACTION_POINTER_UP ? 0 : distance;
	}

	private boolean onTouch(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			pinch(event);
		} else {
			// A single finger clears the baseline too.
			pinchDistance = 0;
		}
		// Two-finger events reach the detector as well; every event returns true, so this layer
		// keeps a touch once it has it.
		gestures.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return onTouch(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return onTouch(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return onTouch(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return onTouch(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
		// With an item in hand the finger drags it in grid-layer space instead of panning.
		if (placement != null) {
			CGPoint point = toLayer(move);
			placement.drag(point.x, point.y);
		} else {
			// The distances run from the new point to the old one, with y down the screen.
			camera.pan(-distanceX, distanceY);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		CGPoint point = toLayer(e);
		if (placement != null) {
			// A single tap while placing moves the item to the tapped point; only a double-tap
			// drops it.
			placement.drag(point.x, point.y);
		} else {
			tap(point);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (placement != null) {
			// The placed callback decides the outcome: placement ends only if the dropped object
			// reaches PLACED.
			placement.drop();
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
