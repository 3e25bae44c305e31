/*
 * Turns a JSON array of flat string-to-string objects into a DetailsCompareData. Gson's context
 * parses it as an array of maps, and setData stores the array.
 */
package com.taltenia.app.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class DetailsDataCompareDeserializer implements JsonDeserializer<DetailsCompareData> {
    @Override
    public DetailsCompareData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The anonymous TypeToken subclass keeps the generic element type, which a class literal
        // cannot express.
        Type listType = new TypeToken<Map<String, String>[]>() {
        }.getType();
        DetailsCompareData data = new DetailsCompareData();
        data.setData((Map<String, String>[]) context.deserialize(json, listType));
        return data;
    }
}
