/*
 * A province with its name and the list of its cities.
 */
package me.nereo.android_address_selector;

import java.util.List;

public class Province {
    public String name;
    public List<City> cities;
}
