// Stand-in for the Baidu map SDK (not served): the result of a cloud search.
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer: {"status":0,"message":"ok","total":12,"size":10,"contents":[{...one place...}, ...]}.
 */
public class CloudSearchResult {

	/** 0 for success; the server's status, or the client's own (e.g. -4 without auth token). */
	public int status;
	public String message;
	/** Number of matches in all pages. */
	public int total;
	/** Number of places in this page. */
	public int size;
	/** The places of this page, as the server sent them. */
	public final List<JSONObject> contents = new ArrayList<JSONObject>();

	public void parseFromJSON(JSONObject json) throws JSONException {
		status = json.getInt("status");
		message = json.optString("message", null);
		total = json.optInt("total");
		size = json.optInt("size");
		JSONArray array = json.optJSONArray("contents");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				contents.add(array.getJSONObject(i));
			}
		}
	}
}
