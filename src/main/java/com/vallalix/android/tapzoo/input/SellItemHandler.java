/*
 * Panel tool that sells the first sellable object found near a tapped point. A tap scans nearby
 * grid points and posts ConfirmSellRunnable to the UI thread. That runnable checks that a cage's
 * animal type is not tied up in breeding, then shows a yes/no dialog. Choosing yes leads to
 * doSell, which removes the item and pays the player on the GL thread. The tool's other panel
 * callbacks do nothing.
 */
package com.vallalix.android.tapzoo.input;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.CrossbreedManager;
import com.vallalix.android.tapzoo.model.CrossbreedRecipe;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ScreenPoint;

import org.cocos2d.opengl.GLResourceHelper;

public class SellItemHandler implements PanelTool {

    /**
     * Supplies the grid, the player and the UI thread to every step of the flow.
     */
    final ZooActivity activity;

    public SellItemHandler(ZooActivity activity) {
        this.activity = activity;
    }

    // A cage can't be sold while its animal type is breeding or is a parent
    // of an animal that is crossbreeding
    private boolean canSellItem(Cage cage) {
        AnimalType animalType = cage.getAnimalType();
        // A count above zero means the type occupies a breeding slot, which blocks the sale with
        // the plain breeding warning.
        if (activity.getPlayer().getBreedingSlots().countOccupied(animalType) <= 0) {
            // For each occupied inventory slot, looks up the crossbreed recipe of the occupant's
            // object; slots without a recipe are skipped.
            for (BreedingSlot slot : activity.getPlayer().getInventory().getSlots()) {
                if (slot.hasOccupant()) {
                    CrossbreedRecipe recipe = CrossbreedManager.getInstance()
                            .getRecipeFor(slot.getOccupant().getObject());
                    if (recipe != null) {
                        if (recipe.getFirstParent().equals(animalType)
                                || recipe.getSecondParent().equals(animalType)) {
                            // Returns at the first matching recipe, so only one warning is shown.
                            showBreedingWarning(true);
                            return false;
                        }
                    }
                }
            }
        } else {
            showBreedingWarning(false);
            return false;
        }
        return true;
    }

    private void showBreedingWarning(boolean cross) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // True yields "something crossbreeding" and false yields "something breeding".
        builder.setMessage("You have something " + (cross ? "cross" : "") + "breeding. You can't sell this until it's finished!")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onItemRelease(ScreenPoint pt) {
    }

    @Override
    public void onItemAction(ScreenPoint pt) {
    }

    @Override
    public void onPanelShown() {
    }

    @Override
    public boolean isSellEnabled() {
        return false;
    }

    @Override
    public String getIconPath() {
        return "ToolTips/btn_bottompanel_delete.png";
    }

    @Override
    public void onItemLongPress(ScreenPoint pt) {
    }

    @Override
    public void onTapItem(ScreenPoint screenPt) {
        GridPoint pt = new GridPoint(screenPt);
        // Neighbors are scanned in the order getNeighbors returns them, and the search stops at
        // the first sellable object, so one tap opens at most one sell flow.
        for (GridPoint neighbor : activity.getGameGrid().getNeighbors(pt,
                13)) {
            for (GameObject item : activity.getGameGrid().getObjectsAt(neighbor)) {
                if (item.isSellable()) {
                    // The checks and dialogs in sellItem then run on the UI thread.
                    activity.runOnUiThread(new ConfirmSellRunnable(this, item));
                    return;
                }
            }
        }
    }

    final void sellItem(GameObject item) {
        // Only items whose isCage is true go through the breeding check, and they are cast to
        // Cage, so every such item must be a Cage.
        if (!item.isCage() || canSellItem((Cage) item)) {
            confirmSell(item);
        }
    }

    private void confirmSell(GameObject item) {
        // Shows name and price, such as "Are you sure you want to sell this Lion for 500?"; the no
        // button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("Are you sure you want to sell this "
                        + item.getName() + " for "
                        + item.getSellPrice() + "?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes,
                        new SellConfirmListener(this, item)).show();
    }

    final void doSell(GameObject item) {
        // Removal is deferred to the GL thread; the dialog path only schedules it.
        GLResourceHelper.sharedHelper().perform(new RemoveItemTask(this, item));
    }

}
