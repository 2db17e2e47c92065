/* Stand-in for AgentWeb's IAgentWebSettings (com.just.agentweb, not served): settings applied to a web view. */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
