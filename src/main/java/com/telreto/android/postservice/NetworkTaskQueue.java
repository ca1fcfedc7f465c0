/*
 * Wraps a Tape file-backed queue of network tasks so that adding a task also starts
 * NetworkTaskService. It also supplies the Gson setup that both the queue file and
 * NetworkTaskController use to store tasks. create builds the queue over a file in the app's files
 * directory. getTaskQueueGson registers NetworkTaskAdapter for NetworkTask and every subclass. The
 * adapter stores each task's concrete class name next to its fields, so the task can be rebuilt as
 * the right subclass.
 */
package com.telreto.android.postservice;

import android.content.Context;

import com.telreto.android.postservice.task.NetworkTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.TaskQueue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Queue for the network tasks. It handles the serialization to/from JSON.
 */
public class NetworkTaskQueue extends TaskQueue<NetworkTask> {

    private final Context context;

    public NetworkTaskQueue(final Context context, final ObjectQueue<NetworkTask> delegate) {
        super(delegate);
        this.context = context;
    }

    /**
     * Synchronized so that adds from enqueueTask's threads reach the delegate one at a time. The
     * service is started after every add; a start while it is already running only reaches
     * onStartCommand, where the running flag stops a second task from starting.
     */
    @Override
    public synchronized void add(final NetworkTask entry) {
        super.add(entry);
        NetworkTaskService.startService(context);
    }

    /**
     * A failure to open or create the queue file is rethrown unchecked, so creation fails instead
     * of returning a queue with no storage.
     */
    public static NetworkTaskQueue create(final Context context) {
        final Gson gson = NetworkTaskQueue.getTaskQueueGson();
        final FileObjectQueue.Converter<NetworkTask> networkTaskAdapter = new GsonConverter<>(gson, NetworkTask.class);
        final File queueFile = new File(context.getFilesDir(), "seven_network_task_queue");
        FileObjectQueue<NetworkTask> delegate;
        try {
            delegate = new FileObjectQueue<>(queueFile, networkTaskAdapter);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create file queue.", e);
        }
        return new NetworkTaskQueue(context, delegate);
    }

    /**
     * Builds a new Gson on every call.
     */
    public static Gson getTaskQueueGson() {
        return new GsonBuilder().registerTypeHierarchyAdapter(NetworkTask.class, new NetworkTaskAdapter()).create();
    }

    public static class NetworkTaskAdapter implements JsonDeserializer<NetworkTask>, JsonSerializer<NetworkTask> {

        /**
         * A plain Gson with no adapter registered, so serializing the task's fields here does not
         * call back into this adapter.
         */
        private Gson gson = new GsonBuilder().create();

        /**
         * For a PostTask this gives an object whose "type" is
         * com.telreto.android.postservice.task.PostTask and whose "properties" is the task's
         * fields as a JSON string.
         */
        @Override
        public JsonElement serialize(final NetworkTask src, final Type type, final JsonSerializationContext jsonContext) {
            final JsonObject result = new JsonObject();
            Class<?> srcClass = src.getClass();
            result.add("type", new JsonPrimitive(srcClass.getName()));
            final String json = gson.toJson(src, srcClass);
            result.add("properties", new JsonPrimitive(json));
            return result;
        }

        /**
         * The type string is loaded with Class.forName. Renaming or moving a task class therefore
         * makes entries saved under the old name fail with JsonParseException.
         */
        @Override
        public NetworkTask deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonContext)
                throws JsonParseException {
            final JsonObject jsonObject = json.getAsJsonObject();
            final String type = jsonObject.get("type").getAsString();
            final JsonElement element = jsonObject.get("properties");
            try {
                return (NetworkTask) gson.fromJson(element.getAsString(), Class.forName(type));
            } catch (ClassNotFoundException cnfe) {
                throw new JsonParseException("Unknown element type: " + type, cnfe);
            }
        }
    }
}
