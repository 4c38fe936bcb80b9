/*
 * Configures the shared animal list dialog for breeding. It shows the nursery background and fills
 * the list through a BreedListAdapter built from the dialog's items, player profile, grid and
 * achievement manager. Taps go to a BreedItemClickListener that holds this dialog and reads the
 * callback, player profile and scene straight from it, so those members stay package-visible.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.SelectionCallback;
import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.xmas2011.R;

/**
 * Breeding picker built on AnimalListDialog. Taps go to BreedItemClickListener, which reports the
 * choice and charges the breed cost.
 */
public class BreedDialog extends AnimalListDialog<AnimalType> {

    /**
     * Receives the chosen type after a breed is paid for. It may be null, and then nothing is
     * notified.
     */
    SelectionCallback listener;

    /**
     * Passed to the adapter so its filter, sorting and counts all read the same grid.
     */
    private GameGrid zooState;

    private final AchievementManager achievementChecker;

    public BreedDialog(Activity activity, SelectionCallback listener,
            PlayerProfile dataSource, GameGrid zooState,
            StoreHandler storeHandler, GameScene gameScene,
            AchievementManager achievementChecker) {
        super(activity, dataSource, storeHandler, gameScene);
        this.listener = listener;
        this.zooState = zooState;
        this.achievementChecker = achievementChecker;
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.nursery;
    }

    @Override
    protected PurchasableItemAdapter createAdapter() {
        // Delegates so subclasses can override createItemAdapter and still return a BaseItemAdapter.
        return createItemAdapter();
    }

    /**
     * Returns a BaseItemAdapter, so a subclass can swap in another breeding adapter by overriding
     * this method.
     */
    protected BaseItemAdapter createItemAdapter() {
        return new BreedListAdapter(items, getLayoutInflater(), dataSource,
                zooState, achievementChecker);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new BreedItemClickListener(this);
    }

}
