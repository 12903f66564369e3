/*
 * Doesn't extend BaseEvent. Its only constructor always replaces the default code of 1 and leaves
 * message null.
 */
package com.bramerix.seller.events;

public class ServerEvent {
    public int code = 1;
    public String message;

    public ServerEvent(int code) {
        this.code = code;
    }
}
