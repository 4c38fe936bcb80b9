/*
 * Jackson-bound holder for one farm's coins, gold, experience, map number and placed object
 * records. GameState reads it to build the player profile and the grid, and the any-setter drops
 * JSON keys it does not recognise.
 */
package com.vallalix.android.tapzoo.server;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAnySetter;

public class FarmData {
    public int coins;
    public long experience;
    public List<GameObjectData> gameObjects;
    public int gold;
    public int mapNumber;

    public int getCoins() {
        return coins;
    }

    public List<GameObjectData> getGameObjects() {
        return gameObjects;
    }

    public int getMapNumber() {
        return mapNumber;
    }

    @SuppressWarnings("unused")
    @JsonAnySetter
    public void ignoreUnknownProperty(String name, Object value) {
        // Unknown properties are ignored
    }
}
