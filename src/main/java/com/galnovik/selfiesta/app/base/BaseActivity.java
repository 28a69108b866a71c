/*
 * Gives each screen a shared base. onCreate first calls the subclass's initData, then
 * getLayoutResource, and sets the content from either a layout id or a View. If that content has a
 * view with id toolbar, it becomes the support action bar with a home button that finishes the
 * activity. onResume and onPause register the HockeyApp crash and update managers, and outside
 * debug builds they start and stop usage tracking and Facebook app events as a pair. onLowMemory
 * empties both image caches.
 */
package com.galnovik.selfiesta.app.base;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.AppEventsLogger;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.config.AppConfig;
import com.galnovik.selfiesta.util.BitmapCache;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

/**
 * BaseActivity for application.
 */
public abstract class BaseActivity extends ActionBarActivity {
    /**
     * Toolbar.
     */
    public Toolbar toolbar;

    /**
     * Progressbar for toolbar.
     */
    private ProgressBar progressBar;

    /**
     * Get layout resource id or view object.
     *
     * @return resource id or view object.
     */
    protected abstract Object getLayoutResource();

    /**
     * Initialize data before processing.
     */
    protected abstract void initData();

    /**
     * Hide menu.
     */
    public void hideMenu() {
        // Precondition: the layout contains a toolbar, since this is not null-checked.
        toolbar.hideOverflowMenu();
    }

    /**
     * Hide toolbar.
     */
    public void hideToolBar() {
        // Works only when a support action bar exists, for example one set from the toolbar in
        // onCreate.
        getSupportActionBar().hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData runs before getLayoutResource, so a subclass can use prepared data when
        // choosing or building its layout.
        initData();

        Object layoutResource = getLayoutResource();

        // A return of any other type, including null, sets no content view.
        if (layoutResource instanceof Integer) {
            setContentView((Integer) layoutResource);
        } else if (layoutResource instanceof View) {
            setContentView((View) layoutResource);
        }

        // The toolbar is optional; when it is null, the helpers that check for null do nothing.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            // clear title
            toolbar.setTitle("");

            // set support action bar for toolbar
            setSupportActionBar(toolbar);
            // The home button shows as an up arrow; onOptionsItemSelected finishes the activity
            // when it is pressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // get progress bar
            progressBar = (ProgressBar) findViewById(R.id.toolbar_progress);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // clean up image loader cache
        ImageLoader.getInstance().clearMemoryCache();

        // clean up extra image cache
        BitmapCache.getInstance().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes this activity instead of navigating to a parent; the event still
                // goes on to super.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Uses the same debug check as onResume, so tracking and event logging are stopped only if
        // they were started.
        if (!AppConfig.debuggable) {
            Tracking.stopUsage(this);
            AppEventsLogger.deactivateApp(this);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both managers register on every resume, including debug builds.
        CrashManager.register(this, AppConfig.getHockeyAppId());
        UpdateManager.register(this, AppConfig.getHockeyAppId());

        if (!AppConfig.debuggable) {
            Tracking.startUsage(this);
            AppEventsLogger.activateApp(this);
        }
    }

    /**
     * Set navigation icon.
     *
     * @param id drawable resource id.
     */
    public void setNavigationIcon(int id) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(id);
        }
    }

    /**
     * Set progress bar visibility.
     * Set visible, invisible or gone
     *
     * @param visibility visibility
     */
    public void setProgressBarVisibility(int visibility) {
        // Precondition: the layout had a toolbar and a toolbar_progress view, because progressBar
        // is assigned only in that case.
        progressBar.setVisibility(visibility);
    }

    /**
     * Set selfie logo on toolbar.
     */
    public void setSelfieLogoOnToolBar() {
        if (toolbar != null) {
            toolbar.setTitle("");
            // Precondition: a toolbar_logo view exists whenever the toolbar does; the logo
            // replaces the cleared title.
            findViewById(R.id.toolbar_logo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set title for toolbar.
     *
     * @param title title
     */
    public void setToolBarTitle(Object title) {
        if (toolbar != null) {
            // An Integer is passed on as a string resource id; any other type, including null,
            // leaves the title unchanged.
            if (title instanceof Integer) {
                toolbar.setTitle((Integer) title);
            } else if (title instanceof String) {
                toolbar.setTitle((String) title);
            }
        }
    }

    /**
     * Show toolbar.
     */
    public void showToolBar() {
        getSupportActionBar().show();
    }
}
