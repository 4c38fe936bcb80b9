/*
 * A debug overlay layer that draws a red line grid over the map. It also outlines the cells the
 * map layout reports as unplaceable in cyan and as unwalkable in blue. The layer starts hidden.
 * Both cell lists are fetched from the layout on the first draw and reused on every later draw.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.MapLayout;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;

/**
 * Draws the map grid and marks blocked cells in front of the game.
 */
public class GridDebugLayer extends CCLayer {
	
	private final MapLayout map;
	private List<GridPoint> cyanCells, blueCells;
	
	public GridDebugLayer(MapLayout map) {
		super();
		
		this.map = map;
		// Starts hidden, so nothing is drawn until the layer is made visible.
		setVisible(false);
	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		
		/*
		 * Draw the vertical lines.
		 */
		gl.glColor4f(1, 0, 0, 1);
		// Draws lines for grid x from 0 to 51, each spanning grid y from 0 to 52, with GridPoint
		// converting the ends to screen coordinates.
		for (int i = 0; i < 52; ++i) {
			GridPoint top = new GridPoint(i, 0);
			GridPoint bot = new GridPoint(i, 52);
			CCDrawingPrimitives.ccDrawLine(gl, top.toScreenPoint(), bot.toScreenPoint());
		}
		
		/*
		 * Draw the horizontal lines.
		 */
		for (int i = 0; i < 52; ++i) {
			GridPoint left = new GridPoint(0, i);
			GridPoint right = new GridPoint(52, i);
			CCDrawingPrimitives.ccDrawLine(gl, left.toScreenPoint(), right.toScreenPoint());
		}
		
		/*
		 * Paint unplaceable squares cyan.
		 */
		if (cyanCells == null) {
			// Fetched only on the first draw; later draws reuse this list.
			cyanCells = map.getUnplaceableCells();
		}
		for (GridPoint point : cyanCells) {
			// The corners go (x,y), (x,y+1), (x+1,y+1), (x+1,y) around the cell, so cell (3,5)
			// gives (3,5), (3,6), (4,6), (4,5).
			CGPoint[] points = {
					point.toScreenPoint(),
					new GridPoint(point.x, point.y+1).toScreenPoint(),
					new GridPoint(point.x+1, point.y+1).toScreenPoint(),
					new GridPoint(point.x+1, point.y).toScreenPoint(),
			};
			gl.glColor4f(0, 1, 1, 1);
			// Four vertices with the polygon closed, so the last corner joins back to the first.
			CCDrawingPrimitives.ccDrawPoly(gl, points, 4, true);
		}
		
		/*
		 * Paint unwalkable squares blue.
		 */
		if (blueCells == null) {
			blueCells = map.getUnwalkableCells();
		}
		for (GridPoint point : blueCells) {
			CGPoint[] points = {
					point.toScreenPoint(),
					new GridPoint(point.x, point.y+1).toScreenPoint(),
					new GridPoint(point.x+1, point.y+1).toScreenPoint(),
					new GridPoint(point.x+1, point.y).toScreenPoint(),
			};
			gl.glColor4f(0, 0, 1, 1);
			CCDrawingPrimitives.ccDrawPoly(gl, points, 4, true);
		}
	}
}
