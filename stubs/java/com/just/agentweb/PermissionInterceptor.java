/* Stand-in for AgentWeb's PermissionInterceptor (com.just.agentweb, not served); the stand-in asks for no permissions. */
package com.just.agentweb;

public interface PermissionInterceptor {
}
