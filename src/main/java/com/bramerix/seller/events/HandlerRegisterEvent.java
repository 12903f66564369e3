/*
 * Its only constructor sets handlerName and the autoRegister flag together, so both are given
 * whenever this event is built.
 */
package com.bramerix.seller.events;

public class HandlerRegisterEvent extends BaseEvent {
    public String handlerName;
    public boolean autoRegister;

    public HandlerRegisterEvent(String handlerName, boolean autoRegister) {
        this.handlerName = handlerName;
        this.autoRegister = autoRegister;
    }
}
