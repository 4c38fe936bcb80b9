/*
 * Moves one sprite per player boat around a closed loop outside the board. All sprites are rebuilt
 * when a level loads or the boats change. reloadSprites queues a LoadSpritesTask on the GL
 * resource helper, which sends unfinished boats along a repeating path action and idles finished
 * ones. buildPathAction turns the corner points from getPathPoints into timed moves, and each move
 * is preceded by a MoveStepAction that turns the sprite toward its next leg.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.actor.BoatSprite;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * Moves sprites along a looping path around the edge of the board
 */
public class CharacterPathLayer extends CCLayer {
	private final GameGrid board;
	final PlayerProfile player;
	/**
	 * (5, -7) is where sprites are placed and also the last point of every loop, so each repeat
	 * starts and ends here.
	 */
	public final static GridPoint offset = new GridPoint(
			5, -7);

	public CharacterPathLayer(GameGrid board,
			PlayerProfile player) {
		this.board = board;
		this.player = player;
		board.addListener(new PathRefreshListener(
				this));
		player.addBoatsListener(new PathRefreshCallback(
				this));
		reloadSprites();
	}

	/**
	 * A move lasts half of distanceTo's value in seconds; for example, a distance of 10 gives a
	 * 5-second move.
	 */
	private float distance(GridPoint a, GridPoint b) {
		return 0.5f * a.distanceTo(b);
	}

	final void idleBoat(BoatSprite sprite) {
		sprite.refresh();
	}

	final void startPath(BoatSprite sprite) {
		CCAction action = buildPathAction(sprite);
		sprite.getSprite().runAction(action);
	}

	private CCAction buildPathAction(BoatSprite sprite) {
		List<GridPoint> points = getPathPoints();
		// The first leg starts from offset, which matches where LoadSpritesTask places each
		// sprite.
		GridPoint from = offset, to;
		ArrayList<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();
		// This first leg gets no MoveStepAction inside the list, because the one placed at the
		// front of the sequence below sets its facing.
		actions.add(CCMoveTo.action(
				distance(from, to = points.get(0)),
				to.toScreenPoint()));
		from = to;
		for (int toIndex = 1; toIndex < points.size(); toIndex++) {
			to = points.get(toIndex);
			actions.add(new MoveStepAction(this,
					sprite, directionBetween(from,
							to)));
			actions.add(CCMoveTo.action(
					distance(from, to),
					to.toScreenPoint()));
			from = to;
		}
		CCFiniteTimeAction[] actionArray = actions
				.toArray(new CCFiniteTimeAction[actions
						.size()]);
		// Because the leading MoveStepAction uses the offset-to-first-point direction, the sprite
		// faces the right way at the start of every repeat.
		return CCRepeatForever.action(CCSequence
				.actions(new MoveStepAction(this,
						sprite, directionBetween(
								offset,
								points.get(0))),
						actionArray));
	}

	protected Direction directionBetween(GridPoint a,
			GridPoint b) {
		// y is compared first: increasing y gives west and decreasing y gives east. Only when y is
		// equal does x decide, with increasing x giving north and anything else giving south,
		// including equal points.
		return a.y < b.y ? Direction.west : a.y > b.y ? Direction.east
				: a.x < b.x ? Direction.north
						: Direction.south;
	}

	protected void reloadSprites() {
		GLResourceHelper.sharedHelper().perform(
				new LoadSpritesTask(this));
	}

	protected List<GridPoint> getPathPoints() {
		// Insertion order is kept and repeated corners are dropped; for example, if minX is -9,
		// the second and third corners coincide and only one is kept.
		LinkedHashSet<GridPoint> points = new LinkedHashSet<GridPoint>();
		int maxY = board.getLevel().getHeight();
		int maxX = board.getLevel().getWidth();
		int minX = board.getLevel().getMinWidth();
		int minY = board.getLevel().getMinHeight();
		points.add(new GridPoint(-7, -7));
		points.add(new GridPoint(-7, maxY + 2));
		points.add(new GridPoint(minX + 2, maxY + 2));
		points.add(new GridPoint(minX + 2, minY + 2));
		points.add(new GridPoint(maxX + 2, minY + 2));
		points.add(new GridPoint(maxX + 2, -7));
		ArrayList<GridPoint> result = new ArrayList<GridPoint>(
				points);
		// offset is appended after de-duplication, so it always closes the loop even when a corner
		// equals it.
		result.add(offset);
		return result;
	}
}
