/*
 * Gender tags compared with the "gender" text of face, hair and style entries.
 */
package com.galnovik.selfiesta.config;

public enum Gender {
    common,
    female,
    gender,
    male
}
