package com.bramerix.service.utils;

public class Preconditions {
    /**
     * Check that an object reference is not null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null)
            throw new NullPointerException();
        return reference;
    }

    /**
     * Check that an object reference is not null.
     */
    public static <T> T checkNotNullWithMessage(T reference, Object message) {
        // The message becomes text only when the check fails. A null message gives "null".
        if (reference == null)
            throw new NullPointerException(String.valueOf(message));
        return reference;
    }
}
