/*
 * An area entry holding only its name, parsed from "s".
 */
package me.nereo.android_address_selector;

public class Area {
    public String name;
}
