/*
 * Wraps parsed saved-game JSON and turns it into model objects. fromJson is the only way to create
 * one: it parses through SavedGameData and returns null for blank, "{}" or unparseable text. Each
 * accessor walks from savedGameData to the game service response and, for farm values, on into its
 * game state's farm data. Nothing is checked at parse time, so a missing nested object surfaces
 * only when an accessor runs. getPlayer and makeGridObjects convert the raw records into a
 * PlayerProfile and grid objects.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GameObjectFactory;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.TimedObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides accessors to data returned to us via a call to /gameState
 * and possibly other web service calls that return a JSON data structure that
 * looks like /gameState.
 */

public class GameState {
    SavedGameData savedGameData;
    
    private GameState(SavedGameData savedGameData) {
        this.savedGameData = savedGameData;
    }

    private FarmData farmData() {
        return gameServiceResponse().getGameState().farmData;
    }

    public static GameState fromJson(String savedGameJson) {
        GameState result = null;
        if (isContentPresent(savedGameJson)) {
            try {
                // SavedGameData has already logged the failing text; the IOException is swallowed
                // so the caller sees null, just as for an empty reply.
                SavedGameData data = SavedGameData.fromJsonString(savedGameJson);
                result = new GameState(data);
            }
            catch (IOException e) {
                //just return a null
            }
        }
        return result;
    }

    private GameServiceResponseData gameServiceResponse() {
        return savedGameData.gameServiceResponse;
    }

    /**
     * Null, empty and the literal "{}" all count as no content, so fromJson returns null without
     * parsing.
     */
    private static boolean isContentPresent(String savedGameJson) {
        return savedGameJson != null &&
            savedGameJson.length() != 0 &&
            !savedGameJson.equals("{}");
    }

    public String getAlertTwoButtonURLMessage() {
        return gameServiceResponse().alertTwoButtonURLMessage;
    }

    public String getAlertTwoButtonURLTitle() {
        return gameServiceResponse().alertTwoButtonURLTitle;
    }

    public String getAlertTwoButtonURLURL() {
        return gameServiceResponse().alertTwoButtonURLURL;
    }

    public GameGrid getGameGrid() {
        return new GameGrid(this);
    }

    public int getMapId() {
        // Adds a fixed offset of 3 to the server's map number: a mapNumber of 0 gives map id 3.
        return farmData().getMapNumber() + 3;
    }

    public int getOfferCoins() {
        return gameServiceResponse().getOfferReceivedMoney();
    }

    public int getOfferStars() {
        return gameServiceResponse().getOfferReceivedGold();
    }

    public PlayerProfile getPlayer() {
        PlayerProfile profile = new PlayerProfile();
        profile.setCoins(farmData().getCoins());
        // The server's gold value becomes the profile's bells.
        profile.setBells(farmData().gold);
        profile.setExperience(farmData().experience);
        profile.setStaffNames(getStaff());
        return profile;
    }

    public String getServerMessageForUser() {
        return gameServiceResponse().serverMessageForUser;
    }

    public long getServerTime() {
        return gameServiceResponse().getServerTime();
    }

    public long getServerTimeInSecs() {
        return gameServiceResponse().getServerTime();
    }

    /**
     * Collects object names, not ids, whose name contains "Ranger" (case-sensitive), in server
     * order. Duplicates are kept.
     */
    List<String> getStaff() {
        ArrayList<String> keeperIds = new ArrayList<String>();
        List<GameObjectData> allGameObjects = farmData().getGameObjects();
        for (GameObjectData gameObjectData : allGameObjects) {
            if (gameObjectData.name.contains("Ranger")) {
                keeperIds.add(gameObjectData.name);
            }
        }
        return keeperIds;
    }

    public List<GameObject> makeGridObjects() {
        ArrayList<GameObject> result = new ArrayList<GameObject>();
        List<GameObjectData> gameObjects = farmData().getGameObjects();

        for (GameObjectData gameObjectData : gameObjects) {
            GameObjectFactory factory = GameObjectFactory.getInstance();
            GameObject gameObject = factory.create(gameObjectData);
            // Records the factory cannot map come back as null and are skipped, so the result may
            // be shorter than the server list.
            if (gameObject != null) {
                // Timed objects get a fixed start time constant. The cast requires that isTimed()
                // is true only for TimedObject instances.
                if (gameObject.isTimed())
                    ((TimedObject)gameObject).setStartTime(9223372034707292160L);
                result.add(gameObject);
            }
        }
        return result;
    }
}
