package com.belmemex.mountaineerin.fragments.base;

import com.alnelin.common.fragments.BaseCommonFragment;

/**
 * The root of the app's own fragments: the library's fragment template.
 */
public abstract class BaseFragment extends BaseCommonFragment {
}
