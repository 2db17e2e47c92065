/*
 * Both tests must pass: ("CSJ", 5) gives true, while ("GDT", 5) and ("CSJ", 4) give false. Names
 * match exactly and case-sensitively, and a null name passes.
 */
package com.obraren.sceneadsdk.ad.util;

/**
 * Which ads report onVideoFinish, so that the click guide waits for the video's end: the video
 * kinds (adType above 4, after GDT's 1 banner, 2 interstitial, 3 native express and 4 native)
 * of the sources that play videos. GDT's and Tuia's loaders here show no videos.
 */
public class AdCompatibility {

    public static boolean isSupported(String sourceName, int adType) {
        return adType > 4 && !"GDT".equals(sourceName) && !"tuia".equals(sourceName);
    }
}
