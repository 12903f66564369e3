/*
 * Server-pushed notice whose int code is always set by the constructor, plus a message field.
 */
package com.bramerix.seller.jobs.events;

/**
 * 服务器推送事件
 */
public class ServerEvent {
    public int code = 1;
    public String message;

    public ServerEvent(int code) {
        this.code = code;
    }
}
