/*
 * Has no fields of its own, so its type alone is what subscribers react to.
 */
package com.bramerix.seller.jobs.events;

public class ConversationCacheChangeEvent extends BaseEvent {
    public ConversationCacheChangeEvent() {
    }
}
