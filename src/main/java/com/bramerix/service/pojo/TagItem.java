/*
 * Plain holder of a keyed, named tag with string values and a user-defined flag.
 */
package com.bramerix.service.pojo;

import java.util.List;

public class TagItem {

    public boolean userDefined;

    public String key;

    public String name;

    public List<String> values;

}
