/*
 * Runs on the GL thread to rebuild the path layer's boat sprites. It removes all existing
 * children, then adds one sprite per boat at the path start. Boats below progress 100 are sent
 * along the path and the rest are idled.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.actor.BoatSprite;
import com.vallalix.android.tapzoo.model.Boat;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class LoadSpritesTask implements GLResourceHelper.GLResourceTask {
	final CharacterPathLayer outer;

	LoadSpritesTask(CharacterPathLayer outer) {
		this.outer = outer;
	}

	@Override
	public void perform(GL10 gl) {
		outer.removeAllChildren(true);
		for (Boat boat : outer.player.getBoats()) {
			BoatSprite sprite = new BoatSprite(
					boat);
			sprite.setPosition(CharacterPathLayer.offset
					.toScreenPoint());
			sprite.scheduleAddChild(outer);
			if (boat.getProgress() < 100)
				outer.startPath(sprite);
			else
				outer.idleBoat(sprite);
		}
	}
}
