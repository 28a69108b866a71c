/*
 * Builds the content of one picker page, either the app's stickers or the saved avatar metadata,
 * shows it in a PortfolioView and forwards taps to an OnItemSelectListener. onCreate picks the
 * source from the sticker argument and wraps it in an Album. The album's name, Avatars or
 * Stickers, later decides which item type a tap reports.
 */
package com.galnovik.selfiesta.app.background;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.app.base.BaseFragment;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PortfolioFragment extends BaseFragment implements
        PortfolioView.OnPortfolioItemClickListener {
    private FragmentActivity activity;
    private String albumName;

    private PortfolioView view;
    private Album album;
    private PortfolioFragment.OnItemSelectListener listener;
    private Bundle args;

    public void setOnItemSelectListener(PortfolioFragment.OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClickItem(Album album, int position) {
        // An avatar tap sends the MetaData at that position, and a sticker tap sends the image
        // path string.
        if (albumName.equals("Avatars")) {
            listener.onSelectItem((MetaData) album.getMetaDatas().get(position));
        } else if (albumName.equals("Stickers")) {
            listener.onSelectItem((String) album.getImages().get(position));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // Pages the pager restores after a restart never pass through getItem.
        if (listener == null) listener = ((ItemTabActivity) activity).listener;
        this.args = getArguments();
        // Reads the sticker flag set by the pager adapter; a missing key opens the avatar album.
        boolean isSticker = args.getBoolean("sticker");
        if (isSticker) {
            // Sticker paths are listed under the app name.
            ArrayList listSticker = ImageFiles.listStickers(getString(R.string.app_name));
            album = new Album("Stickers", listSticker, null);
        } else {
            // Each file in meta_data under the app's files dir is deserialized. A missing folder
            // gives an empty album, and files that come back null are left out.
            String folderPath = BaseApplication.getInstance().getFilesDir() + "/meta_data";
            File dataFolder = new File(folderPath);
            File[] listFiles = dataFolder.listFiles();
            List metaDataFiles = new ArrayList();
            if (listFiles != null) {
                for (File f : listFiles) {
                    MetaData md = MetaData.deserializeObject(f
                            .getAbsolutePath());
                    if (md != null) {
                        metaDataFiles.add(md);
                    }
                }
            }
            album = new Album("Avatars", null, metaDataFiles);
        }
        albumName = album.getAlbumName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Uses the activity and album stored in onCreate, which runs before this.
        view = new PortfolioView(activity);
        view.setItems(album);
        view.setOnPortfolioItemClickListener(this);

        return view;
    }

    /**
     * Two overloads, one per album type, chosen in onClickItem.
     */
    public interface OnItemSelectListener {
        public void onSelectItem(MetaData metaData);

        public void onSelectItem(String path);
    }
}
