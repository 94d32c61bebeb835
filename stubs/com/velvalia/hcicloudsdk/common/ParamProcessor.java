// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.ParamProcessor: an ordered
// set of key=value parameters written as "k=v,k=v".
package com.velvalia.hcicloudsdk.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamProcessor {
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void addParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String getStringConfig() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Parses a "k=v,k=v" string (keys are compared without case). */
    public static Map<String, String> parse(String config) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (config == null) {
            return map;
        }
        for (String part : config.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return getStringConfig();
    }
}
