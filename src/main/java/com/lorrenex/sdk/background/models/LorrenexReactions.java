/*
 * Holds the reactions parsed from one JSON array, with the context id from the constructor
 * returned as the universal id. parse clears the list first and then adds one LorrenexReaction per
 * element, so each call replaces the previous set.
 */
package com.lorrenex.sdk.background.models;

import com.lorrenex.sdk.data.Identifiable;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LorrenexReactions implements Identifiable {
    private final String contextId;
    public final LinkedList<LorrenexReaction> reactions;

    public LorrenexReactions(String contextId) {
        this.contextId = contextId;
        this.reactions = new LinkedList<>();
    }

    @Override
    public String getUniversalId() {
        return contextId;
    }

    public void parse(JSONArray array) {
        reactions.clear();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject reactionInfo = array.optJSONObject(i);
            final LorrenexReaction reaction = new LorrenexReaction();
            reaction.parse(reactionInfo);
            reactions.add(reaction);
        }
    }
}
