// Stand-in for the Baidu map SDK demo's DrivingRouteOverlay: the route as a line, with start/end markers when icons are given.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine route;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) { route = line; }

    /**
     * Null means no marker here; the Baidu demo then uses a bundled icon.
     */
    public BitmapDescriptor getStartMarker() { return null; }

    public BitmapDescriptor getTerminalMarker() { return null; }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> list = new ArrayList<>();
        list.add(new OverlayOptions(route.points, null));
        BitmapDescriptor start = getStartMarker(), end = getTerminalMarker();
        if (start != null) list.add(new OverlayOptions(Collections.singletonList(route.points.get(0)), start));
        if (end != null) list.add(new OverlayOptions(Collections.singletonList(route.points.get(route.points.size() - 1)), end));
        return list;
    }
}
