/*
 * Its only constructor sets both the seller User and the source string, so neither is left unset
 * by construction.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.User;

public class ShowSellerEvent extends BaseEvent {
    public User seller;
    public String source;

    public ShowSellerEvent(User seller, String source) {
        this.seller = seller;
        this.source = source;
    }
}
