/*
 * Gson helpers for custom deserializers that read named members of one JsonObject, where a
 * referenced entity may appear either as a full nested object or as a bare id string. Nested
 * objects go back through the JsonDeserializationContext, and id strings go to an ObjectCreator
 * that builds the entity from the id alone. HelperInstance binds one context and source object so
 * a deserializer can pass just member names, while the static methods take both explicitly.
 * Missing or JSON-null members yield null, an empty list or a caller-chosen default rather than an
 * error.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeserializeHelper {
    /**
     * Builds an entity when the JSON holds only its id string rather than the full object.
     */
    public interface ObjectCreator<T> {
        T createObject(String objectId);
    }

    /**
     * Holds one context and source object for the duration of a single deserialize call; the
     * delegating methods pass them on to the static helpers.
     */
    public static class HelperInstance {
        private final JsonDeserializationContext context;
        private final JsonObject src;

        public HelperInstance(JsonDeserializationContext context, JsonObject src) {
            this.context = context;
            this.src = src;
        }

        public <T> T deserialize(String name, Type type) {
            return DeserializeHelper.deserialize(name, context, src, type);
        }

        /**
         * The cast is unchecked because context.deserialize is typed only by the Type argument, so
         * the caller must pass a Type matching T. A member like "course": "abc" goes to the
         * creator with "abc", while "course": {...} is parsed in full by the context.
         */
        @SuppressWarnings("unchecked")
        public <T> T deserialize(String name, Type type, ObjectCreator<T> objectCreator) {
            T o;
            if (src.has(name) && !src.get(name).isJsonNull()) {
                if (src.get(name).isJsonObject()) {
                    o = (T) context.deserialize(src.get(name), type);
                } else {
                    String objectId = src.get(name).getAsString();
                    o = objectCreator.createObject(objectId);
                }
            } else {
                o = null;
            }
            return o;
        }

        public boolean deserializeBoolean(String name) {
            return deserializeBoolean(name, false);
        }

        /**
         * Missing and JSON-null members both fall back: with {"active": null} the static
         * deserialize returns null and this method returns defaultValue.
         */
        public boolean deserializeBoolean(String name, boolean defaultValue) {
            Boolean b = DeserializeHelper.deserialize(name, context, src, Boolean.class);
            return b != null ? b : defaultValue;
        }

        /**
         * Zero is the default here, so a missing member cannot be told apart from an explicit 0.
         */
        public int deserializeInteger(String name) {
            return deserializeInteger(name, 0);
        }

        public int deserializeInteger(String name, int defaultValue) {
            Integer i = DeserializeHelper.deserialize(name, context, src, Integer.class);
            return i != null ? i : defaultValue;
        }

        public float deserializeFloat(String name) {
            return deserializeFloat(name, 0.0f);
        }

        public float deserializeFloat(String name, float defaultValue) {
            Float f = DeserializeHelper.deserialize(name, context, src, Float.class);
            return f != null ? f : defaultValue;
        }

        public <T> List<T> deserializeList(String name, Type objectType, ObjectCreator<T> objectCreator) {
            return deserializeObjectList(name, context, src, objectCreator, objectType);
        }

        public List<String> deserializeStringList(String name) {
            return DeserializeHelper.deserializeStringList(name, context, src);
        }
    }

    /**
     * Stateless, so one shared instance serves every list and single-member read of players.
     */
    public static ObjectCreator<Player> PLAYER_CREATOR = new ObjectCreator<Player>() {
        @Override
        public Player createObject(String objectId) {
            return new Player(objectId);
        }
    };

    public static ObjectCreator<Course> COURSE_CREATOR = new ObjectCreator<Course>() {
        @Override
        public Course createObject(String objectId) {
            return new Course(objectId);
        }
    };

    public static ObjectCreator<Attachment> ATTACHMENT_CREATOR = new ObjectCreator<Attachment>() {
        @Override
        public Attachment createObject(String objectId) {
            return new Attachment(objectId);
        }
    };

    public static List<Player> deserializePlayersList(String name, JsonDeserializationContext context, JsonObject src) {
        return deserializeObjectList(name, context, src, PLAYER_CREATOR, Player.class);
    }

    /**
     * Returns a new list in every case, empty when the member is missing or null. JSON-null
     * elements are dropped, so the list can be shorter than the array: [{...}, null, "p2"] yields
     * two entries, the first parsed by the context and the second built by the creator from "p2".
     * A present member that is not an array makes getAsJsonArray throw.
     */
    public static <T> List<T> deserializeObjectList(String name, JsonDeserializationContext context, JsonObject src, ObjectCreator<T> objectCreator, Type type) {
        List<T> result = new ArrayList<>();
        if (src.has(name) && !src.get(name).isJsonNull()) {
            JsonArray array = src.getAsJsonArray(name);
            for (int i = 0; i < array.size(); ++i) {
                JsonElement element = array.get(i);
                if (!element.isJsonNull()) {
                    T obj;
                    if (element.isJsonObject()) {
                        obj = context.deserialize(element, type);
                    } else {
                        String objId = element.getAsString();
                        obj = objectCreator.createObject(objId);
                    }
                    result.add(obj);
                }
            }
        }
        return result;
    }

    /**
     * Each element is read with getAsString, so numeric elements come back as their text, e.g. [1,
     * "a"] gives "1" and "a".
     */
    public static List<String> deserializeStringList(String name, JsonDeserializationContext context, JsonObject src) {
        List<String> result = new ArrayList<>();
        if (src.has(name) && !src.get(name).isJsonNull()) {
            JsonArray array = src.getAsJsonArray(name);
            for (int i = 0; i < array.size(); ++i) {
                result.add(array.get(i).getAsString());
            }
        }
        return result;
    }

    public static List<Course> deserializeCoursesList(String name, JsonDeserializationContext context, JsonObject src) {
        return deserializeObjectList(name, context, src, COURSE_CREATOR, Course.class);
    }

    public static List<Attachment> deserializeAttachmentsList(String name, JsonDeserializationContext context, JsonObject src) {
        return deserializeObjectList(name, context, src, ATTACHMENT_CREATOR, Attachment.class);
    }

    /**
     * Unlike the other list helpers, this builds a fresh anonymous creator on each call.
     */
    public static List<Invite> deserializeInvitesList(String name, JsonDeserializationContext context, JsonObject src) {
        return deserializeObjectList(name, context, src, new ObjectCreator<Invite>() {
            @Override
            public Invite createObject(String objectId) {
                return new Invite(objectId);
            }
        }, Invite.class);
    }

    /**
     * Returns null both for an absent member and for an explicit JSON null; the typed wrappers in
     * HelperInstance rely on that null to apply their defaults.
     */
    public static <T> T deserialize(String name, JsonDeserializationContext context, JsonObject src, Type type) {
        return src.has(name) && !src.get(name).isJsonNull() ? context.deserialize(src.get(name), type) : null;
    }
}
