/*
 * Top-level Jackson target for saved-game JSON; its only bound field is the game service response.
 * fromJsonString uses one static ObjectMapper shared by all calls.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.util.DebugLog;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.map.ObjectMapper;

public class SavedGameData {
	public GameServiceResponseData gameServiceResponse;

	static private final ObjectMapper objectMapper = new ObjectMapper();

	public static SavedGameData fromJsonString(String savedGameJson) throws IOException {

		try {
			// Quoted "null" strings become JSON null before parsing, so fields sent as the text
			// null bind as null, not as the word.
			savedGameJson = savedGameJson.replace("\"null\"", "null");
			return objectMapper.readValue(savedGameJson, SavedGameData.class);
		}
		catch (IOException e) {
			DebugLog.logErrorMessage("Saved Game", "Saved game data: " + savedGameJson);
			throw e;
		}
	}

	@SuppressWarnings("unused")
	@JsonAnySetter
    public void ignoreUnknownProperty(String name, Object value) {
    }
}
