/*
 * Holds a font choice together with the text settings stored with it: content, color, alpha and
 * size. A font is either a system family, made by name through getSystemFontList, or a font file
 * given by path. getTypeFace turns whichever is set into a Typeface on each call. Only plain
 * fields are kept, so the object serializes without any Typeface.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Typeface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Font implements Serializable {
    /**
     * Generic family names passed to Typeface.create; getSystemFontList wraps each one, in this
     * order.
     */
    private static String[] systemFonts = { "sans-serif", "serif", "monospace"};
    /**
     * Starts at 1.0, while size stays 0 and content null until their setters run.
     */
    private float alpha = 1.0f;
    private int color;
    private String content;
    private boolean isSystemFont = false;
    private String name;
    private String path;
    private float size;

    public Font(String name, String path) {
        this.name = name;
        this.path = path;
        this.color = -1;
        this.isSystemFont = false;
    }

    /**
     * Stores the name upper-cased; getTypeFace lower-cases it again before lookup, so "serif"
     * becomes "SERIF" here and "serif" there. A null name throws.
     */
    public Font(String name, boolean isSystemFont) {
        this.name = name.toUpperCase();
        this.isSystemFont = isSystemFont;
        this.color = -1;
        this.path = null;
    }

    public static List getSystemFontList() {
        List systemFontList = new ArrayList();
        for (String font : systemFonts) {
            systemFontList.add(new Font(font, true));
        }
        return systemFontList;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public int getColor() {
        return this.color;
    }

    public String getContent() {
        return this.content;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public float getSize() {
        return this.size;
    }

    /**
     * The system flag is checked before the path. A non-system font with no path yields null.
     */
    public Typeface getTypeFace() {
        if (this.isSystemFont) {
            return Typeface.create(this.name.toLowerCase(), Typeface.NORMAL);
        }
        if (this.path != null) {
            return Typeface.createFromFile(this.path);
        }
        return null;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
