/*
 * Shared result fields for job events: message, info and a status code.
 */
package com.bramerix.service.jobs.events;

public class BaseEvent {

    public String message;
    public String info;
    public int status = 0; // 1: 成功, 2: 失败

    /**
     * Status 0, the unset default, counts as not successful, just like 2.
     */
    final public boolean isSuccess() {
        return status == 1;
    }
}
