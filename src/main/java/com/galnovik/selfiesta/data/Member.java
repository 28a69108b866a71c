package com.galnovik.selfiesta.data;

import java.io.Serializable;

/**
 * Has no setters, so all three values are fixed at construction.
 */
@SuppressWarnings("serial")
public class Member implements Serializable {
    private int face;
    private String name;
    private String title;

    public Member(int face2, String title2, String name2) {
        this.face = face2;
        this.title = title2;
        this.name = name2;
    }

    public int getFace() {
        return this.face;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }
}
