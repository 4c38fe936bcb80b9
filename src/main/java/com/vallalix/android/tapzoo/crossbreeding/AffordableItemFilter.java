package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

import java.util.ArrayList;
import java.util.List;

public class AffordableItemFilter {
    private List<ShopObjectDefinition> items;

    public AffordableItemFilter(List<ShopObjectDefinition> items) {
        this.items = items;
    }

    /**
     * @return The list of all affordable items, based on the number of other objects
     *         on the grid. This does not take money into account.
     */
    public List<ShopObjectDefinition> filterAffordable(GameGrid gameGrid) {
        List<ShopObjectDefinition> affordable = new ArrayList<ShopObjectDefinition>();
        for (ShopObjectDefinition item : this.items) {
            // getMaxToPurchase acts as a per-item cap. With a value of 3, an item with 2 on the grid
            // is kept and one with 3 is dropped. Input order is preserved.
            if (gameGrid.countOf(item) < item.getMaxToPurchase()) {
                affordable.add(item);
            }
        }
        return affordable;
    }
}
