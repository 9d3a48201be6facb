// Stand-in for the Baidu map SDK (not served): the result of a reverse geocode (point to address).
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer: {"status":0,"message":"ok","result":{"formatted_address":"...","location":{"lat":..,"lng":..}}}.
 */
public class CloudRgcResult {

	/** 0 for success; the server's status, or the client's own (e.g. -4 without auth token). */
	public int status;
	public String message;
	public String formattedAddress;
	public double latitude;
	public double longitude;

	public void parseFromJSON(JSONObject json) throws JSONException {
		status = json.getInt("status");
		message = json.optString("message", null);
		JSONObject result = json.optJSONObject("result");
		if (result != null) {
			formattedAddress = result.optString("formatted_address", null);
			JSONObject location = result.optJSONObject("location");
			if (location != null) {
				latitude = location.getDouble("lat");
				longitude = location.getDouble("lng");
			}
		}
	}
}
