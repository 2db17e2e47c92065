/*
 * Holds a channel name, empty by default, and its string parameters; getParams creates an empty
 * map on first access, so it never returns null.
 */
package com.obraren.jdd.utils.channel;

import java.util.HashMap;
import java.util.Map;

public class ChannelInfo {

	private String channel = "";

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public Map<String, String> getParams() {
		if (params == null) {
			params = new HashMap<>();
		}
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	Map<String, String> params;

}
