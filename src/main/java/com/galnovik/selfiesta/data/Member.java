/*
 * Fixed record of a face number, a title and a name, set once in the constructor and read through
 * getters; Serializable, so it can be stored whole.
 */
package com.galnovik.selfiesta.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Member implements Serializable {
    private int face;
    private String name;
    private String title;

    public Member(int face, String title, String name) {
        this.face = face;
        this.title = title;
        this.name = name;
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
