/*
 * Converts between JSON and Java objects using both org.json and Gson. convertJsonToMap and
 * convertJsonToArray call each other to turn nested objects and arrays into trees of HashMap and
 * ArrayList. The Gson methods serialize objects and parse strings into beans, lists and maps, and
 * ObjToMaps chains toJson into GsonToMaps. Most methods catch errors and return an empty, partial
 * or null result instead of throwing.
 */
package com.galnolor.esiotkit.p2p.util;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConvertHelper {

    /**
     * Json转Map<String,Object>
     *
     * @param json
     * @return
     */
    public static HashMap<String, Object> convertJsonToMap(JSONObject json) {
        if (json == null) return null;

        HashMap<String, Object> resultMap = new HashMap<>();

        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);

                // 判断值类型并递归处理
                if (value instanceof JSONObject) {
                    value = convertJsonToMap((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = convertJsonToArray((JSONArray) value);
                } else if (value instanceof Boolean) {
                    // These casts leave the value unchanged; only nested objects and arrays are
                    // replaced.
                    value = (Boolean) value;
                } else if (value instanceof Integer) {
                    value = (Integer) value;
                } else if (value instanceof Double) {
                    value = (Double) value;
                } else if (value instanceof String) {
                    value = (String) value;
                } else {
                    // 处理其他类型 (如 BigDecimal, null 等)
                    value = value.toString();
                }
                // Any other type, such as Long or JSONObject.NULL, arrives here as its toString()
                // text, so a JSON null is stored as the string "null".
                resultMap.put(key, value);
            }
        } catch (JSONException e) {
            // Keys converted before the exception stay in the map, and the message is added under
            // the key "error".
            resultMap.put("error", "Failed to convert JSONObject to HashMap: " + e.getMessage());
        }

        return resultMap;
    }


    /**
     * This method has no null check, so a null array throws NullPointerException at
     * array.length(). Types outside the listed ones are added as their toString() text.
     */
    public static ArrayList<Object> convertJsonToArray(JSONArray array) {
        ArrayList<Object> resultList = new ArrayList<>();

        try {
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);

                // 判断元素类型并递归处理
                if (item instanceof JSONObject) {
                    resultList.add(convertJsonToMap((JSONObject) item));
                } else if (item instanceof JSONArray) {
                    resultList.add(convertJsonToArray((JSONArray) item));
                } else if (item instanceof Boolean) {
                    resultList.add((Boolean) item);
                } else if (item instanceof Integer) {
                    resultList.add((Integer) item);
                } else if (item instanceof Double) {
                    resultList.add((Double) item);
                } else if (item instanceof String) {
                    resultList.add((String) item);
                } else {
                    // 处理其他类型
                    resultList.add(item.toString());
                }
            }
        } catch (JSONException e) {
            // The error message is appended as one more element after the items converted so far.
            resultList.add("Failed to convert JSONArray to ArrayList: " + e.getMessage());
        }
        return resultList;
    }

    /**
     * 将Object转换成json字符串
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        // Returns null for null input, and "" if Gson throws.
        if (object == null) return null;

        String jsonString = "";
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            jsonString = gson.toJson(object);
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * 将Json字符串转换成List<T>
     *
     * @param jsonString
     * @param t
     * @param <T>
     * @return
     */
    public static <T> List<T> jsonToList(String jsonString, Class<T> t) {
        Gson gson = new Gson();
        List<T> tList = new ArrayList<>();
        try {
            // Input that is not a JSON array throws inside the try and yields an empty list. If
            // one element fails, the list keeps the elements before it.
            JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
            for (final JsonElement jsonElement : array) {
                final T entity = gson.fromJson(jsonElement, t);
                tList.add(entity);
            }
        } catch (Exception e) {
        }
        return tList;
    }

    /**
     * 将Json字符串转换成Bean
     *
     * @param jsonString
     * @param t
     * @param <T>
     * @return
     */
    public static <T> T jsonToObj(String jsonString, Class<T> t) {
        Gson gson = new Gson();
        T tBean = null;
        try {
            // Returns null on a parse or type error, and also when jsonString is null or empty.
            tBean = gson.fromJson(jsonString, t);
        } catch (Exception e) {
        }
        return tBean;
    }

    /**
     * json字符串转map<String,Object>
     *
     * @param jsonStr
     * @param <T>
     * @return
     */
    public static <T> Map<String, T> GsonToMaps(String jsonStr) {
        Map<String, T> tmap = new ArrayMap<>();
        try {
            Gson gson = new Gson();
            // T is a type variable, so Gson fills the map with its default Object forms (maps,
            // lists, strings, booleans, numbers as Double) rather than a class the caller chose. A
            // parse error leaves the empty ArrayMap in place, while null or empty input returns
            // null.
            tmap = gson.fromJson(jsonStr, new TypeToken<ArrayMap<String, T>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmap;
    }

    /**
     * Object 转 Map<String, Object>
     *
     * @param object
     * @param <T>
     * @return
     */
    public static <T> Map<String, T> ObjToMaps(Object object) {
        Map<String, T> tmap = new ArrayMap<>();
        try {
            // A null object makes toJson return null, so GsonToMaps returns null. A failed
            // serialization passes "" on, which also yields null.
            String json = toJson(object);
            tmap = GsonToMaps(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmap;
    }

    /**
     * Only JSONException is caught. An empty string returns false and null throws
     * NullPointerException.
     */
    public static boolean isJSON(String param) {
        boolean result = false;
        try {
            jsonChcke(param);
            result = true;
        } catch (JSONException e) {
        }
        return result;
    }

    // 以"["开头按JSONArray解析，否则按JSONObject解析
    private static void jsonChcke(String jsonInString) throws JSONException {
        // Only the first character is tested, without trimming, so " [1]" is parsed as a
        // JSONObject and isJSON returns false.
        if (jsonInString.startsWith("[")) {
            new JSONArray(jsonInString);
        } else {
            new JSONObject(jsonInString);
        }
    }

}
