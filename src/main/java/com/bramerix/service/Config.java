package com.bramerix.service;

/**
 * Placeholder and fallback both point at the same loading drawable.
 */
public interface Config {
    int placeholderImage = R.drawable.img_loading;
    int fallbackImage = R.drawable.img_loading;

    // avatar of a user without one
    int DEFAULT_AVATAR = com.bramerix.seller.R.drawable.default_avatar;
}
