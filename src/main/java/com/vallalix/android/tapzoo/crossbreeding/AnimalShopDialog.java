/*
 * Runs the animal shop. Types are listed through AnimalShopListAdapter. A tap charges through a
 * PurchaseAttempt, checks staff capacity, closes the dialog and queues a PlaceAnimalTask. The
 * Reindeer hooks tell the tutorial controller when placement of that type starts and ends. The
 * achievement manager is kept only to build the adapter's filter.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.xmas2011.R;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Animal shop dialog. Debounced taps go to attemptPlace.
 */
public class AnimalShopDialog extends AnimalListDialog<AnimalType> {
    private final AchievementManager achievementChecker;

    public AnimalShopDialog(Activity activity, PlayerProfile dataSource,
            StoreHandler storeHandler, GameScene gameScene, AchievementManager achievementChecker) {
        super(activity, dataSource, storeHandler, gameScene);
        this.achievementChecker = achievementChecker;
    }

    /**
     * tryPurchase runs first, and capacity is checked only when it succeeds. The dialog closes and
     * placement is queued on the GL resource helper only when both pass.
     */
    final void attemptPlace(AnimalType type) {
        // Each tap builds a new attempt from the profile, grid, type, activity and billing.
        PurchaseAttempt placement = new PurchaseAttempt(
                dataSource, gameGrid,
                type, activity, billing);
        // If tryPurchase passes but capacity fails, the dialog stays open and no placement task is
        // queued.
        if (placement.tryPurchase() && hasStaffCapacity(type)) {
            dismiss();
            // The task gets this dialog, the type and the same attempt, so placement works with
            // the purchase just made.
            GLResourceHelper.sharedHelper().perform(
                    new PlaceAnimalTask(this, type, placement));
        }
    }

    /**
     * Same rule as AnimalShopListAdapter.canStaff. An existing cage for the type passes even when no
     * slot is free.
     */
    private boolean hasStaffCapacity(AnimalType item) {
        // Example: with 5 cages on the grid, this asks canUseSlot(6).
        return dataSource.canUseSlot(gameGrid.getCageCount() + 1)
                || gameGrid.findCage(item) != null;
    }

    /**
     * Only the exact, case-sensitive name "Reindeer" notifies the helper. Every other type is
     * ignored.
     */
    final void onReindeerStart(AnimalType type) {
        if (type.getName().equals("Reindeer")) {
            gameScene.getActivity().getZooController().getTutorialController().onGorillaSelected();
        }
    }

    /**
     * Counterpart of onReindeerStart with the same name check.
     */
    final void onReindeerEnd(AnimalType type) {
        if (type.getName().equals("Reindeer")) {
            gameScene.getActivity().getZooController().getTutorialController().onGorillaPlaced();
        }
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.animals;
    }

    @Override
    protected PurchasableItemAdapter createAdapter() {
        // Delegates to createItemAdapter, which subclasses can override to supply a different
        // list.
        return createItemAdapter();
    }

    protected BaseItemAdapter createItemAdapter() {
        // Unlike BreedDialog, the grid is read from gameScene at the moment the adapter is
        // created.
        return new AnimalShopListAdapter(items, getLayoutInflater(), dataSource,
                gameScene.getGameGrid(), achievementChecker);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        // A new listener bound to this dialog is created every time one is requested.
        return new AnimalShopItemClickListener(this);
    }
}
