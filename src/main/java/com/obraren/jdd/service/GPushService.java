package com.obraren.jdd.service;

import com.igexin.sdk.PushService;

/**
 * Getui's push service under the app's own name, as Getui asks apps to declare it.
 */
public class GPushService extends PushService {
}
