/*
 * Provider choices; AppConfig.provider holds the current one, GOOGLE by default.
 */
package com.galnovik.selfiesta.config;

public enum Provider {
    GOOGLE, NAVER
}
