/*
 * Each tick makes the grid check whether its level end time has passed.
 */
package com.vallalix.android.tapzoo.model;

class GameGridTicker extends TimedTask {
    final GameGrid grid;

    GameGridTicker(GameGrid grid) {
        this.grid = grid;
    }

    @Override
    protected void onTick(long time) {
        grid.checkLevelTimeout();
    }
}
