/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.galnovik.selfiesta.app.common;

class ShareViewStub {
}
