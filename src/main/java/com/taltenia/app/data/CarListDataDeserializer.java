/*
 * Gson deserializer that reads the JSON as a map from string keys to inner string-to-string maps
 * and wraps that map in a new CarListData. The anonymous TypeToken subclass keeps the nested
 * generic type, which erasure would otherwise lose. The requested typeOfT is ignored.
 */
package com.taltenia.app.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class CarListDataDeserializer implements JsonDeserializer<CarListData> {
    @Override
    public CarListData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Type mapType = new TypeToken<Map<String, Map<String, String>>>() {
        }.getType();
        CarListData carData = new CarListData();
        carData.setData(context.<Map<String, Map<String, String>>>deserialize(json, mapType));

        return carData;
    }
}
