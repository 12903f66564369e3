/*
 * Event with a certification type, a list of Points and a verified flag. The list starts empty
 * rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.Point;

import java.util.ArrayList;
import java.util.List;

public class CertifyEvent extends BaseEvent {
    public int type;
    public List<Point> points;
    public boolean verified;

    public CertifyEvent() {
        this.points = new ArrayList();
    }
}
