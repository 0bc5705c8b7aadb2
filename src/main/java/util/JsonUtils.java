/*
 * JSON text of objects (Gson).
 */
package util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /** The list of T in a JSON array text; an empty or unreadable text gives an empty list. */
    public static <T> List<T> parseList(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** The object of the JSON text, null when the text is empty or not of that form. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
