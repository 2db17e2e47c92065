/*
 * Holds the SDK's version as a plain int constant.
 */
package com.obraren.sceneadsdk.global;

public class SdkConstants {
    /** Code of SDK version "1.10.5", the version NetConfig sends. */
    public static final int VERSION_CODE = 1105;
}
