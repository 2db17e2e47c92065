/*
 * Names of three SDK services as string constants.
 */
package com.obraren.sceneadsdk.net;

public interface ServiceNames {
    
    String CORE_SERVICE = "scenead_core_service";
    String SHENCE_SERVICE = "scenead_shence_service";
    String NEWS_SERVICE = "scenead_news_service";
}
