// Part of the Firestore stand-in: converts document fields to and from org.json values.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private Json() {
    }

    static JSONObject toJson(Map<?, ?> map, long now) throws JSONException {
        JSONObject obj = new JSONObject();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            obj.put(String.valueOf(e.getKey()), toJsonValue(e.getValue(), now));
        }
        return obj;
    }

    private static Object toJsonValue(Object value, long now) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value == FieldValue.SERVER_TIMESTAMP) {
            return now;
        }
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value, now);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item, now));
            }
            return array;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        // Values Firestore itself stores, such as Date, Timestamp, GeoPoint or DocumentReference,
        // are rejected here.
        throw new IllegalArgumentException("Unsupported field value: " + value.getClass().getName());
    }

    static Map<String, Object> toMap(JSONObject obj) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(obj.get(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        }
        // Numbers come back as org.json parsed them, so a small whole number can be an Integer,
        // while Firestore returns every integer field as a Long.
        return value;
    }
}
