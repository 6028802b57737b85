/*
 * Pairs an int image value with a shuju string. Both are set by the constructor or the setters and
 * returned as stored, with no checks.
 */
package com.selverio.healthy.bean;

public class DetectingHealth  {
    private int image;
    private String shuju;

    public DetectingHealth(){}

    public DetectingHealth(int image, String shuju) {
        this.image = image;
        this.shuju = shuju;
    }

    public int getImage() {
        return image;
    }

    public String getShuju() {
        return shuju;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setShuju(String shuju) {
        this.shuju = shuju;
    }
}
