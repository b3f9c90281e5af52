/*
 * Flattens a JSON object's top-level members into a string map.
 */
package com.yd.saas.base.widget;

import com.yd.saas.config.utils.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {
    /** The object's members as text; what is read before a syntax error is kept. */
    public static Map<String, String> jsonObjectToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns any value into text: {"a":1,"b":"x"} maps a to "1" and b to "x",
                // and a nested object becomes its JSON text.
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Parse errors are logged, not thrown, so the caller always gets a map back.
            LogcatUtil.d("YdSDK-Json", e.toString());
        }
        return map;
    }
}
