/*
 * Shows the items of one Background in a square-cell grid. When the background's id is "colors"
 * the cells are solid color swatches in three columns; otherwise they are remote thumbnails in two
 * columns with a download badge and button. init builds the adapter, and the adapter's constructor
 * writes the view's type and downloadArray, so both are set before any click arrives. A color
 * click goes straight to the listener by position. An image click either starts an async load of
 * the full file, directly or after a dialog chosen by the "pref_download_3g" preference and
 * network state, or, once the item is flagged downloaded, reports its file name to the listener.
 */
package com.galnovik.selfiesta.app.background;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.f2prateek.progressbutton.ProgressButton;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.widget.CircleImageView;

import java.util.List;

public class BackgroundGalleryView extends BaseView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ItemGridAdapter adapter;
    /**
     * Side in pixels of each square cell. It is computed in init from the screen width and the
     * column count, and is also used for the swatch bitmaps and the download button's inner size.
     */
    int rowWidth;
    /**
     * Written by ItemGridAdapter's constructor: Color when the background id is "colors", Bitmap
     * otherwise.
     */
    ComposeData.BgType type;
    /**
     * One flag per grid item, all false when the adapter allocates it. A true entry hides the
     * badge and button and lets a click reach the listener.
     */
    boolean[] downloadArray;
    OnBackgroundItemClickListener listener;

    /**
     * While true, clicks on image items return before any download or listener call; color clicks
     * are not affected.
     */
    boolean isDownloading = false;
    final FragmentActivity activity;
    Background bg;

    /**
     * bg and its id must be non-null, because init calls bg.getId().equals(...) immediately.
     */
    public BackgroundGalleryView(FragmentActivity activity, Background bg) {
        super(activity);
        this.activity = activity;
        this.bg = bg;
        setContentView(R.layout.activity_background_grid);
        init();
    }

    private void init() {
        gridView = (GridView) findViewById(R.id.activity_background_grid_gv_item);
        // Colors use three columns. If dpToPx(40.0) gives 120 px on a 1080 px wide screen,
        // rowWidth = (1080 - 120) / 3 = 320.
        if (bg.getId().equals("colors")) {
            int margin = DisplayUtils.dpToPx(40.0);
            rowWidth = (DisplayUtils.getScreenWidth() - margin) / 3;
            gridView.setNumColumns(3);
        } else {
            // Images use two columns. With a 90 px margin on a 1080 px screen, rowWidth = 990 / 2
            // = 495; integer division drops any remainder.
            int margin = DisplayUtils.dpToPx(30.0);
            rowWidth = (DisplayUtils.getScreenWidth() - margin) / 2;
            gridView.setNumColumns(2);
        }
        gridView.setOnItemClickListener(this);
        // The adapter is created after rowWidth is set because its getView sizes each cell with
        // it. Creating it also resets type and downloadArray.
        adapter = new ItemGridAdapter(this, bg);
        gridView.setAdapter(adapter);

    }
    /**
     * Loads the bitmap asynchronously as RGB_565, which uses 2 bytes per pixel and has no alpha.
     * The cell's holder and position are passed to both the load listener and the progress
     * listener.
     */
    final void startDownload(String url, final GalleryItemHolder holder, final int position) {
        ImageLoaderHelper.loadBitmapAsync(url, Bitmap.Config.RGB_565, new GalleryImageLoadListener(this,holder,position),
                new GalleryProgressListener(this,holder));
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // With no listener set, clicks do nothing at all, including starting downloads.
        if(listener != null) {
            // The listener receives the grid index, not the color value held at that index.
            if (type == ComposeData.BgType.Color) {
                listener.onClickColor(position);
            } else {
                // This check comes before the downloadArray test, so during a download even
                // already-downloaded images are ignored.
                if (isDownloading) {
                    return;
                }
                // 다운로드 하지 않은 데이타인 경우
                if (!downloadArray[position]) {
                    // The holder was stored as the cell's tag in getView.
                    GalleryItemHolder holder = (GalleryItemHolder) view.getTag();
                    // The file name is taken from bg.getFiles() at the same index as the
                    // thumbnail, so the files list and the thumbs list must line up.
                    String url = RemoteUrls.getBackgroundFileUrl(bg.getId(), bg.getFiles().get(position));
                    // 3G 다운로드 체크, 다운로드는 wifi에서만 하도록 세팅할수 있음, 단 이미 다운로드한 데이타는 예외
                    SharedPreferences pref = activity.getSharedPreferences("preference", Context.MODE_PRIVATE);
                    // Defaults to true when the preference was never saved, which skips the
                    // dialog.
                    boolean checkDown = pref.getBoolean("pref_download_3g", true);

                    // The download starts if either the preference is true or isNetworkConnected
                    // returns true. The dialog appears only when both are false.
                    if ((checkDown) || AppUtils.isNetworkConnected()) {
                        startDownload(url, holder, position);
                    } else {
                        showDialog(url,holder,position);
                    }
                } else {
                    // Reports the entry from bg.getFiles() at this position, the same value used
                    // to build the download URL.
                    if (type == ComposeData.BgType.Bitmap) {
                        String path = bg.getFiles().get(position);
                        listener.onClickImage(path);
                    }
                }
            }
        }
    }

    public void setOnBackgroundItemClickListener(OnBackgroundItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Offers three buttons: cancel, download this once, or always download. The two download
     * listeners get the same url, holder and position that a direct startDownload call would
     * receive.
     */
    public void showDialog(final String url, final GalleryItemHolder holder, final int position) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_down)
                .setMessage(R.string.dialog_msg_down)
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                .setNeutralButton(R.string.dialog_button_download, new DownloadClickListener(this,url, holder, position))
                .setPositiveButton(R.string.dialog_button_download_always, new Download3gConfirmListener(this, url, holder, position))
                .show();
    }

    /**
     * Items are Integer colors or String thumbnail names. Because the constructor overwrites
     * galleryView's type and downloadArray, a new adapter clears every download flag.
     */
    public static class ItemGridAdapter extends BaseAdapter {
        private List items;
        private LayoutInflater inflater;
        private final String id;
        final BackgroundGalleryView galleryView;

        public ItemGridAdapter(BackgroundGalleryView galleryView, Background bg) {
            this.galleryView = galleryView;
            this.inflater = LayoutInflater.from(galleryView.getContext());
            this.id = bg.getId();

            if (this.id.equals("colors")) {
                galleryView.type = ComposeData.BgType.Color;
                this.items = bg.getColors();
            } else {
                galleryView.type = ComposeData.BgType.Bitmap;
                this.items = bg.getThumbs();
            }
            // Sized to the item count, so any grid position is a valid index.
            galleryView.downloadArray = new boolean[this.items.size()];
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            GalleryItemHolder holder = null;
            // A new cell is inflated, sized to a rowWidth square, and its holder is stored as the
            // tag. A recycled cell gets its holder back from that tag.
            if (convertView == null) {
                holder = new GalleryItemHolder(galleryView);
                convertView = inflater.inflate(R.layout.row_bg_grid_item, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(galleryView.rowWidth, galleryView.rowWidth));
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.row_bg_item_progress);
                holder.thumbnail = (CircleImageView) convertView.findViewById(R.id.row_bg_item_iv_image);
                holder.imageView = (ImageView) convertView.findViewById(R.id.row_bg_item_iv_download);
                holder.downloadButton = (ProgressButton) convertView.findViewById(R.id.row_bg_item_download);
                // Download button settings are applied once per inflated cell, not on each bind.
                holder.downloadButton.setInnerSize(galleryView.rowWidth);
                holder.downloadButton.setAnimationDelay(0);
                holder.downloadButton.setAnimationSpeed(50);
                convertView.setTag(holder);
            } else {
                holder = (GalleryItemHolder) convertView.getTag();
            }

            if (galleryView.type == ComposeData.BgType.Color) {
                // The Integer item is unboxed, and a new ARGB_8888 bitmap of rowWidth square is
                // filled with that color on every bind.
                int color = (Integer) getItem(position);
                Bitmap bitmap = Bitmap.createBitmap(galleryView.rowWidth, galleryView.rowWidth, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(color);

                holder.thumbnail.setImageBitmap(bitmap);
                // Color swatches need no download, so the badge and button are hidden.
                holder.imageView.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);

            } else {
                // 다운로드 여부에 따라 다운로드 버튼 표시
                holder.imageView.setVisibility(galleryView.downloadArray[position]? View.GONE : View.VISIBLE);
                // Visibility is recomputed from downloadArray on every bind, so a recycled cell
                // never shows the previous item's download state.
                holder.downloadButton.setVisibility(galleryView.downloadArray[position]? View.GONE : View.VISIBLE);

                final String file = (String) getItem(position);
                // The thumbnail URL is built from the background id and the file name. Loading
                // shows progress in holder.progressBar, and GridImageLoadListener receives the
                // adapter, holder and position.
                String url = RemoteUrls.getBackgroundThumbUrl(id, file);
                ImageLoaderHelper.displayWithProgressListener(url, holder.thumbnail, holder.progressBar, new GridImageLoadListener(this,holder,position));
            }
            return convertView;
        }
    }

    /**
     * onClickColor receives a grid position; onClickImage receives a file name from
     * Background.getFiles().
     */
    public interface OnBackgroundItemClickListener {
        void onClickColor(int color);
        void onClickImage(String path);
    }
}
