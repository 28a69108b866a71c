package com.galnovik.selfiesta.data;

import com.google.a.r;
import com.google.a.w;
import com.galnovik.selfiesta.config.LocalPaths;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Hair implements Serializable {
    /**
     * Set only when the "back" key is present; otherwise it stays null.
     */
    private String back;
    private final int defaultColorIndex = 19;
    private String gender;
    private String id;
    private boolean isNew;
    private String path;
    private String pathAlt;
    private int[] point;
    private boolean skinned;

    /**
     * The keys "id", "path", "gender" and "point" are read unguarded. "new", "back" and "skinned"
     * are read only after obj.a passes for them, and otherwise keep their defaults of false or
     * null.
     */
    public Hair(w obj) {
        this.id = obj.b("id").c();
        if (obj.a("new")) {
            this.isNew = obj.b("new").h();
        }
        String imageName = obj.b("path").c();
        // The same image name goes under two directories: path under hairsDir, pathAlt under
        // altHairsDir.
        this.path = LocalPaths.hairsDir + imageName;
        this.pathAlt = LocalPaths.altHairsDir + imageName;
        if (obj.a("back")) {
            String backImageName = obj.b("back").c();
            this.back = LocalPaths.hairsDir + backImageName;
        }
        this.gender = obj.b("gender").c();
        r point_array = obj.b("point").n();
        // Only the first two entries of "point" are kept.
        this.point = new int[]{point_array.a(0).g(), point_array.a(1).g()};
        if (obj.a("skinned")) {
            this.skinned = obj.b("skinned").h();
        }
    }

    public String getBack() {
        return this.back;
    }

    public int getDefaultColorIndex() {
        return this.defaultColorIndex;
    }

    public String getGender() {
        return this.gender;
    }

    public String getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public String getPathAlt() {
        return this.pathAlt;
    }

    public int[] getPoint() {
        return this.point;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public boolean isSkinned() {
        return this.skinned;
    }
}
