/*
 * Builds the row view for each animal in the breeding lists on top of PurchasableItemAdapter. Both
 * createView overrides and createItemView lead into bindItemView. bindItemView lets the base class
 * inflate and fill the common row, then adds the harvest line and the crossbreed marker.
 * Subclasses change the row through the getHarvestText, isHarvestVisible and getItemTitle hooks,
 * and the base class reads the title through getDisplayName.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedManager;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.Comparator;
import java.util.List;

public abstract class BaseItemAdapter extends PurchasableItemAdapter {
    public BaseItemAdapter(List items, LayoutInflater layoutInflater,
            PlayerProfile dataSource, GameGrid zooState, Comparator comparator) {
        super(items, layoutInflater, dataSource, zooState, comparator);
    }

    @SuppressWarnings("unchecked")
    public View bindItemView(AnimalType item, View convertView,
            ViewGroup parent) {
        // Calls the base implementation directly, because calling createView here would reach this
        // class's override and loop back into bindItemView.
        View result = super.createView(item, convertView, parent);

        TextView periodicHarvest = (TextView) (result
                .findViewById(R.id.periodic_harvest));
        periodicHarvest.setText(getHarvestText(item));
        // INVISIBLE rather than GONE keeps the same row layout whether or not the line is shown.
        periodicHarvest.setVisibility(isHarvestVisible(item) ? View.VISIBLE
                : View.INVISIBLE);
        // With the flag off, the icon keeps whatever visibility the layout or a recycled row gave
        // it.
        if (AppConfig.CROSSBREEDING_ENABLED) {
	        result.findViewById(R.id.crossbreedable_icon).setVisibility(
	                CrossbreedManager.getInstance().isCrossbreedable(item) ? View.VISIBLE
	                        : View.INVISIBLE);
        }
        return result;
    }

    @Override
    public View createView(PurchasableDefinition item, View convertView,
            ViewGroup parent) {
        return bindItemView((AnimalType) item, convertView, parent);
    }

    public View createItemView(Object item, View convertView,
            ViewGroup parent) {
        return bindItemView((AnimalType) item, convertView, parent);
    }

    @Override
    protected String getDisplayName(PurchasableDefinition item) {
        return getItemTitle((AnimalType) item);
    }

    protected String getHarvestText(AnimalType item) {
        // Produces a sentence of the form "Collect <money> coins and <xp> xp every <grow time>",
        // with both numbers passed through TimeFormatter.formatNumber.
        return "Collect " + TimeFormatter.formatNumber(item.getHarvestMoney())
                + " coins and " + TimeFormatter.formatNumber(item.getHarvestExperience())
                + " xp every " + item.getFormattedGrowTime();
    }

    protected boolean isHarvestVisible(AnimalType item) {
        return true;
    }

    protected String getItemTitle(AnimalType item) {
        // For a cage holding 3 animals, a type named Lion reads "Lion  (3 Owned)", with two spaces
        // before the bracket. With no cage, only the name is shown.
        String countString = gameGrid.findCage(item) != null ? "  ("
                + gameGrid.findCage(item).getAnimalCount() + " Owned)" : "";
        return item.getName() + countString;
    }
}
