package com.alnelin.common.activities.refresh;

import in.srain.cube.views.ptr.PtrHandler;

/**
 * A screen whose content is refreshed by pulling it down.
 */
public interface CanRefresh extends PtrHandler {
}
