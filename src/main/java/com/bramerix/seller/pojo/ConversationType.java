/*
 * Maps each conversation kind to an int value. It also defines the string constant "type" as an
 * attribute key.
 */
package com.bramerix.seller.pojo;

public enum ConversationType {
    OneToOne(0),
    Group(1);

    int value = 0;

    ConversationType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final String KEY_ATTRIBUTE_TYPE = "type";
}
