/*
 * Event carrying a User object from the service pojo package.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.pojo.User;

public class CertifyResultEvent extends BaseEvent {
    public User user;

    public CertifyResultEvent() {
    }
}
