/*
 * Makes CCSprites for named frames of a Zwoptex sprite sheet, optionally falling back to another
 * loader when a name is missing. Sheet data and texture are loaded once in the constructor, and
 * any failure is rethrown as a RuntimeException.
 */
package com.vallalix.android.tapzoo.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.ZwoptexParser;

public class SpriteFrameLoader {
	private SpriteFrameLoader fallback;
	private HashMap<String, Object> sheetData;
	private HashMap frames;
	private CCSpriteSheet spriteSheet;

	/**
	 * A single transparent 1x1 bitmap shared by every loader, used when no frame is found.
	 */
	private static final Bitmap blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	static {
		blankBitmap.setPixel(0, 0, Color.argb(0, 255, 255, 255));
	}

	public SpriteFrameLoader(String zwoptexPath, String imagePath) {
		this(zwoptexPath, imagePath, null);
	}

	public SpriteFrameLoader(String zwoptexPath, String imagePath, SpriteFrameLoader fallback) {
		this.fallback = fallback;
		try {
			sheetData = ZwoptexParser.parseZwoptex(zwoptexPath);
			// The "frames" entry maps each frame name to a property map whose "frame" value is a
			// CGRect.
			frames = (HashMap) sheetData.get("frames");
			spriteSheet = CCSpriteSheet.spriteSheet(imagePath);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public CCSprite getSpriteForFrame(String name) {
		if (frames != null) {
			HashMap properties = (HashMap) frames.get(name);
			if (properties != null) {
				CGRect frameRect = (CGRect) properties.get("frame");
				CCSprite s = CCSprite.sprite(spriteSheet, frameRect);
				// Each call makes a new sprite and adds it as a child of the sheet, so the sheet
				// draws it.
				spriteSheet.addChild(s);
				return s;
			} else if (fallback != null) {
				return fallback.getSpriteForFrame(name);
			}
		}
		// Reached when frames is null, or when the name is missing and there is no fallback, so
		// callers always get a sprite rather than null.
		return CCSprite.sprite(blankBitmap, "_blank_getSpriteForFrameNamed_" + name);
	}
}
