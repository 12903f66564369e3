/*
 * Event carrying a password string; it relies on Java's implicit default constructor.
 */
package com.bramerix.seller.jobs.events;

public class ModifyPasswordEvent extends  BaseEvent{
    public String password;
}
