/*
 * Draws the top status panel with its coin, bell, goal, level and grade labels and an experience
 * progress bar. It also shows star, speaker and test icons, an icon holder and a sliding toast,
 * and routes touches to them. The constructor builds the nodes, registers icon callbacks with its
 * own TouchDispatcher and itself with the cocos2d dispatcher, then follows AudioSettings to keep
 * the speaker icons current. bindState attaches a PlayerProfile; each state notification schedules
 * a one-shot StatusUpdateCallback that refreshes coins, bells, goal, bar and level. A level change
 * while the player is enabled also posts a level-up dialog. Toast and sound changes are handed off
 * as GL and main-thread tasks.
 */
package com.vallalix.android.tapzoo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.AudioSettingsListener;
import com.vallalix.android.tapzoo.model.AudioSettings;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.StateObserver;
import com.vallalix.android.tapzoo.util.TextureLoader;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class StatusHudLayer extends CCLayer implements AudioSettingsListener, StateObserver {
    /**
     * Sizes and offsets are design units multiplied by 1.5 through scale. Offsets are added to the
     * panel's top-left position, so a negative y sits below the top of the panel.
     */
    static final float SMALL_FONT_SIZE = scale(9);
    static final float MEDIUM_FONT_SIZE = scale(11);
    static final float LARGE_FONT_SIZE = scale(13);
    static final int GOAL_Y = (int) scale(-12);
    static final int LEVEL_Y = (int) scale(-12);
    static final int LEVEL_VALUE_Y = (int) scale(-24);
    static final int BALANCE_Y = (int) scale(-18);
    static final int COINS_X = (int)scale(67);
    static final int BELLS_X = (int)scale(142);
    static final int LEVEL_X = (int) scale(325);
    static final int GOAL_X = (int)scale(250);
    static final int PROGRESS_X = (int) scale(205);
    static final int PROGRESS_Y = (int)scale(-27);
    static final int PROGRESS_WIDTH = (int) scale(90);
    static final int PROGRESS_HEIGHT = (int) scale(6);
    /**
     * The toast is 600 by 60 pixels, and its height is also the distance it hides below the
     * screen.
     */
    static final int TOAST_WIDTH = (int)scale(400);
    static final int TOAST_HEIGHT = (int) scale(40);
    CCSprite panelSprite;
    CCSprite iconHolderSprite;
    CCSprite starSprite;
    CCLabel coinsLabel;
    CCLabel bellsLabel;
    CCLabel goalLabel;
    CCLabel levelLabel;
    CCLabel gradeLabel;
    CCLabel levelValueLabel;
    CCLabel gradeValueLabel;
    CCColorLayer progressBar;
    CCSprite speakerOnSprite;
    CCSprite speakerOffSprite;
    CCSprite toastSprite;
    CCLabel toastLabel;
    public CCSprite bottomRightSprite;
    /**
     * Null until bindState runs; onStateChanged, StatusUpdateCallback and StarDialogAction all
     * read it.
     */
    PlayerProfile player;

    public TouchDispatcher touchDispatcher;
    public HashMap<String, CCSprite> spriteCache;
    protected Runnable onDone;
    final AudioSettings audioSettings;
    ZooActivity activity;
    private CGSize screenSize;
    protected AchievementHud achievementHud;
    /**
     * The level last handled; onStateChanged compares against it to detect a level change.
     */
    private int lastLevel;
    /**
     * Filled by runWhenShown and never cleared here, so each task runs on every later
     * hidden-to-visible change.
     */
    private final List<Runnable> shownTasks = new ArrayList<Runnable>();

    public StatusHudLayer(ZooActivity activity, final StoreHandler storeHandler,
            AudioSettings audioSettings) {
        this.activity = activity;
        // The HUD's own dispatcher takes the icon callbacks, and the ccTouches methods consult it
        // when a touch misses the panel.
        touchDispatcher = new TouchDispatcher(this);
        screenSize = CCDirector.sharedDirector().winSize();
        spriteCache = new HashMap<String, CCSprite>();

        // initPanel must come before initLabels, because the labels and the progress bar are
        // placed by offsets from panelSprite's position.
        initPanel();
        initLabels();
        initStar();
        initIconHolder();
        initBottomRightIcon();
        initSpeaker();
        initToast();

        // The test action is registered even when AppConfig.SHOW_BOTTOM_RIGHT_ICON hides its
        // sprite.
        touchDispatcher.addTouchCallback(starSprite, new StarDialogAction(this,
                activity, activity, storeHandler));
        touchDispatcher.addTouchCallback(bottomRightSprite, new TestMenuAction(
                this, activity, activity));
        // Registers this layer with the cocos2d dispatcher as a targeted delegate at priority 1,
        // and it swallows the touches it claims.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
                1, true);
        // Assigned after initSpeaker but before onChanged, which reads the sound setting
        // from it.
        this.audioSettings = audioSettings;
        this.audioSettings.register(this);
        // This brings the speaker icons into line with the current setting before any change
        // notification arrives.
        onChanged();

        // Adding achievement hud.
        if (AppConfig.ACHIEVEMENT_HUD_ENABLED) {
            // Places the achievement HUD 2 pixels from the left and 2 pixels below the panel. The
            // panel is drawn at 0.75 scale, so 0.75 times its texture height is its on-screen
            // height. For example, a 480-high screen and a 100-high texture give y = 480 - 75 - 2
            // = 403.
            CGPoint achievementHudPos = CGPoint.make(0, 0);

            achievementHudPos.x += 2;
            achievementHudPos.y = screenSize.height
                    - 0.75f * panelSprite.getTextureRect().size.getHeight()
                    - 2;

            achievementHud = new AchievementHud(activity, this, achievementHudPos);
        }
    }

    private void initLabels() {
        coinsLabel = createTopLabel(COINS_X);
        addChild(coinsLabel);
        bellsLabel = createTopLabel(BELLS_X);
        addChild(bellsLabel);
        goalLabel = createLabel(GOAL_X, GOAL_Y, MEDIUM_FONT_SIZE);
        addChild(goalLabel);
        levelLabel = createLabel("Level", LEVEL_X);
        addChild(levelLabel);
        gradeLabel = createLabel("Grade", (int)scale(353));
        addChild(gradeLabel);
        levelValueLabel = createBottomLabel(LEVEL_X);
        addChild(levelValueLabel);
        gradeValueLabel = createBottomLabel((int)scale(353));
        addChild(gradeValueLabel);
        progressBar = createProgressBar();
        // Z-order 3 draws the fill above its background, which createProgressBar added at 2.
        addChild(progressBar, 3);
    }

    /**
     * Adds the dark background bar itself and returns the gold fill. The fill starts at zero
     * width, setProgressWidth resizes it, and both bars sit at the same offset from the panel.
     */
    private CCColorLayer createProgressBar() {
        CCColorLayer background = CCColorLayer.node(ccColor4B.ccc4(49, 49, 49, 255),
                PROGRESS_WIDTH, PROGRESS_HEIGHT);
        background.setPosition(CGPoint
                .ccpAdd(panelSprite.getPosition(), CGPoint.ccp(PROGRESS_X,
                        PROGRESS_Y)));
        addChild(background, 2);
        CCColorLayer fill = CCColorLayer.node(
                ccColor4B.ccc4(237, 203, 107, 255), scale(0), PROGRESS_HEIGHT);
        fill.setPosition(CGPoint.ccpAdd(panelSprite.getPosition(), CGPoint.ccp(
                PROGRESS_X, PROGRESS_Y)));
        return fill;
    }

    private void initPanel() {
        panelSprite = TextureLoader.getInstance().loadSprite(
                "UIElements/2x_statuspanel_new.png");
        // Anchored at its top-left one pixel below the screen top; its position is the origin for
        // every label and bar offset.
        panelSprite.setAnchorPoint(0, 1);
        CGPoint pos = CGPoint.ccp(0, screenSize.height - 1);
        panelSprite.setPosition(pos);
        panelSprite.setScale(0.75f);
        addChild(panelSprite);
    }

    private void initStar() {
        CGPoint pos;
        CGSize starSize;
        starSprite = TextureLoader.getInstance().loadSprite(
                "UIElements/2x_star.png");
        starSprite.setAnchorPoint(0, 1); // Top left corner
        starSprite.setScale(0.75f);
        pos = CGPoint.make(screenSize.width, screenSize.height);
        // The bounding box is read after setScale, so the right alignment uses the scaled width.
        starSize = starSprite.getBoundingBox().size;
        pos.x = pos.x - starSize.getWidth() - 2; // 2 pixels from the right
                                                 // edge
        pos.y -= scale(2);
        starSprite.setPosition(pos);
        addChild(starSprite);
    }

    /**
     * Sits 100 design units (150 pixels) left of the right-aligned spot; the flag changes only its
     * visibility.
     */
    private void initBottomRightIcon() {
        CGPoint pos;
        CGSize cgSize;
        bottomRightSprite = TextureLoader.getInstance().loadSprite(
                "UIElements/2x_bottomrighticon1.png");
        bottomRightSprite.setAnchorPoint(0, 1); // Top left corner
        bottomRightSprite.setScale(0.75f);
        pos = CGPoint.make(screenSize.width, screenSize.height);
        cgSize = bottomRightSprite.getBoundingBox().size;
        pos.x = pos.x - cgSize.getWidth() - scale(100);
        pos.y -= scale(2);
        bottomRightSprite.setPosition(pos);
        bottomRightSprite.setVisible(AppConfig.SHOW_BOTTOM_RIGHT_ICON);
        addChild(bottomRightSprite);
    }

    /**
     * Anchored top-left at x = screen width minus its scaled width and y = its scaled height, so
     * it lies flush in the bottom-right corner.
     */
    private void initIconHolder() {
        CCSprite spr;
        CGPoint pos;
        CGSize cgSize;
        spr = TextureLoader.getInstance().loadSprite(
                "UIElements/2x_bottomrighticon1.png");
        iconHolderSprite = spr;
        spr.setScale(0.75f);
        spr.setAnchorPoint(0, 1); // Top left corner
        pos = CGPoint.make(screenSize.width, 0);
        cgSize = spr.getBoundingBox().size;
        pos.x = pos.x - cgSize.getWidth();
        pos.y = pos.y + cgSize.getHeight();
        spr.setPosition(pos);
        addChild(spr);
    }

    private void initToast() {
        // A black bitmap becomes the toast background, placed at y = -TOAST_HEIGHT so it starts
        // just below the screen until ToastTask slides it in.
        Bitmap bmp = Bitmap.createBitmap(TOAST_WIDTH, TOAST_HEIGHT,
                Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLACK);
        toastSprite = CCSprite.sprite(bmp, "ToastSprite");
        toastSprite.setAnchorPoint(0, 0);
        toastSprite.setPosition(0, -TOAST_HEIGHT);
        toastLabel = createLabel(" ", "Arial", MEDIUM_FONT_SIZE);
        toastLabel.setAnchorPoint(0.5f, 0.5f);
        // The label is a child of toastSprite, so this centre is in the toast's own coordinates.
        toastLabel.setPosition(CGPoint.ccp(TOAST_WIDTH / 2, TOAST_HEIGHT / 2));
        toastLabel.setColor(ccColor3B.ccWHITE);
        toastSprite.addChild(toastLabel);
        addChild(toastSprite);
    }

    /**
     * The on icon carries SpeakerToggleTask(true) and the off icon carries
     * SpeakerToggleTask(false). Tapping the on icon turns sound off, and tapping the off icon
     * turns it on.
     */
    private void initSpeaker() {
        CCSprite spr;
        spr = TextureLoader.getInstance().loadSprite(
                "UIElements/2x_speaker_on_resized.png");
        speakerOnSprite = spr;
        spr = TextureLoader.getInstance().loadSprite(
                "UIElements/2x_speaker_on_resized-off.png");
        speakerOffSprite = spr;
        configureSpeaker(speakerOnSprite, true);
        configureSpeaker(speakerOffSprite, false);
    }

    /**
     * Reached through onChanged, the AudioSettings callback, and once from the constructor.
     * Exactly one of the two icons is visible.
     */
    private void updateSpeakerVisibility() {
        boolean visible = audioSettings.isSoundEnabled();
        speakerOffSprite.setVisible(!visible);
        speakerOnSprite.setVisible(visible);
    }

    /**
     * These overloads fix y and font size. Balances sit at BALANCE_Y, values at LEVEL_VALUE_Y, and
     * captions at LEVEL_Y in the large font.
     */
    private CCLabel createBottomLabel(int x) {
        return createLabel(x, LEVEL_VALUE_Y, MEDIUM_FONT_SIZE);
    }

    private CCLabel createLabel(int valueX, int valueY, float fontSize) {
        return createLabel(" ", valueX, valueY, fontSize);
    }

    private CCLabel createLabel(String val, int x) {
        return createLabel(val, x, LEVEL_Y, LARGE_FONT_SIZE);
    }

    /**
     * x and y are offsets from the panel's top-left position, not screen coordinates.
     */
    private CCLabel createLabel(String text, int x, int y, float fontSize) {
        CCLabel label = createLabel(text, "Arial", fontSize);
        label.setPosition(CGPoint.ccpAdd(panelSprite.getPosition(),
                CGPoint.ccp(x, y)));
        label.setColor(ccColor3B.ccWHITE);
        return label;
    }

    private CCLabel createTopLabel(int x) {
        return createLabel(x, BALANCE_Y, MEDIUM_FONT_SIZE);
    }

    /**
     * fraction is a fraction of the full width; e.g. 0.75 of 135 gives 101.25.
     */
    void setProgressWidth(float fraction) {
        progressBar.changeWidth(PROGRESS_WIDTH * fraction);
    }

    /**
     * Posts a LevelUpDialogAction to the main looper. Only level 2 waits 3000 ms; every other
     * level is posted with no delay.
     */
    private void scheduleDelayedDialog(int level) {
        Handler showDialogHandler = new Handler(Looper.getMainLooper());

        // Reaching level 2 shows the dialog after a delay
        showDialogHandler.postDelayed(new LevelUpDialogAction(this,
                activity), level == 2 ? 3000L : 0L);
    }

    /**
     * Schedules a fresh callback on this node. It unschedules itself after one update, so each
     * notification gives one refresh.
     */
    private void scheduleStatusUpdate(int level) {
        schedule(new StatusUpdateCallback(this, level));
    }

    void setBellsText(String val) {
        bellsLabel.setString(val);
    }

    /**
     * Right-aligned 35 design units (52.5 pixels) in from the edge. The bounding box is read
     * before setScale(0.72), so this offset uses the unscaled width.
     */
    private void configureSpeaker(CCSprite spr, boolean isOn) {
        spr.setAnchorPoint(0, 1);
        CGPoint pos = CGPoint.make(screenSize.width, screenSize.height);
        CGSize cgSize = spr.getBoundingBox().size;
        pos.x = pos.x - cgSize.getWidth() - scale(35);
        pos.y -= scale(2);
        spr.setPosition(pos);
        spr.setScale(0.72f);
        spr.setPosition(pos);
        addChild(spr);
        touchDispatcher.addTouchCallback(spr, new SpeakerToggleTask(this, isOn));
    }

    /**
     * Converts design units to pixels by a fixed factor of 1.5; for example, scale(90) = 135.
     */
    public static float scale(float v) {
        return 1.5F * v;
    }

    /**
     * Replaces the coins label with a new one at the given font size. The text is lost, so
     * setCoinsText must be called afterwards.
     */
    public void setCoinsFontSize(float fontSize) {
        // The old label is removed with cleanup false, and the new one is placed at the same spot.
        // StatusUpdateCallback does this on every refresh.
        removeChild(coinsLabel, false);
        coinsLabel = createLabel(COINS_X, BALANCE_Y, fontSize);
        addChild(coinsLabel);
    }

    @Override
    public void onStateChanged() {
        int level = player.getLevel();

        // A level change counts only while player.isEnabled(). Otherwise lastLevel is left
        // unchanged, so the change is handled at a later notification once the player is enabled.
        if (lastLevel != level && player.isEnabled()) {
            lastLevel = level;
            // Catching Throwable keeps any Tapjoy failure from blocking the level-up dialog and
            // the status refresh.
            try {
                TapjoyConnect.getTapjoyConnectInstance().actionComplete(
                        "YOUR_TAPJOY_ACTION_ID");
            } catch (Throwable t) {
                // Do Nothing
            }
            if (player.isEnabled()) {
                scheduleDelayedDialog(level);
            }
        }
        // Runs on every notification, whether or not the level changed.
        scheduleStatusUpdate(level);
    }

    @Override
    public void onChanged() {
        updateSpeakerVisibility();
    }

    /**
     * Runs the task each time the hidden HUD is shown again.
     */
    public void runWhenShown(Runnable task) {
        shownTasks.add(task);
    }

    @Override
    public void setVisible(boolean visible) {
        // shown is true only on a hidden-to-visible change, so repeated setVisible(true) calls do
        // not rerun the tasks.
        boolean shown = visible && !getVisible();
        super.setVisible(visible);
        if (shown) {
            // Iterates over a copy, so a task can call runWhenShown without disturbing the loop.
            for (Runnable task : new ArrayList<Runnable>(shownTasks)) {
                task.run();
            }
        }
    }

    public TouchDispatcher getTouchDispatcher() {
        return touchDispatcher;
    }

    CCLabel createLabel(String text, String fontFamily, float fontSize) {
        return CCLabel.makeLabel(text, fontFamily, fontSize);
    }

    /**
     * Must be called before any state change or star tap, since both read player.
     */
    public void bindState(final PlayerProfile state) {
        this.player = state;
        // Seeding lastLevel before onStateChanged keeps the starting level from being treated as a
        // level-up.
        lastLevel = this.player.getLevel();
        player.addObserver(this);
        onStateChanged();
    }

    /**
     * Converts the event into this layer's space and tests it against the panel's scaled bounding
     * box.
     */
    boolean isTouchingPanel(MotionEvent event) {
        CGPoint pos = convertTouchToNodeSpace(event);

        return panelSprite.getBoundingBox().contains(pos.x, pos.y);
    }

    public void setCoinsText(String val) {
        coinsLabel.setString(val);
    }

    public void setSoundEnabled(boolean enabled) {
        ZooActivity.runOnMainThread(new SoundToggleTask(this, enabled));
    }

    /**
     * Keeps onFinish in onDone and registers it as the icon holder's touch callback.
     */
    public void setOnDone(final Runnable onFinish) {
        this.onDone = onFinish;
        this.touchDispatcher.addTouchCallback(iconHolderSprite, onFinish);
    }

    public void setGoalText(String currentXP) {
        goalLabel.setString(currentXP);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Touches on the panel are claimed without reaching the touch callbacks. Elsewhere the
        // touch dispatcher decides.
        return isTouchingPanel(event) ? true : touchDispatcher.onTouchDown(event);
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        // Cancel and move events are claimed only over the panel; only down and up events reach
        // the dispatcher.
        return isTouchingPanel(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return isTouchingPanel(event) ? true : touchDispatcher.onTouchUp(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return isTouchingPanel(event);
    }

    public void setLevelText(String text) {
        levelValueLabel.setString(text);
    }

    public void showToast(final String text) {
        // Runs through GLResourceHelper, so ToastTask changes the label and starts its actions in
        // the GL context.
        GLResourceHelper.sharedHelper().perform(
                new ToastTask(this, text));
    }

    public CCSprite showIcon(String path) {
        iconHolderSprite.removeAllChildren(true);
        CCSprite spr = loadIconSprite(path);
        spr.setScale(1.3f);
        spr.setPosition(CGPoint.make(50, 55));
        iconHolderSprite.addChild(spr);
        return spr;
    }

    /**
     * Keeps one sprite per path. The first load sets scale 0.6 and centres the sprite 3 pixels
     * above the holder's middle. A cached sprite comes back with whatever scale and position it
     * was last given, for example those set by showIcon.
     */
    public CCSprite loadIconSprite(String path) {
        CCSprite result = spriteCache.get(path);
        if (result != null)
            return result;
        result = TextureLoader.getInstance().loadSprite(path);
        result.setScale(0.6f);
        result.setAnchorPoint(0.5f, 0.5f);
        CGRect box = iconHolderSprite.getBoundingBox();
        result.setPosition(box.size.getWidth() / 2,
                box.size.getHeight() / 2 + 3);
        spriteCache.put(path, result);
        return result;
    }

}
