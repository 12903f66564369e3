package com.bramerix.service.api.http.entities;

/**
 * Target size for image compression before upload. 0 in either dimension sends the image as it is.
 */
public class Size {

    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
