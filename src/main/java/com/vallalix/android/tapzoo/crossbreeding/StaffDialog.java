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
public class StaffDialog extends ItemListActivity<AnimalType> {
    private final AchievementManager placementChecker;

    public StaffDialog(Activity activity, PlayerProfile dataSource,
            StoreHandler billingActivity2, GameScene gameScene, AchievementManager achievementChecker) {
        super(activity, dataSource, billingActivity2, gameScene);
        this.placementChecker = achievementChecker;
    }

    /**
     * tryPurchase runs first, and capacity is checked only when it succeeds. The dialog closes and
     * placement is queued on the GL resource helper only when both pass.
     */
    final void attemptPlace(AnimalType type) {
        PurchaseAttempt placement = new PurchaseAttempt(
                dataSource, gameGrid,
                type, activity, billing);
        if (placement.tryPurchase() && hasStaffCapacity(type)) {
            dismiss();
            GLResourceHelper.sharedHelper().perform(
                    new PlaceAnimalTask(this, type, placement));
        }
    }

    /**
     * Same rule as StaffListAdapter2.canStaff. An existing cage for the type passes even when no
     * slot is free.
     */
    private boolean hasStaffCapacity(AnimalType item) {
        return dataSource.canUseSlot(gameGrid.getPlacedCount() + 1)
                || gameGrid.findByObject(item) != null;
    }

    /**
     * Only the exact, case-sensitive name "Reindeer" notifies the helper. Every other type is
     * ignored.
     */
    final void onReindeerStart(AnimalType type) {
        if (type.getName().equals("Reindeer")) {
            gameGridSource.getActivity().getZooController().getTutorialController().onGorillaSelected();
        }
    }

    /**
     * Counterpart of onReindeerStart with the same name check.
     */
    final void onReindeerEnd(AnimalType type) {
        if (type.getName().equals("Reindeer")) {
            gameGridSource.getActivity().getZooController().getTutorialController().onGorillaPlaced();
        }
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.animals;
    }

    @Override
    protected PurchasableItemAdapter createAdapter() {
        return createAdapter2();
    }

    protected BaseItemAdapter createAdapter2() {
        // Unlike BreedDialog, the grid is read from gameGridSource at the moment the adapter is
        // created.
        return new StaffListAdapter2(items, getLayoutInflater(), dataSource,
                gameGridSource.getGameGrid(), placementChecker);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new StaffItemClickListener(this);
    }
}
