/*
 * Tag with key, name, string values and a userDefined flag.
 */
package com.bramerix.seller.pojo;

import java.util.List;

public class TagItem {

    public String key;
    public String name;
    public List<String> values;
    public boolean userDefined;
}
