/*
 * Holds the JSON object and a DeserializeHelper instance for subclasses; setupDesetializer must
 * run before either field is read, and Gson throws if json is not an object.
 */
package com.telreto.sdk;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class BaseJsonGsonDeserializer {
    protected JsonObject data;
    protected DeserializeHelper.HelperInstance helper;
    protected void setupDesetializer(JsonDeserializationContext context, JsonElement json) {
        data = json.getAsJsonObject();
        helper = new DeserializeHelper.HelperInstance(context, data);
    }
}
