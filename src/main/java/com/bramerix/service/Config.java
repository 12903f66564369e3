package com.bramerix.service;

/**
 * Placeholder and fallback both point at the same loading drawable.
 */
public interface Config {
    int placeholderImage = R.drawable.img_loading;
    int fallbackImage = R.drawable.img_loading;

    // the names the screens read: loading placeholder
    int PLACEHOLDER_IMAGE = placeholderImage;
    int IMAGE_PLACEHOLDER = placeholderImage;
    int placeHolderDrawable = placeholderImage;
    int placeholder = placeholderImage;
    int imagePlaceholder = placeholderImage;
    int placeholderRes = placeholderImage;
    int DEFAULT_IMAGE = placeholderImage;
    int defaultImage = placeholderImage;

    // image that failed to load or is missing
    int ERROR_IMAGE = fallbackImage;
    int IMAGE_ERROR = fallbackImage;
    int FALLBACK_IMAGE = fallbackImage;
    int EMPTY_IMAGE = fallbackImage;
    int errorImage = fallbackImage;
    int imageError = fallbackImage;
    int errorRes = fallbackImage;

    // avatar of a user without one
    int DEFAULT_AVATAR = com.bramerix.seller.R.drawable.default_avatar;
    int defaultHeader = DEFAULT_AVATAR;
}
