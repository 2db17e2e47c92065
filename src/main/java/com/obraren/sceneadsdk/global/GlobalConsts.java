/*
 * Holds constants shared across the SDK. The skip list is wrapped as unmodifiable, so any attempt
 * to add or remove a process name at run time throws.
 */
package com.obraren.sceneadsdk.global;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class GlobalConsts {
    /**
     * Process-name suffixes (the part after ':') in which SceneAd.init2 does nothing: the push,
     * keep-alive and web-view helper processes.
     */
    public static final Collection<String> SKIP_INIT_PROCESSES = Collections.unmodifiableList(
            Arrays.asList("pushservice", "channel", "remote", "daemon", "keeplive", "sandboxed_process0"));
}
