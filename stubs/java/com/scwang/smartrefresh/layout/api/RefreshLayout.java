// Stand-in for the com.scwang.smartrefresh library, which no registry serves: the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Ends the refresh that a pull started.
     */
    void finishRefresh();

    /**
     * Ends the load-more that scrolling to the end started, so the next scroll to the end loads again.
     */
    void finishLoadMore();

    /**
     * While true, scrolling to the end loads nothing more.
     */
    void setNoMoreData(boolean noMoreData);
}
