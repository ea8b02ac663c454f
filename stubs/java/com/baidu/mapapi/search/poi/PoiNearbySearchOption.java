// Stand-in for the Baidu search SDK's nearby place search request.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption extends PoiSearchOption<PoiNearbySearchOption> {
    LatLng location;
    int radius;

    public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }
    public PoiNearbySearchOption radius(int radius) { this.radius = radius; return this; }
}
