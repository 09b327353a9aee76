/*
 * Binds BaseWeakHandler to TrackService, passing the service to its constructor.
 */
package com.alnelin.trackservice;

import com.alnelin.common.utils.BaseWeakHandler;

public class TrackWeakHandler extends BaseWeakHandler<TrackService> {

    public TrackWeakHandler(TrackService outClass) {
        super(outClass);
    }
}
