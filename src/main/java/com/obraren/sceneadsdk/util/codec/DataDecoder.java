/*
 * Decodes bytes as UTF-8, and a null body gives an empty string instead of an exception.
 */
package com.obraren.sceneadsdk.util.codec;

import java.nio.charset.StandardCharsets;

/**
 * Turns a response body into text. The SDK server answers plain UTF-8 JSON.
 */
public class DataDecoder {

    public static String decodeToString(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
