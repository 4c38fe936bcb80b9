/*
 * Builds the bottom menu's slot buttons in setup and wires each to its action through the layer's
 * touch dispatcher. The shop, store and land actions read player, storeHandler and activity back
 * from this layer when tapped, so the constructor must have set them. The Other and Store buttons
 * take their actions from outside through setOtherAction and setStoreAction, and open refreshes
 * the crossbreeding art from the player's level each time the menu appears.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.actor.SpriteBuilder;
import com.vallalix.android.tapzoo.ui.MenuOwner;

import org.cocos2d.nodes.CCSprite;

/**
 * Bottom menu popup whose buttons sit in slots addressed by column and row.
 */
public class MainMenuLayer extends PopupLayer {

	/**
	 * Public, unlike the other buttons, so code outside the package can reach it.
	 */
	public CCSprite multitoolButton;
	CCSprite animalButton;
	CCSprite storeButton;
	CCSprite nurseryButton;
	CCSprite otherButton;
	CCSprite crossbreedButton;
	CCSprite coinStarsButton;

	MenuOwner menuOwner;
	PlayerProfile player;
	StoreHandler storeHandler;
	/**
	 * Null until setOtherAction runs; getOtherAction passes this same value to the land upgrade
	 * dialog.
	 */
	private Runnable otherAction;

	public MainMenuLayer(MenuOwner owner, ZooActivity activity, PlayerProfile player, StoreHandler storeHandler) {
		super(activity);
		this.menuOwner = owner;
		this.player = player;
		this.storeHandler = storeHandler;
	}

	private void showCrossbreedingSprite() {
		if (isCrossbreedingUnlocked()) {
			// Only switches to the unlocked texture, and never switches back to the locked one.
			SpriteBuilder.getInstance().setTexture(crossbreedButton, "MenuItem/crossbreeding.png");
		}
	}

	public boolean isCrossbreedingUnlocked() {
		// Crossbreeding unlocks at player level 5 or higher; CrossbreedingAction checks the same
		// rule.
		return (activity.getPlayer().getLevel() >= 5);
	}

	/**
	 * Sets the action for the "Other" button.
	 */
	public void setOtherAction(Runnable runnable) {
		// otherButton is created in setup, so this and setStoreAction rely on setup having run.
		otherAction = runnable;
		touchDispatcher.addTouchCallback(otherButton, runnable);
	}

	public Runnable getOtherAction() {
		return otherAction;
	}

	@Override
	protected void setup(Context context) {
		// Row 0 holds multitool, animal and store in columns 0 to 2. Row 1 holds other at 0,
		// crossbreeding or land at 1, nursery at 2 and coins/stars at 3.
		int column = 0;
		int row = 0;

		// Post-increment passes the current column to createSlotSprite: multitool gets 0, animal
		// 1, store 2, leaving column at 3.
		multitoolButton = createSlotSprite("MenuItem/cs1-btnmultitool_0.png", column++, row);
		{
			animalButton = createSlotSprite("MenuItem/cs1-btnanimal_0.png", column++, row);
		}
		storeButton = createSlotSprite("MenuItem/cs1-btnstore_0.png", column++, row);

		// Row 1 is filled out of order: nursery first at column 2, then column resets to 0 for
		// other.
		column = 2;
		row = 1;
		nurseryButton = createSlotSprite("MenuItem/nursery_0.png", column++, row);

		column = 0;
		row = 1;
		otherButton = createSlotSprite("MenuItem/cs1-btnother_0.png", column++, row);
		if (AppConfig.CROSSBREEDING_ENABLED) {
			// With other at column 0, this lands at column 1; open replaces its lock art once the
			// level rule allows.
			crossbreedButton = createSlotSprite("MenuItem/crossbreedingwithlock.png", column++, row);
			touchDispatcher.addTouchCallback(crossbreedButton, new CrossbreedingAction(this));
		} else {
			// With crossbreeding off, crossbreedButton stays null; open() checks the same flag, so
			// the null never reaches setTexture.
			CCSprite landButton = createSlotSprite("MenuItem/land_0.png", column++, row);
			touchDispatcher.addTouchCallback(landButton, new LandUpgradeDialogCreator(this, activity));
		}
		// Set outright to 3, so this slot is the same whichever branch ran above.
		column = 3;
		coinStarsButton = createSlotSprite("MenuItem/coin_stars_0.png", column++, row);

		touchDispatcher.addTouchCallback(multitoolButton, new MultiModeAction(this));

		touchDispatcher.addTouchCallback(animalButton, new AnimalShopDialogCreator(this, activity));

		touchDispatcher.addTouchCallback(coinStarsButton, new StoreDialogCreator(this, activity));

		// createNurseryDialog is called once here, and its result runs on every tap.
		touchDispatcher.addTouchCallback(nurseryButton, activity.createNurseryDialog());
	}

	/**
	 * Sets the action for the "Store" button.
	 */
	public void setStoreAction(Runnable runnable) {
		touchDispatcher.addTouchCallback(storeButton, runnable);
	}

	@Override
	protected int getTouchPriority() {
		// A negative priority makes cocos2d hand touches to this layer before handlers at the
		// default priority 0.
		return -1;
	}

	@Override
	public void open() {
		super.open();
		if (AppConfig.CROSSBREEDING_ENABLED) {
			// The unlock state is checked on every open, so reaching level 5 shows the unlocked
			// art the next time the menu opens.
			showCrossbreedingSprite();
		}
	}
}
