/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.galnovik.selfiesta.app.season;

class SeasonalPlaceholder {
}
