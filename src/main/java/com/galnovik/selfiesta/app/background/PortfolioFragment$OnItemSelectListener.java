package com.galnovik.selfiesta.app.background;

import com.galnovik.selfiesta.data.MetaData;

/**
 * Avatars arrive as MetaData and stickers as an image file path.
 */
public interface PortfolioFragment$OnItemSelectListener {
    public void onSelectItem(MetaData metaData);

    public void onSelectItem(String path);
}
