// Stand-in for the com.scwang.smartrefresh library, which no registry serves: called when a pull asks for a refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
