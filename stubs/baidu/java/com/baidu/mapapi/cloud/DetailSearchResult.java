// Stand-in for the Baidu map SDK (not served): the result of a detail search (one place).
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer: {"status":0,"message":"ok","content":{...the place...}}.
 */
public class DetailSearchResult {

	/** 0 for success; the server's status, or the client's own (e.g. -4 without auth token). */
	public int status;
	public String message;
	/** The place, as the server sent it; null when the answer has none. */
	public JSONObject content;

	public void parseFromJSON(JSONObject json) throws JSONException {
		status = json.getInt("status");
		message = json.optString("message", null);
		content = json.optJSONObject("content");
	}
}
