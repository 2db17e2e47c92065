/*
 * A static helper with no state: the same header content always gives the same signature, in
 * whatever order its keys were added.
 */
package com.obraren.sceneadsdk.sign;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Signs the request header: SHA-256, in hex, of "key=value" pairs sorted by key and joined by
 * "&amp;". The server recomputes it from the header it receives, without the signature itself.
 */
public class HeaderSigner {

    public static String buildSignature(JSONObject header) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = header.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        // Natural String order is case-sensitive, so upper-case keys sort before lower-case ones,
        // and the server must sort the same way.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Example: {b:2, a:1} becomes a=1&b=2. Each value is written by its own toString, so a
            // nested object appears as its JSON text.
            sb.append(key).append('=').append(header.opt(key));
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte give 64 lower-case characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
