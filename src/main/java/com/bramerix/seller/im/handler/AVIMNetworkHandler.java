/*
 * Relays the IM client's connection callbacks to the default EventBus as IMNetworkEvent posts:
 * true when the connection resumes, false when it pauses or the client goes offline.
 */
package com.bramerix.seller.im.handler;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.bramerix.seller.jobs.events.IMNetworkEvent;

import de.greenrobot.event.EventBus;

public class AVIMNetworkHandler extends AVIMClientEventHandler
{
	@Override
	public void onConnectionPaused(AVIMClient avimClient)
	{
		EventBus.getDefault().post(new IMNetworkEvent(false));
	}

	@Override
	public void onConnectionResume(AVIMClient avimClient)
	{
		EventBus.getDefault().post(new IMNetworkEvent(true));
	}

	@Override
	public void onClientOffline(AVIMClient avimClient, int code)
	{
		// The offline code is not passed on, so subscribers get the same false event as for a
		// pause.
		EventBus.getDefault().post(new IMNetworkEvent(false));
	}
}
