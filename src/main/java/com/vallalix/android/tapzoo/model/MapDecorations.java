/*
 * Builds scenery sprites for the map from a decoration table with a five-column type spec, of
 * which name, x and y are read. loadPlacements turns each row into a DecorationPlacement.
 * createSprites looks each name up as a frame in chained atlas loaders and places it at the grid
 * point's screen position shifted by a fixed offset. attachTo defers sprite creation to the node's
 * next scheduled update through DecorationUpdater.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class MapDecorations {

    /**
     * Added to every converted grid point, which moves each decoration 85 units up on screen.
     */
    private static final CGPoint originOffset = CGPoint.ccp(0, 85);

    private CsvTable table;

    public MapDecorations(Reader r) {
        table = new CsvTable(r, "String,Integer,Integer,Integer,Integer");
    }

    private CGPoint toScreenPosition(DecorationPlacement placement) {
        GridPoint gridPoint = new GridPoint(placement.getX(), placement.getY());
        return CGPoint.ccpAdd(gridPoint.toScreenPoint(), originOffset);
    }

    /**
     * @return A list of sprites that match the ones described by reading the
     *         decorations CSV file.
     */
    final List<CCSprite> createSprites() {
        List<CCSprite> sprites = new ArrayList<CCSprite>();
        // A Map1 atlas loader is built with a Map2 loader passed into it, and one loader serves
        // every placement in this call.
        SpriteFrameLoader loader = new SpriteFrameLoader("Atlases/4bpp/Map1.plist",
                "Atlases/4bpp/Map1.png", new SpriteFrameLoader("Atlases/4bpp/Map2.plist",
                        "Atlases/4bpp/Map2.png"));
        for (DecorationPlacement placement : loadPlacements()) {
            CCSprite sprite = loader.getSpriteForFrame(placement.getName());
            // A centred anchor makes the computed screen position the sprite's middle.
            sprite.setAnchorPoint(0.5f, 0.5f);
            sprite.setPosition(toScreenPosition(placement));
            sprites.add(sprite);
        }
        return sprites;
    }

    public void attachTo(CCNode node) {
        // The sprites are added on the next scheduled update, after which the
        // callback unschedules itself.
        node.schedule(new DecorationUpdater(this, node));
    }

    /**
     * Builds new placement objects from the parsed table on every call.
     */
    public List<DecorationPlacement> loadPlacements() {
        List<DecorationPlacement> placements = new ArrayList<DecorationPlacement>();
        for (CsvRow row : this.table.getRows()) {
            placements.add(new DecorationPlacement(row.getString("name"), row.getInt("x"), row
                    .getInt("y")));
        }
        return placements;
    }

}
