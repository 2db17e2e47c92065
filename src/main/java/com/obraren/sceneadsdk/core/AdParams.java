package com.obraren.sceneadsdk.core;

import com.obraren.sceneadsdk.adloader.AdContainer;

/** adloader.AdContainer under the name the idiom quiz imports. */
public class AdParams extends AdContainer {
}
