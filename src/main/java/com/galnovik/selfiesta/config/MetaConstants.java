/*
 * Holds one shared key constant, "meta_gallery", typed as Object.
 */
package com.galnovik.selfiesta.config;

public class MetaConstants {
	public static final Object galleryMetaKey = "meta_gallery";
}
