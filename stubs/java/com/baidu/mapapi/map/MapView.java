// Stand-in for the Baidu map SDK's MapView: owns its BaiduMap and draws its overlays and location around the map status (no tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStrokeWidth(6);
    }

    public BaiduMap getMap() { return map; }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(242, 239, 233));
        MapStatus s = map.getMapStatus();
        if (s == null) return;
        // A 256-px tile spans 360 / 2^zoom degrees.
        double scale = 256 * Math.pow(2, s.zoom) / 360;
        for (OverlayOptions o : map.getOverlays()) {
            paint.setColor(o.icon == null ? Color.rgb(51, 119, 255) : Color.RED);
            float[] prev = null;
            for (LatLng p : o.points) {
                float[] a = at(p, s, scale);
                if (o.icon != null) canvas.drawCircle(a[0], a[1], 12, paint);
                else if (prev != null) canvas.drawLine(prev[0], prev[1], a[0], a[1], paint);
                prev = a;
            }
        }
        // The dot is drawn whenever location data is set, whatever setMyLocationEnabled was given;
        // the SDK shows this layer only after setMyLocationEnabled(true).
        MyLocationData d = map.getLocationData();
        if (d != null) {
            float[] p = at(new LatLng(d.latitude, d.longitude), s, scale);
            paint.setColor(Color.rgb(0, 160, 233));
            canvas.drawCircle(p[0], p[1], 10, paint);
        }
    }

    private float[] at(LatLng p, MapStatus s, double scale) {
        return new float[] {(float) (getWidth() / 2 + (p.longitude - s.target.longitude) * scale),
                (float) (getHeight() / 2 - (p.latitude - s.target.latitude) * scale)};
    }
}
