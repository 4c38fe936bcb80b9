/*
 * Draws a harvestable coin over an agent's sprite, with a sparkle and a floating reward label as
 * children of that sprite. Model changes move it to its footprint and show the coin when it is
 * ready and not busy. runCollectEffect hides the coin and saves the sprite's frame once. It then
 * requests the growth animation, which CoinEffectListener plays before restoring that frame, plays
 * the sparkle and floats the label. The overlays appear only after addAllChildren has attached
 * them.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.cache.TextureCache;
import com.vallalix.android.tapzoo.model.GridSize;
import com.vallalix.android.tapzoo.model.GrowthDefinition;
import com.vallalix.android.tapzoo.model.SpriteFrameLoader;
import com.vallalix.android.tapzoo.model.TimedObject;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public abstract class CoinSprite extends AgentSprite {
  private final SpriteFrameLoader atlas = new SpriteFrameLoader(
      "Atlases/2bpp/CoinCollectingAtlas.plist.xml",
      "Atlases/2bpp/CoinCollectingAtlas.png");

  private CCSprite sparkleSprite;
  protected CCSprite coinSprite;
  protected TimedObject coin;
  private CCFiniteTimeAction sparkleAction;
  private CCAnimation sparkleAnimation;
  CCLabel coinLabel;

  CCSpriteFrame savedFrame;

  public CoinSprite(TimedObject coin) {
    super(coin);
    this.coin = coin;
    createCoin();
    createSparkle();
    coin.addObserver(new CoinChangeListener(this));
    updateVisibility();
  }

  /**
   * Only ever shows the coin; hiding is left to hideCoin, so a coin that becomes busy stays
   * visible until hideCoin runs.
   */
  final void updateVisibility() {
    if (coin.isReady() && !coin.isBusy()) {
      coinSprite.setVisible(true);
    }
  }

  final CCLabel getLabel
      () {
    // Created once and hidden until the float action shows it. It is repositioned on every call,
    // centred on the sprite at height 15.
    if (coinLabel == null) {
      coinLabel = CCLabel.makeLabel(rewardText(), "Arial", 16.0f);
      coinLabel.setAnchorPoint(.5f, .5f);
      coinLabel.setColor(ccColor3B.ccWHITE);
      coinLabel.setVisible(false);
    }
    CGPoint pos = CGPoint.ccp(halfSize().x, 15f);
    coinLabel.setPosition(pos);

    return coinLabel;
  }

  /**
   * Lowers the coin by a height-dependent offset from the position addCoinSprite has just set;
   * each further call would lower it again.
   */
  private void shiftCoinDown() {
    CGPoint coinPosition = coinSprite.getPosition();
    coinSprite.setPosition(
        coinPosition.x, coinPosition.y - coinOffsetForHeight());
  }

  protected void addAllChildren(CCNode node) {
    addCoinSprite();
    addSparkle();
    addLabel();
  }

  protected void createSparkle() {
    sparkleSprite =
        atlas.getSpriteForFrame("3by3coinanimationtransparent.png");

    sparkleSprite.setAnchorPoint(.5f, .0f);
    sparkleSprite.setVisible(false);
  }

  protected void createCoin() {
    GridSize gridSize = coin.getGridSize();
    coinSprite = atlas.getSpriteForFrame(
        gridSize.getGridWidth() + "by" + gridSize.getGridHeight() + "coin_centered.png");
    coinSprite.setVisible(false);
    coinSprite.setAnchorPoint(.5f, .0f);
    coinSprite.setTag(9876);
  }

  protected void addLabel() {
    getSprite().addChild(getLabel(), 10000001);
  }

  protected void addSparkle() {
    getSprite().addChild(sparkleSprite, 10000000);
  }

  protected void addCoinSprite() {
    coinSprite.setPosition(halfSize().x, 0);
    shiftCoinDown();
    // One above the agent's depth, so the coin draws over it; setPosition keeps this +1 when the
    // depth changes.
    getSprite().addChild(coinSprite, computeZOrder() + 1);
  }

  public void playSparkle() {
    // The sequence is built once and reused: show the sparkle, play the frames, hide it.
    if (sparkleAction == null) {

      if (sparkleAnimation == null) {
        buildSparkleFrames();
      }

      CCAnimate sparkle = CCAnimate.action(sparkleAnimation, true);
      CCHide hide = CCHide.action();
      CCShow show = CCShow.action();
      sparkleAction = CCSequence.actions(show, sparkle, hide);
    }
    sparkleSprite.setPosition(halfSize().x, 0f);
    sparkleSprite.runAction(sparkleAction);
  }

  protected void buildSparkleFrames() {
    sparkleAnimation = new CCAnimation("sparkle animation()", 0.07f, (CCTexture2D[])null);
    // Loads frames 1 to 12; the padding gives names such as 3by3coinanimation0001.png through
    // 3by3coinanimation0012.png.
    for (int i = 1; i < 13; i++) {
      sparkleAnimation.addFrame(
          atlas.getSpriteForFrame(
              "3by3coinanimation00" +
                  (i < 10 ? "0" : "") + i +
                  ".png").displayedFrame());
    }
  }

  CCAction buildFloatAction() {
    // Rises from height 15 to 110 over 0.75 s, fades out over 0.5 s, then hides; the zero-length
    // fade-in restores full opacity after an earlier fade-out.
    CCMoveTo moveTo = CCMoveTo.action(0.75f, CGPoint.ccp(halfSize().x, 110f));
    CCFadeOut fadeOut = CCFadeOut.action(0.5f);
    return CCSequence.actions(
        CCShow.action(), CCFadeIn.action(0), moveTo, fadeOut, CCHide.action());
  }

  public void refreshLabelAsync() {
    GLResourceHelper.sharedHelper().perform(new CoinLabelTask(this));
  }

  public void hideCoin() {
    coinSprite.setVisible(false);
  }

  protected int coinOffsetForHeight() {
    // Only heights 1 to 5 have offsets; any other height gives 0. Example: a 2-tall object lowers
    // its coin by 80.
    switch(getEntity().getGridSize().getGridHeight()) {
    case 1: return 0;
    case 2: return 80;
    case 3: return 100;
    case 4: return 60;
    case 5: return 120;
    }
    return 0;
  }

  public String rewardText() {
    GrowthDefinition growthDefinition = coin.getGrowthDefinition();
    int money = growthDefinition.getHarvestMoney();
    int experience = growthDefinition.getHarvestExperience();
    // Example: 50 money and 10 experience give "+ 50 coins, 10 experience".
    return String.format(
        "+ %d coins, %d experience", money, experience);
  }

  public void collect() {
    // Saved only once, so a repeat collect during a playing effect doesn't capture an animation
    // frame as the one to restore.
    if (savedFrame == null) {
      savedFrame = getSprite().displayedFrame();
    }

    TextureCache.getInstance().request(coin.getGrowthDefinition(), new CoinEffectListener(this));
  }

  public void runCollectEffect() {
    hideCoin();
    // The label refresh is queued last and runs asynchronously through GLResourceHelper.
    collect();
    playSparkle();
    refreshLabelAsync();
  }

  @Override
  public void setOpacity(int opacity) {
    super.setOpacity(opacity);
    // Keeps the coin overlay's opacity in step with the agent sprite.
    coinSprite.setOpacity(opacity);
  }

  @Override
  public void setPosition(CGPoint point) {
    super.setPosition(point);
    // Moving changes the depth, so the coin is reordered to stay one above it.
    reorderSpriteAt(coinSprite, 1);
  }
}
