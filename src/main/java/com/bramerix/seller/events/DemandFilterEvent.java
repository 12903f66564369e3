/*
 * Holds a filters list of strings, which starts as an empty list rather than null.
 */
package com.bramerix.seller.events;

import java.util.ArrayList;

public class DemandFilterEvent extends BaseEvent {
    public ArrayList<String> filters = new ArrayList<String>();
}
