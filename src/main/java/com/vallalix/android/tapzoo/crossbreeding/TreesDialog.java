/*
 * Shop dialog for trees, built on PurchasableListDialog. It supplies the background, an adapter
 * over affordable tree definitions with an ItemComparator, and a click listener that starts a
 * purchase. TreesItemClickListener and TreePurchaseTask read its two callbacks, its purchaser and
 * its grid layer through package-private fields.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.purchase.Purchaser;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;
import com.vallalix.android.tapzoo.xmas2011.R;

public class TreesDialog extends PurchasableListDialog<ShopObjectDefinition> {
    /**
     * TreePurchaseTask runs both runnables on the GL thread, onPurchaseStart first, before the
     * purchaser is called.
     */
    final Runnable onPurchased;
    final Runnable onPurchaseStart;
    final Purchaser purchaser;
    final GameGridLayer gameHost;

    public TreesDialog(Activity activity, PlayerProfile player,
            StoreHandler billing, Runnable onPurchased, Runnable onPurchaseStart,
            Purchaser purchaser, GameGridLayer gameHost) {
        super(activity, player, gameHost.getGameGrid(), billing);
        this.onPurchased = onPurchased;
        this.onPurchaseStart = onPurchaseStart;
        this.purchaser = purchaser;
        this.gameHost = gameHost;
        setTitle("Trees");
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.trees;
    }

    @Override
    protected PurchasableItemAdapter<ShopObjectDefinition> createAdapter() {
        // Each call builds a fresh adapter from the full tree list, filtered against the grid's
        // current counts.
        return new TreeListAdapter(
                ObjectDefinitions.getInstance().getTrees(),
                getLayoutInflater(),
                player,
                new ItemComparator<ShopObjectDefinition>(),
                gameHost.getGameGrid());
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new TreesItemClickListener(this);
    }
}
