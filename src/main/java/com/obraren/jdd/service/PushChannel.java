/*
 * Common contract for each push provider: set up the SDK, bind or unbind an alias with a success
 * flag, and report the integer channel type sent to the server.
 */
package com.obraren.jdd.service;

import android.content.Context;

import com.obraren.jdd.AppContext;

public interface PushChannel {
     void init(AppContext application);
     boolean bindAlias2(Context context, String alias);
     boolean unbindAlias(Context context, String alias);
      int getChannelType();
}
