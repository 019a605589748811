/*
 * Builds form-parameter maps for HTTP posts; the factory returns a new mutable HashMap, so callers
 * can add more fields.
 */
package com.almerio.common.http;

import java.util.HashMap;

public class RequestParams {

    /**
     * Form parameters holding one field.
     */
    public static HashMap<String, String> create(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
