package com.galnovik.selfiesta.app.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.DisplayUtils;

import java.util.List;

/**
 * Base of custom view.
 */
public class BaseView extends RelativeLayout {
    /**
     * Holds one content: an inflated layout, a list or grid view, or a layout holding one. Rows
     * come from getItemView through ItemListAdapter.
     */
    private Activity activity;
    /**
     * When set, inflate(int) uses it for layout parameters but does not attach the view to it.
     */
    private ViewGroup container;
    private int itemLayoutId;

    private View layout;
    private LayoutInflater inflater;

    private ListView listView;
    private GridView gridView;

    private ItemListAdapter adapter;

    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;

    protected BaseView(Activity context) {
        super(context);

        this.activity = context;
    }

    protected BaseView(Activity context, AttributeSet attrs) {
        super(context, attrs);

        this.activity = context;
    }

    protected BaseView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.activity = context;
    }

    /**
     * Constructor with container.
     *
     * @param context   context
     * @param attrs     attributes
     * @param defStyle  style
     * @param container container to hold the view
     */
    public BaseView(Activity context, AttributeSet attrs, int defStyle, ViewGroup container) {
        super(context, attrs, defStyle);

        this.activity = context;
        this.container = container;
    }

    /**
     * Constructor with container.
     *
     * @param context   context
     * @param attrs     attributes
     * @param container container to hold the view
     */
    public BaseView(Activity context, AttributeSet attrs, ViewGroup container) {
        super(context, attrs);

        this.activity = context;
        this.container = container;
    }

    /**
     * Constructor with container.
     *
     * @param context   context
     * @param container container to hold the view
     */
    public BaseView(Activity context, ViewGroup container) {
        super(context);

        this.activity = context;
        this.container = container;
    }

    /**
     * Attach view into parent view.
     *
     * @param parentView parentView
     * @param childView  child view
     * @param viewId     view id container in parent view
     */
    private boolean attachView(View parentView, View childView, int viewId) {
        // Only LinearLayout, RelativeLayout and FrameLayout containers are supported; their old
        // children are removed. Any other type or a missing id returns false and the child is left
        // unattached.
        View containerView = parentView.findViewById(viewId);

        if (containerView != null) {
            if (containerView instanceof LinearLayout) {
                ((LinearLayout) containerView).removeAllViews();
                ((LinearLayout) containerView).addView(childView);

                return true;
            } else if (containerView instanceof RelativeLayout) {
                ((RelativeLayout) containerView).removeAllViews();
                ((RelativeLayout) containerView).addView(childView);

                return true;
            } else if (containerView instanceof FrameLayout) {
                ((FrameLayout) containerView).removeAllViews();
                ((FrameLayout) containerView).addView(childView);

                return true;
            }
        }

        return false;
    }

    /**
     * Get layoutInflater.
     *
     * @return layoutInflater
     */
    private LayoutInflater getInflater() {
        // Created once from the application context, or from BaseApplication when the activity
        // gives none.
        if (inflater == null) {
            if (activity != null && activity.getApplicationContext() != null) {
                inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            } else {
                inflater = (LayoutInflater) BaseApplication.getInstance().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        return inflater;
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Get item view.
     *
     * @param position       position to get
     * @param convertedView  convertedView
     * @return item view
     */
    public View getItemView(int position, View convertedView) {
        // Subclasses with list or grid content override this. The default returns convertView,
        // which is null the first time a row is asked for.
        return convertedView;
    }

    /**
     * Get layout view.
     * In general, this function should be called after calling setContentView().
     *
     * @return layout view
     */
    public View getLayout() {
        return layout;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Inflate layout view from layout resource id.
     *
     * @param layoutId layout resource id
     * @return layout view
     */
    protected View inflate(int layoutId) {
        if (container != null) {
            return inflate(layoutId, container);
        }

        // With no parent, layout parameters on the XML root are dropped.
        return View.inflate(activity != null ? activity : BaseApplication.getInstance(), layoutId, null);
    }

    /**
     * Inflating view from layoutId.
     *
     * @param layoutId  layout resource id
     * @param container container to attach view into, it can be null
     * @return layout view
     */
    public View inflate(int layoutId, ViewGroup container) {
        if (container == null) {
            return View.inflate(BaseApplication.getInstance(), layoutId, null);
        }

        // The container only supplies layout parameters; the caller adds the view.
        return getInflater().inflate(layoutId, container, false);
    }

    /**
     * Inflating item view.
     *
     * @return item view
     */
    protected View inflateItemView() {
        // itemLayoutId is set by the list and grid setters and is zero before they run.
        return View.inflate(BaseApplication.getInstance(), itemLayoutId, null);
    }

    /**
     * This function is called from onInit().
     */
    public void onCreate() {
        // Do nothing on default.
    }

    /**
     * Create grid view.
     *
     * @return grid view
     */
    protected GridView onCreateGridView() {
        GridView view = new GridView(activity);

        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.MATCH_PARENT));

        return view;
    }

    /**
     * Create list view.
     *
     * @return list view
     */
    protected ListView onCreateListView() {
        ListView view = new ListView(activity);

        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.MATCH_PARENT));

        return view;
    }

    /**
     * Initializing view; calls onCreate().
     */
    public void onInit() {
        this.onCreate();
    }

    /**
     * Initializing view with the list data.
     *
     * @param list data to init view
     */
    public void onInit(List list) {
        // The adapter is built even without a list or grid but is then never attached, so set list
        // or grid content first. If both were set, the list view is the one used.
        if (list == null) {
            AppLog.error("List is null.");
            return;
        }

        adapter = new ItemListAdapter(this, list);

        if (listView == null && gridView == null) {
            return;
        }

        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
            listView.setOnItemLongClickListener(adapter);
        } else {
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(adapter);
            gridView.setOnItemLongClickListener(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {
        // A null background is ignored and the old one stays. Only a BitmapDrawable is cropped and
        // blurred; other drawables are set as they are.
        if (background != null && !(background instanceof BitmapDrawable)) {
            super.setBackground(background);
        } else if (background != null) {
            int widthScreen = DisplayUtils.getScreenWidth();
            int heightScreen = DisplayUtils.getScreenHeight();

            // ratio of the shorter screen side to the longer one
            float ratio = Math.min(widthScreen / (float) heightScreen, heightScreen / (float) widthScreen);

            // blur image
            Bitmap fullSizeBitmap = ((BitmapDrawable) background).getBitmap();

            if (fullSizeBitmap != null) {
                final int oldHeight = fullSizeBitmap.getHeight();

                // Crop width keeps the screen ratio at full bitmap height. On a 1080x1920 screen
                // the ratio is 0.5625, so a 2000 px high bitmap is cut to ceil(0.5625*2000)=1125
                // px wide from the left edge, or less if narrower.
                int widthBackground = (int) Math.ceil(ratio * oldHeight);

                // crop bitmap before blur
                fullSizeBitmap = BitmapBlur.blur(Bitmap.createBitmap(fullSizeBitmap, 0, 0,
                    fullSizeBitmap.getWidth() < widthBackground ? fullSizeBitmap.getWidth() : widthBackground,
                    fullSizeBitmap.getHeight() < oldHeight ? fullSizeBitmap.getHeight() : oldHeight), -30.0F);

                // SDK 16 and below use the deprecated setter.
                if (Build.VERSION.SDK_INT > 16) {
                    super.setBackground(new BitmapDrawable(getResources(), fullSizeBitmap));
                } else {
                    super.setBackgroundDrawable(new BitmapDrawable(getResources(), fullSizeBitmap));
                }
            }
        }
    }

    /**
     * Set content as default grid view.
     *
     * @param layoutId item layout id
     */
    public void setContentGridView(final int layoutId) {
        gridView = onCreateGridView();
        listView = null;
        itemLayoutId = layoutId;

        if (getChildCount() > 0) {
            removeAllViews();
        }

        addView(gridView);
    }

    /**
     * Set content as listview.
     *
     * @param layoutId layout id of item list.
     */
    public void setContentListView(final int layoutId) {
        listView = onCreateListView();
        itemLayoutId = layoutId;

        if (getChildCount() > 0) {
            removeAllViews();
        }

        addView(listView);
    }

    /**
     * Set content as layoutId.
     *
     * @param layoutId layout id.
     */
    public void setContentView(final int layoutId) {
        // Unlike the other setters this one keeps existing children, so repeated calls stack
        // layouts.
        layout = inflate(layoutId);

        addView(layout);
    }

    /**
     * Set content as layoutId with container.
     *
     * @param layoutId  layout id.
     * @param container container to hold view.
     */
    public void setContentView(int layoutId, ViewGroup container) {
        layout = inflate(layoutId, container);

        if (getChildCount() > 0) {
            removeAllViews();
        }

        addView(layout);
    }

    /**
     * Set content as view.
     *
     * @param layout content view.
     */
    public void setContentView(View layout) {
        // Also adds without removing earlier children.
        this.layout = layout;
        addView(layout);
    }

    /**
     * Set grid view to container view.
     *
     * @param layoutId     container layout resource id
     * @param itemLayoutId layout resource id of item view
     * @param containerId  container view id.
     */
    public void setContentViewWithGridView(final int layoutId, final int itemLayoutId, final int containerId) {
        layout = inflate(layoutId);
        gridView = this.onCreateGridView();
        listView = null;
        this.itemLayoutId = itemLayoutId;

        if (getChildCount() > 0) {
            removeAllViews();
        }

        // The result is ignored; if attachment fails the list or grid never appears.
        attachView(layout, gridView, containerId);
        addView(layout);
    }

    /**
     * Set list view to container view.
     *
     * @param layoutId     container layout resource id
     * @param itemLayoutId layout resource id of item view
     * @param containerId  container view id.
     */
    public void setContentViewWithListView(final int layoutId, final int itemLayoutId, final int containerId) {
        layout = inflate(layoutId);
        listView = this.onCreateListView();
        this.itemLayoutId = itemLayoutId;

        if (getChildCount() > 0) {
            removeAllViews();
        }

        attachView(layout, listView, containerId);
        addView(layout);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }
}
