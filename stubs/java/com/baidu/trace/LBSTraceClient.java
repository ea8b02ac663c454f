// Stand-in for the Baidu trace SDK's client: start and stop succeed at once and tell their listeners (status 0 = started).
package com.baidu.trace;

import android.content.Context;

public class LBSTraceClient {
    private LocationMode mode;

    public LBSTraceClient(Context context) {
    }

    public void setLocationMode(LocationMode mode) { this.mode = mode; }

    public void startTrace(Trace trace, OnStartTraceListener listener) {
        listener.onTraceCallback(0, "service " + trace.serviceId + " tracing " + trace.entityName + " (" + mode + ")");
    }

    public void stopTrace(Trace trace, OnStopTraceListener listener) {
        listener.onStopTraceSuccess();
    }
}
