package com.bramerix.libs.bramerix;

/**
 * Fetches the version feed for BramerixUpdater. It is called off the main thread and answers the
 * feed body, or null when it could not be had.
 */
public interface RequestAdapter {
	String fetchVersionInfo(String appId, String market);
}
