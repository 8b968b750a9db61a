/*
 * Holds one drawer entry (an int value, a name and a Drawable icon) with getters and setters. It
 * extends Converter and is Serializable, and its fields are package-private.
 */
package com.pelsalia.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class DrawerBean extends com.pelsalia.utils.Converter implements Serializable {

    int value;
    String drawerName;
    Drawable drawerIcon;

    public Drawable getDrawerIcon() {
        return drawerIcon;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public int getValue() {
        return value;
    }

    public void setDrawerIcon(Drawable drawerIcon) {
        this.drawerIcon = drawerIcon;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
