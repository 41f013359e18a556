/*
 * Moves its content child, a header and a footer together by pullDistance, positive when pulled
 * down and negative when pulled up, by handling touches in dispatchTouchEvent. A release past
 * triggerDistance sets REFRESHING or LOADING, parks the views at that distance and calls the
 * listener; while state is not INIT, touches pass through untouched. refreshFinish shows the
 * result and, 500 ms later, returns to INIT and position zero; until then no new pull starts.
 */
package com.norvidor.treasureonline.utilview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。布局里它只包一个内容 View（最好实现 Pullable）：
 * 内容在顶部时下拉超过头部高度松手，调 onRefresh；setCanPullUp(true) 且内容在底部时
 * 上拉超过同样距离松手，调 onLoadMore。结束后调用 refreshFinish(SUCCEED / FAIL) 收回。
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Only INIT accepts pulls; the other two last until refreshFinish's delayed reset.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private boolean canPullUp = true;
    private int state = INIT;
    private View content;
    private TextView headView;
    private TextView footView;
    /** 头部/底部的高度，也是触发刷新/加载要拉过的距离 */
    private final float triggerDistance;
    private float lastY;
    /** 下拉为正，上拉为负 */
    private float pullDistance = 0f;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels, 180 at density 3; it is also the height of both indicators.
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        headView = addIndicator(ALIGN_PARENT_TOP, "下拉刷新");
        footView = addIndicator(ALIGN_PARENT_BOTTOM, "上拉加载更多");
        move(0f);
    }

    private TextView addIndicator(int verb, String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) triggerDistance);
        lp.addRule(verb);
        addView(tv, lp);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    /**
     * 刷新或加载结束：显示结果，片刻后收回。
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void refreshFinish(int refreshResult) {
        // The state at the time of the call picks the indicator: LOADING uses the footer, anything
        // else the header.
        TextView tv = state == LOADING ? footView : headView;
        if (state == LOADING) {
            tv.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        } else {
            tv.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        }
        // The reset waits 500 ms so the result text stays readable, and only then reopens pulls.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = INIT;
                headView.setText("下拉刷新");
                footView.setText("上拉加载更多");
                move(0f);
            }
        }, 500);
    }

    private boolean contentCanPullDown() {
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        // Without Pullable, a pull down may start only when the content cannot scroll further up;
        // null content never pulls.
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean contentCanPullUp() {
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        return content != null && !content.canScrollVertically(1);
    }

    /** 内容、头部、底部一起移动 pullDistance */
    private void move(float distance) {
        pullDistance = distance;
        if (content != null) {
            content.setTranslationY(distance);
        }
        // The header sits one trigger height above the content, so at distance equal to
        // triggerDistance it is fully shown at the top.
        headView.setTranslationY(distance - triggerDistance);
        footView.setTranslationY(distance + triggerDistance);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != INIT) {
                    break;
                }
                // A 120 px finger move shifts the views by 60 px.
                float dy = (ev.getY() - lastY) / 2;  // 拉动阻力：手指移动的一半
                lastY = ev.getY();
                float distance = pullDistance;
                // A pull down continues while the distance is positive, or starts from 0 only on a
                // downward move with the content at its top; clamping at 0 keeps a reversed drag
                // from turning into a pull up.
                if (distance > 0 || (distance == 0 && dy > 0 && contentCanPullDown())) {
                    distance = Math.max(0f, distance + dy);
                    headView.setText(distance >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                } else if (canPullUp && (distance < 0 || (distance == 0 && dy < 0 && contentCanPullUp()))) {
                    distance = Math.min(0f, distance + dy);
                    footView.setText(-distance >= triggerDistance ? "释放立即加载" : "上拉加载更多");
                }
                // Also moves when a pull has just returned to 0, so the views settle at rest.
                if (distance != 0 || pullDistance != 0) {
                    move(distance);
                    // 拉动时内容不再收到这次触摸
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // Children get this move as ACTION_CANCEL, ending any press or scroll begun
                    // with earlier events.
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != INIT || pullDistance == 0) {
                    break;
                }
                // With triggerDistance 180: released at 200 refreshes, at -190 loads more, at 90
                // springs back to 0.
                if (pullDistance >= triggerDistance) {
                    state = REFRESHING;
                    move(triggerDistance);
                    headView.setText("正在刷新...");
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (-pullDistance >= triggerDistance) {
                    state = LOADING;
                    move(-triggerDistance);
                    footView.setText("正在加载...");
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    move(0f);
                }
                return true;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
