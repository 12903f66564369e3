/*
 * Common result fields for every event. status stays 0 until a job sets it; the jobs here use 1, 2
 * and 5.
 */
package com.bramerix.seller.jobs.events;

public class BaseEvent {
    public int status = 0;
    public int extra;
    public String message;
    public String activityName;

    public BaseEvent() {
    }
}
