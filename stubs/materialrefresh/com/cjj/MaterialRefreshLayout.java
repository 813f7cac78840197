// Stand-in for the MaterialRefreshLayout library's layout (not served): a FrameLayout around the
// list that keeps the refresh and load-more state. There is no pull gesture or wave animation;
// autoRefresh() and autoRefreshLoadMore() stand for the user's pull down and pull up, and the
// finish calls end them.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener refreshListener;
    private boolean loadMore = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Whether pulling up loads more.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Pull down: starts a refresh unless one is running, and tells the listener.
     */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Pull up: starts a load-more when load-more is on and none is running, and tells the
     * listener.
     */
    public void autoRefreshLoadMore() {
        if (!loadMore || loadingMore) {
            return;
        }
        loadingMore = true;
        if (refreshListener != null) {
            refreshListener.onRefreshLoadMore(this);
        }
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
