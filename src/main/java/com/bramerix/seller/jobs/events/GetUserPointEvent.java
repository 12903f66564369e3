/*
 * Event carrying an int point value; it relies on Java's implicit default constructor.
 */
package com.bramerix.seller.jobs.events;

public class GetUserPointEvent extends  BaseEvent{
    public int point;
}
