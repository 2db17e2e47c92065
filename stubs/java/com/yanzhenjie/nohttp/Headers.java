/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): the response headers, kept as
 * HttpURLConnection gives them.
 */
package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public Headers() {
    }

    public Headers(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if (e.getKey() != null) values.put(e.getKey().toLowerCase(), e.getValue());
        }
    }

    public String getValue(String key, int index) {
        List<String> list = values.get(key.toLowerCase());
        return list == null || list.size() <= index ? null : list.get(index);
    }

    public String getContentType() {
        return getValue("Content-Type", 0);
    }
}
