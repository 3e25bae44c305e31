/*
 * Turns a JSON object whose values are objects of string pairs into a LanguageData. Gson's context
 * parses it as a two-level map, and setData stores the result.
 */
package com.taltenia.app.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class LanguageDataDeserializer implements JsonDeserializer<LanguageData> {
    @Override
    public LanguageData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The anonymous subclass captures the full nested generic type for Gson, which a class
        // literal cannot express.
        Type listType = new TypeToken<Map<String, Map<String, String>>>() {
        }.getType();
        LanguageData data = new LanguageData();
        data.setData((Map<String, Map<String, String>>) context.deserialize(json, listType));
        return data;
    }
}
