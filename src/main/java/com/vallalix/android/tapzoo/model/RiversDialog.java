/*
 * Supplies the river list and the background resource to ItemPickerBase, which builds the picker
 * around them.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.crossbreeding.ItemPickerBase;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.List;

/**
 * Picker that lists the river types over the rivers background; ItemPickerBase runs the success or
 * fail action.
 */
public class RiversDialog extends ItemPickerBase {
  public RiversDialog(ZooActivity zooActivity, Runnable successAction, Runnable failAction) {
    super(zooActivity, successAction, failAction);
  }

  @Override
  protected List<GameObjectType> getItems() {
    // Read from the NonInteractiveObjectTypes singleton each time the base class asks.
    return NonInteractiveObjectTypes.getInstance().getRiverTypes();
  }

  @Override
  protected int getBackgroundResId() {
    return R.drawable.rivers;
  }
}
