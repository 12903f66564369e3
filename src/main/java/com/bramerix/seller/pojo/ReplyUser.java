/*
 * Pairs a user id string with a shop URL; no behaviour.
 */
package com.bramerix.seller.pojo;

public class ReplyUser {

    public String id;
    public String shopUrl;
}
