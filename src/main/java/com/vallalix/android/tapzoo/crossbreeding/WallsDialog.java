/*
 * Item picker that lists wall types from NonInteractiveObjectTypes over the walls background. The
 * finish and success actions are passed unchanged to the ItemPickerBase constructor.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.NonInteractiveObjectTypes;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.List;

public class WallsDialog extends ItemPickerBase {
    public WallsDialog(ZooActivity parent, Runnable finishAction,
            Runnable successAction) {
        super(parent, finishAction, successAction);
    }

    @Override
    protected List<GameObjectType> getItems() {
        // Reads the list from the shared instance on every call.
        return NonInteractiveObjectTypes.getInstance().getWallTypes();
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.walls;
    }
}
