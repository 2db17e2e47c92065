package com.obraren.sceneadsdk.adloader;

import org.json.JSONObject;

/**
 * Supplies the request header as JSON.
 */
public interface RequestHeaderProvider {

    /**
     * @return header data in JSON format
     */
    JSONObject getRequestHeader();
}
