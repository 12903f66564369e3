/*
 * Groups ClothDetail entries with a status string, User and number.
 */
package com.bramerix.seller.pojo;

import java.util.ArrayList;

public class RequestTemplate {
    public ArrayList<ClothDetail> cloth;
    public String status;
    public User user;
    public int number;
}
