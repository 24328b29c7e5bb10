/*
 * Parses JSON through one shared Gson instance with StringAdapterFactory registered, either by
 * Class or by reflective Type.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The Gson that parses responses; its strings read a JSON null as "".
 */
public class GsonUtils {
    private static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Use this overload with a TypeToken type for generic targets such as lists.
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
