/*
 * Loads avatar types once, on first use, from two CSV assets into a map keyed by name, and serves
 * lookups and filtered lists from that map. Each type keeps its CSV type word, frame count,
 * interaction animation name and a hidden flag. findByName and forName are the same lookup.
 * getAllTypes and getVisitorTypes return new lists that callers may change freely.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A walking character type: the VisitorAvatar and ZookeeperAvatar rows of the non-interactive
 * object types tables. Visitors come on their own; zookeeper avatars, and rows of the locked
 * table, are hidden until hired or their badge is earned.
 */
public class AvatarType extends GameObjectDefinition {
    public static final GridSize GRID_SIZE = new GridSize(1, 1);
    private static final String VISITOR = "VisitorAvatar";
    private static final String ZOOKEEPER = "ZookeeperAvatar";

    /**
     * A LinkedHashMap, so lists come out in CSV row order, with the normal table before the locked
     * one.
     */
    private static Map<String, AvatarType> typesByName;

    private final String typeName;
    private final int frameCount;
    private final String interactionName;
    private final boolean hidden;

    AvatarType(CsvRow row, boolean locked) {
        super(row.getString("name"), GRID_SIZE.getGridWidth(), GRID_SIZE.getGridHeight());
        this.typeName = row.getString("type");
        this.frameCount = row.getInt("numberOfImages");
        this.interactionName = row.getString("imagesBaseName");
        // For example, a VisitorAvatar row from the locked table is hidden, and a ZookeeperAvatar
        // row is hidden in either table.
        this.hidden = locked || ZOOKEEPER.equals(typeName);
    }

    /**
     * Synchronized, so concurrent first calls build the map only once; later calls return the same
     * map.
     */
    private static synchronized Map<String, AvatarType> getTypes() {
        if (typesByName == null) {
            typesByName = new LinkedHashMap<String, AvatarType>();
            loadTypes("Parameters/GameObjectTypesNonInteractive.csv", false);
            // The locked table is loaded second, so a name present in both files ends up with the
            // locked, hidden row while keeping the position of its first entry.
            loadTypes("Parameters/LockedNoninteractive.csv", true);
        }
        return typesByName;
    }

    private static void loadTypes(String path, boolean locked) {
        for (CsvRow row : CsvTable.parseAssetRows(path)) {
            String type = row.getString("type");
            // Rows of any other type are skipped.
            if (VISITOR.equals(type) || ZOOKEEPER.equals(type)) {
                AvatarType avatarType = new AvatarType(row, locked);
                typesByName.put(avatarType.getName(), avatarType);
            }
        }
    }

    /**
     * Null for an unknown or null name.
     */
    public static AvatarType findByName(String name) {
        return name == null ? null : getTypes().get(name);
    }

    public static AvatarType forName(String name) {
        return findByName(name);
    }

    public static Collection<AvatarType> getAllTypes() {
        return new ArrayList<AvatarType>(getTypes().values());
    }

    /**
     * The visitor types, which appear without being hired.
     */
    public static Collection<AvatarType> getVisitorTypes() {
        List<AvatarType> visitors = new ArrayList<AvatarType>();
        for (AvatarType type : getTypes().values()) {
            // Visitor rows from the locked table are included even though they are hidden;
            // AvatarSpawner filters those by badge.
            if (VISITOR.equals(type.typeName)) {
                visitors.add(type);
            }
        }
        return visitors;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public ItemType getCategory() {
        return ItemType.AVATAR;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    /**
     * Frames per walking direction, and of the interaction animation.
     */
    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Base name of the animation played next to a cage; empty when the type has none.
     */
    public String getInteractionName() {
        return interactionName;
    }
}
