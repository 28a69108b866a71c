/*
 * Describes one hair item read from a JSON object and resolves its image names into paths under
 * LocalPaths directories. The constructor is the only place fields are set and there are no
 * setters, so an instance keeps what the JSON gave it. One image name yields both a primary path
 * and an alternate path. An optional back image resolves under the primary hair directory.
 */
package com.galnovik.selfiesta.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galnovik.selfiesta.config.LocalPaths;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Hair implements Serializable {
    private String back;
    /**
     * Fixed at 19 for every instance; as an instance field it is also written out when the object
     * is serialized.
     */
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
     * are read only after obj.has passes for them, and otherwise keep their defaults of false or
     * null.
     */
    public Hair(JsonObject obj) {
        this.id = obj.get("id").getAsString();
        if (obj.has("new")) {
            this.isNew = obj.get("new").getAsBoolean();
        }
        String imageName = obj.get("path").getAsString();
        // The name is appended to each directory string as is, with no separator added here.
        this.path = LocalPaths.hairsDir + imageName;
        this.pathAlt = LocalPaths.altHairsDir + imageName;
        if (obj.has("back")) {
            String backImageName = obj.get("back").getAsString();
            this.back = LocalPaths.hairsDir + backImageName;
        }
        this.gender = obj.get("gender").getAsString();
        JsonArray pointArray = obj.get("point").getAsJsonArray();
        // Only the first two array entries are read: a shorter array throws, and extra entries are
        // ignored.
        this.point = new int[]{pointArray.get(0).getAsInt(), pointArray.get(1).getAsInt()};
        if (obj.has("skinned")) {
            this.skinned = obj.get("skinned").getAsBoolean();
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

    /**
     * Returns the stored array itself, so changes made by a caller show up in this object.
     */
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
