/*
 * Stand-in for the base library's picked photo: the image file's path.
 */
package com.jd.yocial.baselib.image.photopicker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private final String absolutePath;

    public PhotoInfo(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
