package com.galnovik.selfiesta.config;

// 아사트의 류형을 보관한다.
public enum AssetKind {
    /**
     * toString yields the names as written: Avatar and Sticker.
     */
    Avatar, Sticker
}
