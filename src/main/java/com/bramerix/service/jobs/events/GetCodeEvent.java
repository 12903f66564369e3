/*
 * BaseEvent result with a code string and an isRegister flag, false by default.
 */
package com.bramerix.service.jobs.events;

public class GetCodeEvent extends BaseEvent {

    public boolean isRegister;
    public String code;
}
