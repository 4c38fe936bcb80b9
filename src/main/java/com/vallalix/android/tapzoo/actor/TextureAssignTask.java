/*
 * Carries a sprite and texture queued by SpriteBuilder, so the texture is set inside
 * GLResourceHelper's perform callback.
 */
package com.vallalix.android.tapzoo.actor;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

class TextureAssignTask implements GLResourceHelper.GLResourceTask {

  final SpriteBuilder builder;
  final CCSprite sprite;
  final CCTexture2D texture;

  TextureAssignTask(SpriteBuilder builder, CCSprite sprite,
      CCTexture2D newTexture) {
    this.builder = builder;
    this.sprite = sprite;
    this.texture = newTexture;
  }

  @Override
  public void perform(GL10 gl) {
    sprite.setTexture(texture);
    CGPoint zeroPoint = CGPoint.make(0, 0);
    // Resets the texture rect to the new texture's full content size from the origin, so the
    // sprite draws all of it instead of the rect kept from the old texture.
    sprite.setTextureRect(CGRect.make(zeroPoint, texture.getContentSize()));
  }

}
