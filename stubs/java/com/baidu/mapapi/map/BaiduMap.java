// Stand-in for the Baidu map SDK's map: keeps the location data, map status, overlays and marker listener it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
    }

    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MapStatus mapStatus;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMyLocationData(MyLocationData data) { locationData = data; }
    public void animateMapStatus(MapStatusUpdate update) { mapStatus = update.status; }
    public void addOverlay(OverlayOptions options) { overlays.add(options); }
    public void clear() { overlays.clear(); }
    /**
     * Stored here but never called; the SDK's listener declares onMarkerClick, which runs when a
     * marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public MyLocationData getLocationData() { return locationData; }
    public MapStatus getMapStatus() { return mapStatus; }
    public List<OverlayOptions> getOverlays() { return overlays; }
}
