/*
 * The server reads the ordinal, so the constants' order must stay fixed; none holds ordinal 0.
 */
package com.obraren.sceneadsdk.luck_reversal.data;

/**
 * The card turned. The ordinal is the card type the server's lottery takes: gold 1 (an app to
 * install), silver 2, copper 3, goldShowAd 4 (an ad to look at).
 */
public enum LuckReversalViewEnum {
    none, gold, silver, copper, goldShowAd
}
