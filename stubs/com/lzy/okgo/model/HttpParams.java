// Stand-in for OkGo (com.lzy.okgo.model.HttpParams): ordered request parameters, one key may hold
// several values.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    /**
     * Text only: unlike OkGo's HttpParams, no file parameters for uploads.
     */
    private final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public void put(String key, int value) {
        put(key, String.valueOf(value), true);
    }

    public void put(String key, String value) {
        put(key, value, true);
    }

    /**
     * With replace the key keeps only this value; otherwise the value is added after the others.
     * A null value is not kept.
     */
    public synchronized void put(String key, String value, boolean replace) {
        if (value == null) {
            return;
        }
        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        if (replace) {
            values.clear();
        }
        values.add(value);
    }

    /**
     * A copy, so requests in flight do not see later changes.
     */
    public synchronized Map<String, List<String>> getParams() {
        LinkedHashMap<String, List<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
