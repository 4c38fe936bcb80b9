/*
 * Builds and runs the main game scene. setup() creates the grid layer, background, map, debug
 * grid, HUD, board, tutorial and panels, nests the world layers in a camera layer and adds
 * everything to the scene with fixed z orders. A callback scheduled every 0.016 s processes at
 * most one pending texture-cache item per tick, and a grid listener reconfigures the camera bounds
 * whenever a level loads. Small Runnable tasks route menu and HUD actions back to this scene's
 * open methods, and the wallpaper methods delegate to the activity.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.BuildMenuLayer;
import com.vallalix.android.tapzoo.CameraLayer;
import com.vallalix.android.tapzoo.CharacterPathLayer;
import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.GridDebugLayer;
import com.vallalix.android.tapzoo.StatusHudLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooMapLayer;
import com.vallalix.android.tapzoo.ZooMenuLayer;
import com.vallalix.android.tapzoo.MainMenuLayer;
import com.vallalix.android.tapzoo.crossbreeding.TutorialLayer;
import com.vallalix.android.tapzoo.board.Board;
import com.vallalix.android.tapzoo.board.Mode;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.AudioSettings;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor4B;

public class GameScene extends CCScene {

	private ZooMenuLayer infoPanel;
	private CameraLayer cameraLayer;
	private GameGridLayer gridLayer;
	private StatusHudLayer hudLayer;
	private TutorialLayer tutorialLayer;
	private GridDebugLayer gridDebugLayer;
	private CCColorLayer backgroundLayer;
	private ZooMapLayer mapLayer;
	private UpdateCallback updateCallback = new SceneUpdateCallback(this);
	private BuildMenuLayer shopPanel;
	private ZooActivity activity;
	private GameGrid gameGrid;
	private PlayerProfile player;
	private AudioSettings audioSettings;
	private StoreHandler storeHandler;

	private Board boardLayer;
	private Runnable onClose;
	MainMenuLayer mainMenu;
	private Mode mode;

	public GameScene(ZooActivity activity, GameGrid gameGrid,
			PlayerProfile player, AudioSettings audioSettings,
			StoreHandler storeHandler, Mode mode) {
		this.activity = activity;
		this.gameGrid = gameGrid;
		this.player = player;
		this.audioSettings = audioSettings;
		this.storeHandler = storeHandler;
		this.mode = mode;
	}

	private void initTutorial() {
		this.tutorialLayer = new TutorialLayer();
	}

	private void scheduleUpdate() {
		// Runs SceneUpdateCallback every 0.016 s (about 60 times a second), unpaused, so the
		// texture cache drains one pending item per tick.
		CCScheduler.sharedScheduler().schedule(updateCallback, this,
				0.016f, false);
	}

	private void initBoard() {
		// createBoard receives cameraLayer, so initLayers must already have run; the mode is set
		// before the board joins the camera layer.
		this.boardLayer = this.createBoard();
		boardLayer.setMode(mode);
		cameraLayer.addChild(boardLayer);
	}

	private void initLayers() {
		cameraLayer = new CameraLayer();
		// All five are added at the default z, so they draw in insertion order: background, map,
		// debug grid, grid, then character paths on top.
		cameraLayer.addChild(backgroundLayer);
		cameraLayer.addChild(mapLayer);
		cameraLayer.addChild(gridDebugLayer);
		cameraLayer.addChild(this.gridLayer);
		cameraLayer.addChild(new CharacterPathLayer(this.gameGrid, this.player));

		// The listener handles later level loads; the direct refreshLayers call covers the level
		// gameGrid holds now.
		gameGrid.addListener(new SceneRefreshListener(this));
		refreshLayers();
	}

	final void refreshLayers() {
		cameraLayer.configureBounds(gameGrid.getLevel().getRects());
	}

	private void createBackground() {

		// A large opaque blue backdrop, 10000 by 5000, placed at (-5000, -1250) behind the map.
		backgroundLayer = CCColorLayer.node(new ccColor4B(0, 190, 245, 255),
				10000.0f, 5000.0f);
		backgroundLayer.setAnchorPoint(.5f, .5f);
		backgroundLayer.setPosition(-5000.0f, -1250.0f);

		mapLayer = new ZooMapLayer(gameGrid);
	}

	/**
	 * The main menu must come first. It creates onClose and mainMenu, which the info and
	 * shop panels use.
	 */
	private void initPanels() {
		initMainMenu();
		initInfoPanel();
		initShopPanel();
	}

	private void initShopPanel() {
		// Show this when shop is pressed
		mainMenu.setStoreAction(new OpenShopTask(this));
		// The shop panel sits at z 102 with the info panel, above the main menu at 101 and
		// the tutorial layer at 10.
		shopPanel = new BuildMenuLayer(onClose, activity, this.player,
				this.gridLayer, this.boardLayer, storeHandler);
		addChild(shopPanel, 102);
	}

	private void initInfoPanel() {
		infoPanel = new ZooMenuLayer(this.activity, this.boardLayer, onClose,
				audioSettings);
		addChild(infoPanel, 102);	
	}

	public void initMainMenu() {

		onClose = createCloseAction();
		mainMenu = new MainMenuLayer(this.boardLayer, this.activity,
				this.player, this.storeHandler);
		// The store action is wired later in initShopPanel, so the main menu has both actions only
		// after initPanels finishes.
		mainMenu.setOtherAction(new OpenInfoTask(this));
		addChild(mainMenu, 101);
	}

	public GameGridLayer getGridLayer() {
		return gridLayer;
	}

	public StatusHudLayer getHud() {
		return hudLayer;
	}

	public Board getBoard() {
		return boardLayer;
	}

	public void showLoadingWallpaper() {
		this.activity.getLoadingWallpaper().show();
	}

	public void hideLoadingWallpaper() {
		this.activity.getLoadingWallpaper().hide();
	}
	
	public void showDefaultWallpaper() {
		this.activity.getDefaultWallpaper().show();
	}

	public void hideDefaultWallpaper() {
		this.activity.getDefaultWallpaper().hide();
	}
	
	public void runScene() {
		CCDirector.sharedDirector().replaceScene(this);
	}

	public TutorialLayer getTutorialLayer() {
		// Only initTutorial, run inside setup, assigns this layer, so a call before setup fails
		// fast.
		if (this.tutorialLayer == null) {
			throw new RuntimeException(
					"Tutorial layer has not been initialized yet");
		}
		return this.tutorialLayer;
	}

	public GameGrid getGameGrid() {
		return gameGrid;
	}

	protected Runnable createCloseAction() {
		return new CloseMainMenuTask(this);
	}

	public void beginTransition() {
		this.activity.getLandWallpaper().show();
	}

	public void endTransition() {
		this.activity.getLandWallpaper().hide();
	}

	public void openMainMenu() {
		this.mainMenu.open();
	}

	public boolean isMainMenuOpen() {
		// The null checks let these queries run before setup creates the panels, returning false
		// then.
		return mainMenu != null && this.mainMenu.isOpen();
	}

	public void runCloseAction() {
		// onClose is assigned only in initMainMenu; before that, this call throws
		// NullPointerException.
		this.onClose.run();
	}

	public void openInfo() {
		this.infoPanel.open();
	}

	public void closeInfo() {
		this.infoPanel.close();
	}

	public boolean isInfoOpen() {
		return infoPanel != null && this.infoPanel.isOpen();
	}

	public void openShop() {
		this.shopPanel.open();
	}

	public void closeShop() {
		this.shopPanel.close();
	}

	public boolean isShopOpen() {
		return shopPanel != null && this.shopPanel.isOpen();
	}

	public MainMenuLayer getMainMenu() {
		return mainMenu;
	}

	public ZooActivity getActivity() {
		return this.activity;
	}

	public void loadAtlases() {
		// Unless preloading is skipped, queues a download of each animal type's resized image and
		// animation frames that the apk lacks.
		if (!AppConfig.skipPreload) {
			for (AnimalType type : AnimalTypeRegistry.getInstance().getAllTypes()) {
				TextureLoader.getInstance().downloadIfMissing(
						type.getResizedImagePath());
				TextureLoader.getInstance().downloadMissingFrames(
						type.getAnimationDirectory(), type.getNumberOfImages());
			}
		}
	}

	/**
	 * Order matters. The grid layer, background and overlay must exist before initLayers adds
	 * them. cameraLayer must exist before initBoard. The board must exist before the panels, which
	 * take boardLayer.
	 */
	public void setup() {
		initGrid();
		scheduleUpdate();
		createBackground();
		this.gridDebugLayer = new GridDebugLayer(gameGrid.getLevel());

		initLayers();
		initHud();
		initBoard();

		loadAtlases();
		initTutorial();
		initPanels();


		// Camera layer and HUD both use z 0, so the HUD, added second, draws over the world.
		addChild(cameraLayer);
		addChild(hudLayer);
		addChild(tutorialLayer, 10);
	}

	protected Board createBoard() {
		// Called from initBoard, so cameraLayer is already set when the board receives it.
		return new Board(this.activity, this.cameraLayer);
	}

	public void initHud() {
		hudLayer = createHud();
		// The HUD displays the player's state, and its done action opens the main menu.
		hudLayer.bindState(player);
		hudLayer.setOnDone(new OpenMainMenuTask(this));
	}

	public void openMainMenuInMultiMode() {
		this.boardLayer.setMode(Mode.MULTI);
		this.openMainMenu();
	}

	public StatusHudLayer createHud() {
		return new StatusHudLayer(this.activity, this.storeHandler, this.audioSettings);
	}

	public void initGrid() {
		gridLayer = createGrid();
		// Loading begins here, the first step of setup, before any other layer is built.
		gridLayer.startLoading();
	}

	protected GameGridLayer createGrid() {
		return new GameGridLayer(gameGrid);
	}

	public void addMenus() {
		// Resets the scale, then stacks the three wallpapers at z 1000 to 1002, above every panel
		// (highest at 102); the land wallpaper used by beginTransition is topmost.
		this.setScale(1);
		addChild(this.activity.getLoadingWallpaper(), 1000);
		addChild(this.activity.getDefaultWallpaper(), 1001);
		addChild(this.activity.getLandWallpaper(), 1002);
	}

	public void runOnUiThread(Runnable runnable) {
		this.activity.runOnUiThread(runnable);
	}
}
