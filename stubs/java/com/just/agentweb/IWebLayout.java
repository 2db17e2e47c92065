/* Stand-in for AgentWeb's IWebLayout (com.just.agentweb, not served): a custom layout around the web view; the stand-in places the web view itself. */
package com.just.agentweb;

public interface IWebLayout {
}
