/*
 * Declares an empty package-private class with no members.
 */
package com.galnovik.selfiesta.app.sticker;

class UnusedStickerMarker {
}
