package com.bramerix.service;

public final class R {
    public static final class drawable {
        public static final int img_loading;

        static {
            img_loading = 2130837741;
        }
    }
}
