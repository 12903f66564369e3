/*
 * A model listed under a ModelStyle: id, image and name.
 */
package com.bramerix.seller.pojo;

public class Model {

    public long id;
    public String img;
    public String name;
}
