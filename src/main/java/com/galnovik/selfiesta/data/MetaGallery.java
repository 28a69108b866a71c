/*
 * Holds gallery display settings: background, gender, style id, scale position and a sticker flag.
 * The three-argument constructor fills the sticker flag, gender and background, leaving style id
 * and scale position null until their setters run. The no-argument constructor leaves every field
 * null or false. Nothing here is derived; each getter returns what was last set.
 */
package com.galnovik.selfiesta.data;

import java.util.Arrays;

public class MetaGallery {
    private String background;
    private String gender;
    private float[] scalePosition;
    private boolean isSticker;
    private String styleId;

    public MetaGallery() {
    }

    public MetaGallery(boolean isSticker, String gender, String background) {
        this.isSticker = isSticker;
        this.gender = gender;
        this.background = background;
    }

    public String getBackground() {
        return this.background;
    }

    public String getGender() {
        return this.gender;
    }

    public float[] getScalePosition() {
        return this.scalePosition;
    }

    public String getStyleId() {
        return this.styleId;
    }

    public boolean isSticker() {
        return this.isSticker;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through
     * getScalePosition.
     */
    public void setScalePosition(float[] scalePosition) {
        this.scalePosition = scalePosition;
    }

    public void setSticker(boolean isSticker) {
        this.isSticker = isSticker;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * Lists only style id, gender and scale position; background and the sticker flag are left
     * out.
     */
    @Override
    public String toString() {
        return "MetaGallery{styleId='" + this.styleId + '\'' + ", gender='" + this.gender + '\'' + ", scalePosition=" + Arrays.toString(this.scalePosition) + '}';
    }
}
