// Stand-in for the Baidu map SDK demo's OverlayManager: puts its overlay options on the map and frames them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Each call only adds the options again, unlike the SDK demo's manager, which first removes
     * the overlays it added earlier.
     */
    public void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) mBaiduMap.addOverlay(options);
    }

    public void zoomToSpan() {
        double south = 90, west = 180, north = -90, east = -180;
        for (OverlayOptions options : getOverlayOptions())
            for (LatLng p : options.points) {
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
            }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }
}
