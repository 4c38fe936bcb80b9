/*
 * Creates cocos2d sprites and changes their textures, loading images through the shared texture
 * cache by external or bundled key. Texture changes are not applied at once: applyTexture queues a
 * TextureAssignTask with GLResourceHelper, which sets the texture when the helper runs the task
 * with a GL handle.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.util.DebugLog;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

public class SpriteBuilder {

  private static SpriteBuilder instance = null;

  /**
   * Protected so a subclass can replace the texture loaders; getInstance creates the single
   * instance on its first call.
   */
  protected SpriteBuilder() {
  }

  private void applyTexture(CCSprite sprite, CCTexture2D texture) {

    GLResourceHelper.sharedHelper().perform(
        new TextureAssignTask(this, sprite, texture));
  }

  public static SpriteBuilder getInstance() {
    if (instance == null) {
      instance = new SpriteBuilder();
    }
    return instance;
  }

  public CCSprite createSprite(String key) {
    CCTexture2D texture = loadExternalTexture(key);
    return new CCSprite(texture);
  }

  protected CCTexture2D loadExternalTexture(String key) {
    return CCTextureCache.sharedTextureCache().addImageExternal(key);
  }

  protected CCTexture2D loadTexture(String key) {
    return CCTextureCache.sharedTextureCache().addImage(key);
  }

  public void setExternalTexture(CCSprite sprite, String key) {
    CCTexture2D texture = loadExternalTexture(key);
    applyTexture(sprite, texture);
  }

  public void setTexture(CCSprite sprite, String key) {
    CCTexture2D texture = loadTexture(key);
    applyTexture(sprite, texture);
  }

  /**
   * Passes the key straight to CCSprite rather than loading it through loadExternalTexture as
   * createSprite does.
   */
  public CCSprite makeSprite(String key) {
    DebugLog.logDebugMessage("SpriteBuilder", "makeSprite: " + key);
    return new CCSprite(key);
  }
}
