/*
 * Shop list adapter for trees. It keeps only the definitions still under their per-item grid cap,
 * hands them to the base adapter, and then adds a harvest summary line to each cell the base
 * creates.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.Comparator;
import java.util.List;

public class TreeListAdapter extends PurchasableItemAdapter<ShopObjectDefinition> {
    public TreeListAdapter(List<ShopObjectDefinition> items,
            LayoutInflater inflater, PlayerProfile player,
            Comparator<ShopObjectDefinition> comparator, GameGrid gameGrid) {
        // Filtering happens once, here, against the grid's counts at construction time, before the
        // base adapter receives the list.
        super(new AffordableItemFilter(items).filterAffordable(gameGrid),
                inflater, player, gameGrid, comparator);
    }

    /**
     * Sets the UI for each cell.
     */
    @Override
    public View createView(ShopObjectDefinition treeDef, View convertView,
            ViewGroup parent) {
        // The base builds the cell first; this method only fills in the extra periodic-harvest
        // text view, which the cell layout must contain.
        View cell = super.createView(treeDef, convertView, parent);

        TextView periodicHarvestText =
                (TextView)cell.findViewById(R.id.periodic_harvest);

        // Builds one sentence from the harvest money, the harvest experience and the growth
        // minutes, each formatted by TimeFormatter.
        periodicHarvestText.setText("Collect " +
                TimeFormatter.formatNumber(treeDef.getHarvestMoney()) +
                " coins and " +
                TimeFormatter.formatNumber(treeDef.getHarvestExperience()) +
                " xp every " +
                TimeFormatter.formatMinutes(treeDef.getMinutesToGrow()));

        return cell;
    }
}
