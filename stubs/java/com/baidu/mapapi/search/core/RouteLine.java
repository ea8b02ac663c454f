// Stand-in for the Baidu search SDK's route line: a straight line between two points and its length in metres.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.List;

public class RouteLine {
    public final List<LatLng> points;
    private final int distance;

    public RouteLine(LatLng from, LatLng to) {
        points = Arrays.asList(from, to);
        distance = (int) Math.round(DistanceUtil.getDistance(from, to));
    }

    public int getDistance() { return distance; }
}
