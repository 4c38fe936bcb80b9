/*
 * Keeps the achievement badge in the status HUD, with a looping sparkle animation laid over it.
 * The constructor builds both sprites, hides them for players below level 2, wires a touch
 * callback and an AchievementListener, then either starts the sparkles or just refreshes the
 * badge, and finally completes every goal still in a ready state. The badge image follows the
 * first incomplete goal after sorting with AchievementComparator, falling back to the default icon
 * when none is left.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.actor.SpriteBuilder;
import com.vallalix.android.tapzoo.crossbreeding.AchievementComparator;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.util.Collections;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * Badge icon in the status HUD with a sparkle overlay drawn on top of it; tapping the badge runs
 * AchievementsDialogAction.
 */
public class AchievementHud
{

    final ZooActivity activity;

    private final CCLayer layer;
    private CCSprite badgeSprite;
    private final CGPoint position;
    private CCSprite sparkleSprite;
    private CCAction sparkleAction;

    /**
     * Assigned partway through the constructor; updateBadgeImage, findPendingAchievement and
     * showSparkles read it, so none of them can run before that assignment.
     */
    AchievementManager achievementManager;

    public AchievementHud (
        final ZooActivity activity,
        final StatusHudLayer layer,
        final CGPoint position)
    {
        super();
        this.activity = activity;

        this.layer = layer;
        this.position = position;

        this.setupBadge();

        // Must follow setupBadge, because the sparkle sprite copies the badge's scale; hide below
        // also needs both sprites to exist.
        setupSparkles();

        // Players at level 0 or 1 start with both sprites hidden.
        if (activity.getPlayer().getLevel() < 2)
        {
            hide();
        }

        // Must be set before the listener is registered and before the badge is updated, since
        // both read achievementManager.
        achievementManager = activity.getAchievementManager();

        layer.getTouchDispatcher().addTouchCallback(badgeSprite,
            new AchievementsDialogAction(this, activity, activity));

        registerAchievementListener();

        // Sparkle when an achievement is ready; otherwise just refresh the badge.
        if (achievementManager.hasReadyAchievement())
        {
            showSparkles();
        }
        else
        {
            updateBadgeImage();
        }

        // Complete any goals that are still marked ready.
        for (Goal goal : achievementManager.getReadyStates())
        {
            goal.complete();
        }
    }

    private void setupBadge ()
    {
        this.badgeSprite = TextureLoader.getInstance()
            .loadSprite(
                "Achievements/HUD/achievement.png");
        // Anchor (0, 1) pins the sprite's top-left corner to the given position, and the sparkle
        // sprite uses the same anchor, position and scale so it sits exactly on the badge.
        this.badgeSprite.setAnchorPoint(0, 1);
        this.badgeSprite.setPosition(this.position);
        this.badgeSprite.setScale(1.5f);
        this.layer.addChild(this.badgeSprite);
    }

    final void updateBadgeImage ()
    {
        Goal goal = findPendingAchievement();
        // When no incomplete goal remains, findPendingAchievement returns null and the badge
        // reverts to the default achievement icon.
        String imageName = (goal != null) ?
            goal.getDefinition().getActiveIconName() :
            "Achievements/HUD/achievement.png";

        TextureLoader.getInstance().setSpriteImage(badgeSprite,
            imageName);
    }

    private void registerAchievementListener ()
    {
        achievementManager.addListener(new AchievementListener(this));
    }

    private void setupSparkles ()
    {
        CCAnimation anim = new CCAnimation(
            "achievement sparkles", 0.09f, (CCTexture2D[])null);
        TextureLoader.getInstance().addFrames(anim,
            "Achievements/HUD/achievement_sparkles", 8, "_", 1);
        CCAnimate.action(anim, true);

        // The animation plays at 0.09 seconds per frame and is wrapped to loop until it is
        // stopped.
        this.sparkleAction =
            CCRepeatForever.action(CCAnimate.action(anim, true));

        this.sparkleAction.setTag(54533);

        this.sparkleSprite =
            SpriteBuilder.getInstance().makeSprite(
                "Achievements/HUD/achievement_sparkles_1.png");
        this.sparkleSprite.setAnchorPoint(0, 1);
        this.sparkleSprite.setScale(badgeSprite.getScale());
        this.sparkleSprite.setPosition(this.position);
        this.sparkleSprite.setVisible(false);
        // Added after the badge, so at the same z order the sparkles draw on top of it.
        this.layer.addChild(this.sparkleSprite);
    }

    /**
     * Refreshes the badge and starts the sparkle animation.
     */
    public void showSparkles ()
    {
        updateBadgeImage();
        this.sparkleSprite.setVisible(true);
        // Stopping first means a second call restarts the shared action instead of running it
        // twice on the same sprite.
        this.sparkleSprite.stopAction(this.sparkleAction);
        this.sparkleSprite.runAction(sparkleAction);
    }

    Goal findPendingAchievement ()
    {
        List<Goal> incompleteStates = achievementManager.getIncompleteStates();
        // The list is sorted with AchievementComparator and its first entry becomes the pending
        // goal; an empty list yields null.
        Collections.sort(incompleteStates, new AchievementComparator());

        return incompleteStates.isEmpty()? null : incompleteStates.get(0);
    }

    /**
     * Hides the sparkles and stops their animation.
     */
    public void hideSparkles ()
    {
        this.sparkleSprite.setVisible(false);
        this.sparkleSprite.stopAction(this.sparkleAction);
    }

    public CCSprite getBadgeSprite ()
    {
        return this.badgeSprite;
    }

    public void hide ()
    {
        // Only visibility changes here; a running sparkle action keeps going until hideSparkles
        // stops it.
        getBadgeSprite().setVisible(false);
        getSparkleSprite().setVisible(false);
    }

    public CCSprite getSparkleSprite ()
    {
        return this.sparkleSprite;
    }
}
