// Stand-in for the Baidu search SDK's route planner: a straight driving line from start to end, answered on the calling thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) { this.listener = listener; }

    public void drivingSearch(DrivingRoutePlanOption option) {
        listener.onGetDrivingRouteResult(option.from == null || option.to == null
                ? new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, Collections.<DrivingRouteLine>emptyList())
                : new DrivingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(
                        new DrivingRouteLine(option.from.location, option.to.location))));
    }
}
