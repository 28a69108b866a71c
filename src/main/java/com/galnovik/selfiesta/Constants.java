/*
 * Declares an empty final class named Constants that holds no members.
 */
package com.galnovik.selfiesta;

public final class Constants {
}
