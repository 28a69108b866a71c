/*
 * Shows the background choices built by the activity in a grid with sticky section headers:
 * camera, album, two recommended backgrounds, then background categories. setItems creates the
 * adapter; the constructor must finish first because init looks up gridView. A click at any
 * position other than 2 or 3 goes straight to the listener with that item, which is null at 0 and
 * 1. A click at 2 or 3 first requires the recommended image to be downloaded, starting the
 * download or the network dialog, and only reaches the listener once the item's downloadArray flag
 * is true. While isDownloading is true, every click is ignored.
 */
package com.galnovik.selfiesta.app.background;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.f2prateek.progressbutton.ProgressButton;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.widget.CircleImageView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

public class BackgroundGridView extends BaseView implements AdapterView.OnItemClickListener {
    private StickyGridHeadersGridView gridView;
    StickyGridHeadersBaseAdapter adapter;
    int rowWidth;
    /**
     * Sized in the adapter's constructor to the number of headers, not the number of items.
     * onItemClick reads it only at indices 2 and 3, so header_background needs at least four
     * entries.
     */
    boolean[] downloadArray;
    OnBackgroundItemClickListener listener;

    /**
     * Blocks every click while true, including camera and album.
     */
    boolean isDownloading = false;
    Activity activity;

    public BackgroundGridView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.activity_background_grid);
        init();
    }
    /**
     * Decodes as ARGB_8888, 4 bytes per pixel with alpha. The holder and position go to the load
     * and progress listeners.
     */
    final void startDownload(String url, final BackgroundViewHolder holder, final int position) {
        ImageLoaderHelper.loadBitmapAsync(url, Bitmap.Config.ARGB_8888, new BackgroundLoadListener(this,holder,position),
                new ImageProgressListener(this,holder));
    }

    public void init() {
        // Two columns: a 90 px margin on a 1080 px screen gives rowWidth = 990 / 2 = 495.
        int margin = DisplayUtils.dpToPx(30.0);
        rowWidth = (DisplayUtils.getScreenWidth() - margin) / 2;
        gridView = (StickyGridHeadersGridView) findViewById(R.id.activity_background_grid_gv_item);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        if (isDownloading) {
            return;
        }
        // 추천 테마(2,3)외의 컨텐츠
        if (position != 2 && position != 3) {
            // 모든 항목 선택 가능
            if(listener != null) {
                Background bg = (Background) adapter.getItem(position);
                listener.onClickItem(position, bg);
            }
            return;
        }

        // 추천테마 컨텐츠가 다운을 받지 않은 경우
        if (!downloadArray[position]) {
            BackgroundViewHolder holder = (BackgroundViewHolder) view.getTag();
            Background bg = (Background) adapter.getItem(position);
            // The URL is derived from the recommended background name, the same URL the activity
            // later puts into ComposeData.
            String url = RemoteUrls.getBackgroundUrlFromThumb(bg.getRecommendBg());
            
            SharedPreferences pref = activity.getSharedPreferences("preference", Context.MODE_PRIVATE);
            // Defaults to true when unset. The download starts directly if either the preference
            // or isNetworkConnected is true; otherwise the dialog is shown.
            boolean checkDown = pref.getBoolean("pref_download_3g", true);
            if ((checkDown) || AppUtils.isNetworkConnected()) {
            	startDownload(url, holder, position);
            } else {
            	showDialog(url,holder,position);
            }
        } else {
        	// Already downloaded, so the recommended item is passed to the listener.
        	if(listener != null) {
                Background bg = (Background) adapter.getItem(position);
                listener.onClickItem(position, bg);
            }
        }
    }

    /**
     * Each call builds a new adapter, which reallocates downloadArray and clears every download
     * flag.
     */
    public void setItems(List items) {
        this.adapter = new ItemGridAdapter(this, items);
        gridView.setAdapter(adapter);
    }


    public void setOnBackgroundItemClickListener(OnBackgroundItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cancel, download once, or always download. The download listeners get the same url, holder
     * and position as startDownload.
     */
    public void showDialog(final String url, final BackgroundViewHolder holder, final int position) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_down)
                .setMessage(R.string.dialog_msg_down)
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
                .setNeutralButton(R.string.dialog_button_download, new StartDownloadListener(this, url, holder, position))
                .setPositiveButton(R.string.dialog_button_download_always, new GridDownload3gConfirmListener(this, url, holder, position))
                .show();
    }

    /**
     * Supplies both the cells and the sticky headers. Items are indexed straight from the
     * activity's list.
     */
    public static class ItemGridAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
        private List items;
        private TypedArray headers;
        private LayoutInflater inflater;
        final BackgroundGridView backgroundView;

        public ItemGridAdapter(BackgroundGridView backgroundView, List items) {
            this.backgroundView = backgroundView;
            this.inflater = LayoutInflater.from(backgroundView.getContext());
            this.items = items;
            // Each header index maps to a string resource id. getNumHeaders and the downloadArray
            // size both come from this array's length.
            this.headers = backgroundView.getResources().obtainTypedArray(R.array.header_background);
            backgroundView.downloadArray = new boolean[headers.length()];
        }

        /**
         * For "colors", shows a local drawable and the title. For any other id, uses the second
         * thumbnail, so thumbs must have at least two entries. A bitmap already in BitmapCache is
         * shown at once with its title and the progress bar hidden; otherwise it loads through
         * BackgroundImageLoadListener.
         */
        private void setBg(Background background, BackgroundViewHolder holder) {

            String id = background.getId();
            if (id.equals("colors")) { // 컬러 배경
                holder.imageView.setImageDrawable(null);
                holder.imageView.setBackgroundResource(R.drawable.img_editbg_list_colours);
                holder.titleView.setText(background.getTitle());
            }else {
                List thumbs = background.getThumbs();
                String url = RemoteUrls.getBackgroundThumbUrl(background.getId(),(String)thumbs.get(1));
                
                Bitmap image = BitmapCache.getInstance().get(url);
                if(image == null) {
                    ImageLoaderHelper.displayWithListener(url, holder.imageView, new BackgroundImageLoadListener(this,holder,url,background));
                }else {
                    holder.imageView.setImageDrawable(new BitmapDrawable(backgroundView.getResources(), image));
                    holder.titleView.setText(background.getTitle());
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getCountForHeader(int header) {
            // Every section holds two items, so header i covers items 2i and 2i+1. Header 0 covers
            // camera and album, header 1 the two recommended backgrounds, and header 2 the first
            // two categories.
            return 2;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder = new GridItemHolder(backgroundView);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.header_background, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.header_background_tv_title);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            // Titles are hidden by default and shown only for headers 1 and 2. The text is still
            // set from the resource id at this header index.
            holder.titleView.setVisibility(View.GONE);
            holder.titleView.setText(headers.getResourceId(position, -1));
            if (position == 1 || position == 2) {
            	AppLog.debug("배경 헤더 보임: "+position);
                holder.titleView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public Background getItem(int position) {
            return (Background) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getNumHeaders() {
            return headers.length();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BackgroundViewHolder holder = null;
            if (convertView == null) {
                holder = new BackgroundViewHolder(backgroundView);
                convertView = inflater.inflate(R.layout.row_bg_list, parent, false);
                // Cells are rowWidth squares, matching the download button's inner size.
                convertView.setLayoutParams(new AbsListView.LayoutParams(backgroundView.rowWidth, backgroundView.rowWidth));
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.row_bg_progress);
                holder.imageView = (CircleImageView) convertView.findViewById(R.id.row_bg_iv_image);
                holder.titleView = (TextView) convertView.findViewById(R.id.row_bg_tv_title);
                holder.badgeView = (ImageView) convertView.findViewById(R.id.row_bg_list_item_iv_download);
                holder.downloadButton = (ProgressButton) convertView.findViewById(R.id.row_bg_list_item_download);
                holder.downloadButton.setInnerSize(backgroundView.rowWidth);
                holder.downloadButton.setAnimationDelay(0);
                holder.downloadButton.setAnimationSpeed(50);
                convertView.setTag(holder);
            } else {
                holder = (BackgroundViewHolder) convertView.getTag();
            }

            // hidden item
            if (position >= getCount()) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                Background bg = getItem(position);

                // Every field is reset before binding, so a recycled cell keeps no image, title,
                // badge or button from its previous position.
                holder.progressBar.setVisibility(View.GONE);
                holder.titleView.setText("");
                holder.imageView.setImageResource(0);
                holder.imageView.setBackgroundResource(0);
                holder.badgeView.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                
                if (position == 0) { // 카메라
                    holder.imageView.setImageResource(R.drawable.btn_editbg_camera);
                } else if (position == 1) { // 앨범
                    holder.imageView.setImageResource(R.drawable.btn_editbg_album);
                } else if (position == 2 || position == 3) { // 추천테마
                    holder.imageView.setBackgroundResource(R.drawable.bg_avatar_content);
                    // Positions 2 and 3 start a RecommendBgCheckTask with the adapter, holder and
                    // position on every bind, and the Background is passed to execute.
                    new RecommendBgCheckTask(this,holder,position).execute(bg);
                    
                    // The preview is loaded from Background.getBackgroundPath for the recommended
                    // name, with progress shown in the cell's progress bar.
                    String url = Background.getBackgroundPath(bg.getRecommendBg());
                    ImageLoaderHelper.displayWithProgress(url, holder.imageView, holder.progressBar);

                } else {
                    setBg(bg, holder);
                }
                AppLog.debug("배경 아이템 : "+position);
            }
            return convertView;
        }
    }

    /**
     * bg is null for positions 0 and 1; otherwise it is the Background at that position.
     */
    public interface OnBackgroundItemClickListener {
        void onClickItem(int position, Background bg);
    }
}
