/*
 * Maps one server-sent object onto public fields and classifies it by looking its name up in the
 * animal and tree registries.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;

import org.codehaus.jackson.annotate.JsonAnySetter;

/** One placed object of the farmData sent by the server. */
public class GameObjectData {
    public String name;
    public int x;
    public int y;
    public int count;
    public long lastHarvestedAtTimestamp;

    public boolean isAnimal() {
        return AnimalTypeRegistry.getInstance().getType(name) != null;
    }

    public boolean isTree() {
        return ObjectDefinitions.getInstance().getTree(name) != null;
    }

    /**
     * Jackson calls this for each property that has no matching field; doing nothing drops it
     * instead of failing the whole parse.
     */
    @SuppressWarnings("unused")
    @JsonAnySetter
    public void ignoreUnknownProperty(String name, Object value) {
        // Unknown properties are ignored
    }
}
