/*
 * Stand-in for the image cropper library com.theartofdev.edmodo.cropper (not served): the options
 * that CropImage's builder takes.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
