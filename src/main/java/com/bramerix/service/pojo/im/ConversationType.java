/*
 * Enum of the two conversation kinds, each carrying a fixed int code (0 or 1) returned by
 * getValue.
 */
package com.bramerix.service.pojo.im;

public enum ConversationType {
    OneToOne(0),
    Group(1);
    public static final String KEY_ATTRIBUTE_TYPE = "type";
    int value;

    ConversationType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
