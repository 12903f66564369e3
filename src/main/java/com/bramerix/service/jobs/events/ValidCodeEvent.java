/*
 * BaseEvent result carrying a phone string and a code string.
 */
package com.bramerix.service.jobs.events;

public class ValidCodeEvent extends BaseEvent {
    public String phone;
    public String code;

}
