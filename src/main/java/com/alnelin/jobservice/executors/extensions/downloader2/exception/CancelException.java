package com.alnelin.jobservice.executors.extensions.downloader2.exception;

/**
 * The download was cancelled or paused.
 */
public class CancelException extends Exception {

    public CancelException() {
        super("download cancelled");
    }
}
