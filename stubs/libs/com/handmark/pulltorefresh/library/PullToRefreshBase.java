/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
 * written from this app's callers: a vertical layout that wraps the refreshable view made by the
 * subclass. Dragging past the top (or, in Mode.BOTH, past the bottom) of the content and letting go
 * starts a refresh and calls the listener; the view stays refreshing until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** Only a pull down from the top refreshes. */
        PULL_FROM_START,
        /** A pull down from the top and a pull up from the bottom both refresh. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A drag is slowed down by this factor on screen. */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeaderLayout;
    private final TextView mFooterLayout;
    private final int mTouchSlop;
    /** Distance (after friction) the content must be pulled for a refresh to start. */
    private final int mRefreshDistance;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (48 * getResources().getDisplayMetrics().density);

        mHeaderLayout = createLoadingLayout(context, "正在刷新...");
        mFooterLayout = createLoadingLayout(context, "正在加载...");
        mRefreshableView = createRefreshableView(context);

        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLoadingLayout(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Creates the wrapped view; called once from the constructor. The layout's attributes stay on
     * this wrapper (id, padding, background), so the wrapped view is built without them.
     */
    protected abstract T createRefreshableView(Context context);

    /** True when the content is scrolled to its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content is scrolled to its end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The view shown at the top while refreshing from the start. */
    protected final View getHeaderLayout() {
        return mHeaderLayout;
    }

    /** Children declared in XML go into the wrapped view when it can hold them. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** True while a refresh that was started from the top is running. */
    public final boolean isHeaderShown() {
        return mHeaderLayout.getVisibility() == View.VISIBLE;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setVisibility(View.GONE);
        mFooterLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    startDragIfPulled(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing inside took the touch: follow it from here.
                mInitialY = event.getY();
                mBeingDragged = false;
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    startDragIfPulled(event.getY());
                }
                if (mBeingDragged) {
                    scrollTo(0, -pulledDistance(event.getY()));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    scrollTo(0, 0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(pulledDistance(event.getY())) >= mRefreshDistance) {
                        startRefresh(mPullFromStart);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /** Signed distance the content is pulled, positive downwards. */
    private int pulledDistance(float y) {
        float dy = y - mInitialY;
        if (mPullFromStart) {
            dy = Math.max(0, dy);
        } else {
            dy = Math.min(0, dy);
        }
        return Math.round(dy / FRICTION);
    }

    private void startDragIfPulled(float y) {
        if (mRefreshing || !isEnabled()) {
            return;
        }
        float dy = y - mInitialY;
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPullFromStart = true;
            mBeingDragged = true;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mPullFromStart = false;
            mBeingDragged = true;
        }
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        if (fromStart) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            mFooterLayout.setVisibility(View.VISIBLE);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
