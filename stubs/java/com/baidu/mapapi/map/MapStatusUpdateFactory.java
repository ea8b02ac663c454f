// Stand-in for the Baidu map SDK's map status factory: centre and zoom, or a box to frame.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(new MapStatus(target, zoom));
    }

    /** Centres on the box at the deepest level (3..21) where its larger side fits one 256-px tile, which spans 360/2^zoom degrees. */
    public static MapStatusUpdate newLatLngBounds(LatLng southwest, LatLng northeast) {
        double span = Math.max(northeast.latitude - southwest.latitude, northeast.longitude - southwest.longitude);
        double zoom = Math.max(3, Math.min(21, Math.floor(Math.log(360 / span) / Math.log(2))));
        return newLatLngZoom(new LatLng((southwest.latitude + northeast.latitude) / 2,
                (southwest.longitude + northeast.longitude) / 2), (float) zoom);
    }
}
