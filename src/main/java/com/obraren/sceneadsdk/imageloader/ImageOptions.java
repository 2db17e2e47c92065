package com.obraren.sceneadsdk.imageloader;

/** image.ImageOptions under the name the video player imports. */
public class ImageOptions extends com.obraren.sceneadsdk.image.ImageOptions {
}
