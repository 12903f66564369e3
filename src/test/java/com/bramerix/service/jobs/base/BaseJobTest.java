/*
 * Checks how a failed job turns a ServerException state into the message on its event.
 */
package com.bramerix.service.jobs.base;

import com.bramerix.seller.HttpRunner;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.jobs.LoginJob;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(HttpRunner.class)
public class BaseJobTest {

    /**
     * Each state gets a fresh LoginJob, and onAdded comes first. The failure must then not be
     * retried, and it must leave the event at status 2 with the message this method returns.
     */
    private static String messageFor(int state) {
        BaseJob job = new LoginJob();
        job.onAdded();
        assertFalse(job.shouldReRunOnThrowable(new ServerException(state)));
        assertEquals(2, job.getEvent().status);
        return job.getEvent().message;
    }

    @Test
    public void serverStatesMapToTheirMessages() {
        assertEquals("服务器错误", messageFor(ServerException.DATA_ILLEGAL));
        assertEquals("连接超时", messageFor(ServerException.CONNECT_OUT_OF_TIME));
        assertEquals("您的网络不给力哦", messageFor(ServerException.CONNECT_FAILURE));
        // no stored account to log in again with
        assertEquals("未知错误", messageFor(ServerException.PERMISSION_DENY));
    }
}
