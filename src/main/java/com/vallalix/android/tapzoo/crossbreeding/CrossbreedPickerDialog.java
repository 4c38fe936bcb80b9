/*
 * Shows crossbreed parent types to pick from. The list comes from CrossbreedManager's parent types
 * instead of the items the base loads, and the callback's current selection is passed to the
 * adapter. Taps go to CrossbreedPickerClickListener, which reports placed animals back through the
 * callback.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedItemAdapter;
import com.vallalix.android.tapzoo.model.CrossbreedManager;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.xmas2011.R;

/**
 * Lets the player pick an available crossbreeding animal and reports the pick to the callback.
 */
public class CrossbreedPickerDialog extends AnimalListDialog<AnimalType> {
    /**
     * Package-visible so the click listener can report picks through it.
     */
    final CrossbreedPickerCallback selectionHandler;
    private final AchievementManager achievementManager;

    public CrossbreedPickerDialog(Activity activity,
        PlayerProfile player, 
        AchievementManager achievementManager,
        StoreHandler storeHandler, 
        GameScene scene,
        CrossbreedPickerCallback callback) {
        super(activity, player, storeHandler, scene);

        this.achievementManager = achievementManager;
        selectionHandler = callback;
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.crossbreedingtopbar;
    }

    @Override
    protected PurchasableItemAdapter createAdapter() {
        NoOpItemComparator comparator = new NoOpItemComparator(this);
        // getSelected is read only here, when the adapter is made.
        return new CrossbreedItemAdapter(CrossbreedManager.getInstance().getParentTypes(), getLayoutInflater(), dataSource,
                gameGrid, achievementManager, comparator, selectionHandler.getSelected());
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        // A new listener bound to this dialog is created for every request.
        return new CrossbreedPickerClickListener(this);
    }

}
