/*
 * Declares an empty public class with no fields or methods.
 */
package com.galnovik.selfiesta.app.portfolio;

public class PhotoViewer {

}
