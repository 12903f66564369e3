/*
 * Holds fields that subclasses inherit: status starts at 0, while errorCode, message and url keep
 * their defaults.
 */
package com.bramerix.seller.events;

public class BaseEvent {
    public int status = 0;
    public int errorCode;
    public String message;
    public String url;
}
