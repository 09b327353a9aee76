package com.alnelin.common.utils.fileutils;

import com.alnelin.uec.catcher.HTTPExceptionHandler;

/**
 * Stream helpers: the ones the crash reporter holds (copy, close, read).
 */
public class StreamUtils extends HTTPExceptionHandler.StreamUtils {
}
