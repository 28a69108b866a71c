/*
 * Release channels; AppConfig.channel picks one, and buildSuffix switches on it.
 */
package com.galnovik.selfiesta.application;

public enum BuildChannel {
    Alpha, Beta, PreRelease, Release
}
