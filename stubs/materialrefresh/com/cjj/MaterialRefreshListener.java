// Stand-in for MaterialRefreshLayout's MaterialRefreshListener (not served): told when the layout
// starts a refresh (pull down) or a load-more (pull up).
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
