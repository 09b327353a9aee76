package com.alnelin.common.activities.refresh;

import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

/**
 * A screen whose list loads more at its end.
 */
public interface CanLoadMore extends LoadMoreHandler {
}
