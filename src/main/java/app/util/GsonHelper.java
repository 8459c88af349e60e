/*
 * Builds one shared Gson instance that writes characters such as < and > without HTML escaping and
 * reads integers leniently through the nested adapter; fromJson and toJson are thin wrappers over
 * that instance.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public abstract class GsonHelper {
    static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Registering the adapter for both the boxed and the primitive type makes plain int fields
        // use the lenient parsing too.
        builder.registerTypeAdapter(Integer.class, new GsonHelper.IntegerTypeAdapter())
                .registerTypeAdapter(Integer.TYPE, new GsonHelper.IntegerTypeAdapter());
        builder.disableHtmlEscaping();
        gson = builder.create();
    }

    public static Object fromJson(String json, Class clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    // Reads empty strings and "null" as 0
    public static class IntegerTypeAdapter
            implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Any exception from getAsString is swallowed here so the element still reaches
            // getAsInt below.
            try {
                if (json.getAsString().equals("")) {
                    return 0;
                } else if (json.getAsString().equals("null")) {
                    return 0;
                }
            } catch (Exception ignored) {
            }

            try {
                // Numeric strings also parse here, e.g. "42" gives 42, while "abc" raises
                // NumberFormatException, which is rethrown as JsonSyntaxException.
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
}
