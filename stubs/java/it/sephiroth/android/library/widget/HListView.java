// Stand-in for HListView (sephiroth74 HorizontalVariableListView): a horizontal, scrolling list of all its adapter's views.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Lays out every item left to right, scrolls them by dragging and flinging, reports taps as item
 * clicks and keeps the checked items (choice mode 0 none, 1 single, 2 multiple), shown as activated.
 */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int choiceMode;
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocity;
    private float downX, lastX;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        checked.clear();
        if (adapter != null) adapter.registerDataSetObserver(observer);
        scrollTo(0, 0);
        fillViews();
    }

    private void fillViews() {
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each item's view is built fresh, with no view to reuse, and every view stays
            // attached. The library, like ListView, builds only the visible items and recycles
            // views that scroll off.
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, i, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            child.setActivated(checked.get(i));
        }
        requestLayout();
        invalidate();
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        checked.clear();
    }

    public void setItemChecked(int position, boolean value) {
        if (choiceMode == 0) return;
        if (choiceMode == 1 && value) checked.clear();
        checked.put(position, value);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setActivated(checked.get(i));
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (choiceMode != 0) setItemChecked(position, choiceMode == 1 || !checked.get(position));
        return super.performItemClick(view, position, id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        scrollTo(Math.min(getScrollX(), maxScroll()), 0);
    }

    private int maxScroll() {
        int n = getChildCount();
        return n == 0 ? 0 : Math.max(0, getChildAt(n - 1).getRight() + getPaddingRight() - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onInterceptTouchEvent(event);
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(x - downX) > touchSlop) dragging = true;
            // Scrolling stops hard at both ends. The library's list can be pulled past its ends
            // and draws edge glows there.
            if (dragging) scrollTo(Math.max(0, Math.min(maxScroll(), getScrollX() + Math.round(lastX - x))), 0);
            lastX = x;
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                velocity.computeCurrentVelocity(1000);
                scroller.fling(getScrollX(), 0, -(int) velocity.getXVelocity(), 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
            } else {
                int sx = Math.round(x) + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // A tap goes straight to the click listener, with no pressed state shown and
                    // no long-press handling. The library's list shows the press and also reports
                    // long clicks.
                    if (sx >= child.getLeft() && sx < child.getRight()) performItemClick(child, i, adapter.getItemId(i));
                }
            }
            // fall through
        default:
            dragging = false;
            velocity.recycle();
            velocity = null;
            return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
