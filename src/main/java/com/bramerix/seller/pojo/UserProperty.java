/*
 * A name and value string pair set by its constructor.
 */
package com.bramerix.seller.pojo;

public class UserProperty {

    public String name;
    public String value;

    public UserProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
