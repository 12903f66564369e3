/*
 * A city with its name and area list, null when absent.
 */
package me.nereo.android_address_selector;

import java.util.List;

public class City {
    public String name;
    public List<Area> areas;
}
