/*
 * Turns JSON into DetailsData by letting the Gson context read it as a map from string keys to
 * inner string maps, then passing that map to setData. The TypeToken subclass carries the generic
 * map type past erasure, and typeOfT is not consulted.
 */
package com.taltenia.app.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class DetailsDataDeserializer implements JsonDeserializer<DetailsData> {
    @Override
    public DetailsData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Type mapType = new TypeToken<Map<String, Map<String, String>>>() {
        }.getType();
        DetailsData detailsData = new DetailsData();
        detailsData.setData(context.<Map<String, Map<String, String>>>deserialize(json, mapType));

        return detailsData;
    }
}
