/*
 * Event carrying a mobile number; it relies on Java's implicit default constructor.
 */
package com.bramerix.seller.jobs.events;

public class GetCodeEvent  extends  BaseEvent{
    public String mobile;
}
