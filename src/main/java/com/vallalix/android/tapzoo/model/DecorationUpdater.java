/*
 * One-shot update callback that adds every sprite built from the decorations to the target node on
 * its first scheduled update.
 */
package com.vallalix.android.tapzoo.model;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

class DecorationUpdater implements UpdateCallback {
    final MapDecorations decorations;
    final CCNode node;

    DecorationUpdater(MapDecorations decorations, CCNode target) {
        this.decorations = decorations;
        this.node = target;
    }

    @Override
    public void update(float delta) {
        for (CCSprite sprite : this.decorations.createSprites()) {
            node.addChild(sprite);
        }
        // Unscheduling right away keeps later updates from adding the same sprites again.
        node.unschedule(this);
    }
}
