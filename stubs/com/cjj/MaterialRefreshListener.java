// Stand-in for com.cjj.MaterialRefreshListener of the MaterialRefreshLayout library (not served
// by Maven Central). Callback of the stand-in MaterialRefreshLayout in this folder.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** Called when the user pulls the list down at its top. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Called when the user pulls the list up at its bottom while load-more is enabled. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
