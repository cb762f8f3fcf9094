/*
 * Stand-in for the Firebase Remote Config service: answers the remote-config stand-in's fetch
 * (GET /v1/fetch) with every value it holds, as {"entries": {key: value}}. The values start from
 * stubs/server/remote-config.json (edit it to make a run's update required or recommended); tests
 * change them with set() and go back to them with reset().
 */
package ru.brirolor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class ConfigServer extends Dispatcher {

    private final Map<String, String> values = new ConcurrentHashMap<>();

    ConfigServer() {
        reset();
    }

    /** Back to the values of stubs/server/remote-config.json. */
    public void reset() {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/remote-config.json"), StandardCharsets.UTF_8)) {
            values.clear();
            new Gson().fromJson(reader, JsonObject.class).entrySet()
                    .forEach(entry -> values.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException e) {
            throw new IllegalStateException("remote-config stand-in: can't read its values", e);
        }
    }

    /** Sets a value that the next fetch returns, e.g. set("droid_version_supported", "22"). */
    public void set(String key, String value) {
        values.put(key, value);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!"GET".equals(request.getMethod()) || !"/v1/fetch".equals(request.getPath())) {
            return new MockResponse().setResponseCode(404);
        }
        JsonObject entries = new JsonObject();
        values.forEach(entries::addProperty);
        JsonObject body = new JsonObject();
        body.add("entries", entries);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
