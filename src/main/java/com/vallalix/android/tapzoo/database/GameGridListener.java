package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridListenerAdapter;

/**
 * Only reset and object removal are handled here; all other callbacks come from
 * GridListenerAdapter.
 */
class GameGridListener extends GridListenerAdapter {

    final GameGridTable table;
    final GameGrid gameGrid;

    GameGridListener(final GameGridTable table, final GameGrid gameGrid) {
        this.table = table;
        this.gameGrid = gameGrid;
    }

    @Override
    public void onReset() {
        table.save(gameGrid);
    }

    @Override
    public void onObjectRemoved(final GameObject object) {
        // A removed object's row is deleted through the default helper's deleteEntity, not through
        // this table, whose row holds only the map id and upgrade time.
        TapZooDatabaseHelper.getDefaultInstance().deleteEntity(object);
    }
}
