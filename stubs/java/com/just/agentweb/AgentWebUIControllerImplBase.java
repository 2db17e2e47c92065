/* Stand-in for AgentWeb's AgentWebUIControllerImplBase (com.just.agentweb, not served); the stand-in shows no dialogs of its own. */
package com.just.agentweb;

public class AgentWebUIControllerImplBase {
}
