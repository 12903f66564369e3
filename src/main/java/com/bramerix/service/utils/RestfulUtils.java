/*
 * Fills "{...}" path segments with the arguments in order and prefixes "/v1" unless the template
 * contains "redwood", keeping any leading and trailing slash. "/user/{id}/info" with 42 gives
 * "/v1/user/42/info"; fewer arguments than placeholders throws ArrayIndexOutOfBoundsException, and
 * extra ones are ignored.
 */
package com.bramerix.service.utils;

public class RestfulUtils {

	public static String buildUrl(String pUrl, Object... objs) {
		boolean skipFirstSlash = false;
		String noHeadUrl = pUrl;
		if (pUrl.startsWith("/")) {
			skipFirstSlash = true;
			noHeadUrl = pUrl.substring(1);
		}
		boolean skipLastSlash = false;
		if (noHeadUrl.endsWith("/")) {
			skipLastSlash = true;
			noHeadUrl = noHeadUrl.substring(0, noHeadUrl.length() - 1);
		}

		String[] tagItems = noHeadUrl.split("/");
		int objIndex = 0;
		for (int i = 0; i < tagItems.length; i++) {
			String str = tagItems[i];
			if ((str.startsWith("{")) && (str.endsWith("}"))) {
				tagItems[i] = String.valueOf(objs[(objIndex++)]);
			}
		}

		StringBuilder urlBuilder = new StringBuilder();
		if (!pUrl.contains("redwood")) {
			urlBuilder.append("/v1");
		}
		if (skipFirstSlash) {
			urlBuilder.append("/");
		}

		for (int i = 0; i < tagItems.length; i++) {
			urlBuilder.append(tagItems[i]);
			if (i != tagItems.length - 1) {
				urlBuilder.append("/");
			}
		}
		if (skipLastSlash) {
			urlBuilder.append("/");
		}
		return urlBuilder.toString();
	}

}
