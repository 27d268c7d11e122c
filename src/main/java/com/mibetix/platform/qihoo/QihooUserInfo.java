/*
 * Holds a 360 user's id, name and token. parseJson builds an instance from a user-info reply, and
 * isValid accepts it only when the id is non-empty. getUserJsonObj writes the id and name back out
 * as JSON; the token is set separately and is not part of that JSON.
 */
package com.mibetix.platform.qihoo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 360 user behind an access token.
 */
public class QihooUserInfo {
	private String _id;
	private String _name;
	private String _token;

	/**
	 * Reads {"errno":0,"data":{"id":...,"name":...}}. Any other answer gives null.
	 */
	public static QihooUserInfo parseJson(String jsonString) {
		try {
			JSONObject jo = new JSONObject(jsonString);
			if (jo.optInt("errno", -1) != 0) {
				return null;
			}
			JSONObject data = jo.getJSONObject("data");
			QihooUserInfo info = new QihooUserInfo();
			// optString yields an empty string when "id" is missing, so such a reply still parses
			// but then fails isValid.
			info._id = data.optString("id");
			info._name = data.optString("name");
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(_id);
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setToken(String token) {
		_token = token;
	}

	public JSONObject getUserJsonObj() {
		JSONObject userJsonObj = new JSONObject();
		try {
			// putOpt leaves "id" out of the object when _id is null, for example after
			// setId(null).
			userJsonObj.putOpt("id", _id);
			userJsonObj.put("name", _name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userJsonObj;
	}
}
