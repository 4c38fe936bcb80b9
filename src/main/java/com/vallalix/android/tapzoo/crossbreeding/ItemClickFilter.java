/*
 * Guards a list's item clicks: it looks up the tapped PurchasableDefinition, asks an adapter from
 * the dialog whether that item is purchasable, and only then forwards the click to the wrapped
 * listener.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.PurchasableDefinition;

/**
 * Encapsulate filtering from purchasable items
 */
class ItemClickFilter implements AdapterView.OnItemClickListener {

    final PurchasableListDialog dialog;
    final AdapterView.OnItemClickListener listener;

    ItemClickFilter(PurchasableListDialog dialog, AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int pos, long id) {
        PurchasableDefinition item = (PurchasableDefinition) parent.getAdapter().getItem(pos);
        // A new adapter is built on each click, so the check reads the player's and grid's state
        // at that moment; clicks on locked, maxed-out or unavailable items are dropped silently.
        PurchasableItemAdapter adapter = dialog.createAdapter();

        if (adapter.isPurchasable(item)) {
            listener.onItemClick(parent, v, pos, id);
        }
    }
}
