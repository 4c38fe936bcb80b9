/*
 * Jackson target for the top-level game service reply: alert texts, the nested game state, offer
 * rewards, server time and a message for the user. GameState reads these values through its own
 * accessors, and the any-setter drops unknown keys so that extra server fields do not break
 * parsing.
 */
package com.vallalix.android.tapzoo.server;

import org.codehaus.jackson.annotate.JsonAnySetter;

public class GameServiceResponseData {
    public String alertTwoButtonURLMessage;
    public String alertTwoButtonURLTitle;
    public String alertTwoButtonURLURL;
    public GameStateData gameState;
    public int offerReceivedGold;
    public int offerReceivedMoney;

    public long serverTime;
    public String serverMessageForUser;

    public GameStateData getGameState() {
        return gameState;
    }

    public int getOfferReceivedGold() {
        return offerReceivedGold;
    }

    public int getOfferReceivedMoney() {
        return offerReceivedMoney;
    }

    public long getServerTime() {
        return serverTime;
    }

    @JsonAnySetter
    public void ignoreUnknownProperty(@SuppressWarnings("unused") String name, @SuppressWarnings("unused") Object value) {
    }

}
