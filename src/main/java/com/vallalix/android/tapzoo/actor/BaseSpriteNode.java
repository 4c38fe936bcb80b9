/*
 * Shows a PlacedObject as a sprite loaded by its display name, anchored by the object's grid
 * footprint.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.nodes.CCSprite;

public abstract class BaseSpriteNode extends AgentSprite {
  /**
   * Runs after super(item) returns, so getItem() can already read the entity held by AgentSprite.
   */
  private CCSprite sprite = TextureLoader.getInstance().loadSprite(getItem().getDisplayName());
  
  public BaseSpriteNode(PlacedObject item) {
    super(item);    
    // Anchor y 0 rests the sprite on its bottom edge; 1x3 footprints use anchor x 0.75, 3x1
    // footprints use x 0.25.
    if(item.getGridSize().getGridWidth() == 1 && item.getGridSize().getGridHeight() == 3) {
      sprite.setAnchorPoint(0.75f, 0.0f);
    } else if (item.getGridSize().getGridWidth() == 3 && item.getGridSize().getGridHeight() == 1) {
      sprite.setAnchorPoint(0.25f, 0.0f);
    } else {
      sprite.setAnchorPoint(0.5f, 0.0f);
    }
  }
  
  @Override
  public CCSprite getSprite() {
    return sprite;
  }
  
  public PlacedObject getItem() {
    return (PlacedObject)getEntity();
  }

}
