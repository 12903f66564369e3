package com.bramerix.libs.bramerix;

import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.utils.RestfulUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app's own API host for the version feed: GET /v1/version?appId=&market=, answering
 * {success, obj:{build, lastForceUpdateBuild, changeLog, url, version}}.
 */
public class HostSpecAdapter implements RequestAdapter {
	@Override
	public String fetchVersionInfo(String appId, String market) {
		try {
			JSONObject params = new JSONObject();
			params.put("appId", appId);
			params.put("market", market);
			return Api.getInstance().client.get(RestfulUtils.buildUrl("/version"), params);
		} catch (JSONException | ServerException e) {
			e.printStackTrace();
			return null;
		}
	}
}
