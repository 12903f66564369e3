/*
 * Configuration entry: id, name, chName, value, status and type.
 */
package com.bramerix.seller.pojo;

public class SystemConf {

    public String id;
    public String name;
    public String chName;
    public String value;
    public int status;
    public String type;
}
