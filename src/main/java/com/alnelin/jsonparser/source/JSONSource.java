package com.alnelin.jsonparser.source;

/**
 * Where a JSON text comes from.
 */
public interface JSONSource {

    /**
     * @return the whole JSON text
     */
    String getText();
}
