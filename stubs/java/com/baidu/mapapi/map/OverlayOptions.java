// Stand-in for the Baidu map SDK's overlay options: a line through its points or, with an icon, a marker at its one point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class OverlayOptions {
    public final List<LatLng> points;
    public final BitmapDescriptor icon;

    public OverlayOptions(List<LatLng> points, BitmapDescriptor icon) {
        this.points = points;
        this.icon = icon;
    }
}
