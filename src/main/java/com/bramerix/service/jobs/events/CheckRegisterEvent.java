/*
 * BaseEvent result that also carries a phone string.
 */
package com.bramerix.service.jobs.events;

public class CheckRegisterEvent extends BaseEvent {

    public String phone;
}
