/*
 * One callback; how closing happens is up to the host.
 */
package com.obraren.sceneadsdk.luck_reversal;

/**
 * What the host of a LuckReversalView does when the card is closed or given up.
 */
public interface LuckReversalConfig {
    void onClose();
}
