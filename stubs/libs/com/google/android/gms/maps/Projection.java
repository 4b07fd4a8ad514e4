/*
 * Stand-in for the Maps SDK's Projection: turns a LatLng into a pixel of the stand-in MapView. The
 * markers' bounding box is scaled to fill the view less a margin (north at the top); a single
 * point, or points on one line, sit in the middle of the flat axis.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public final class Projection {
    private final int width, height, margin;
    private double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
    private double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;

    Projection(MapView view, List<Marker> markers) {
        width = view.getWidth();
        height = view.getHeight();
        margin = (int) (48 * view.getResources().getDisplayMetrics().density);
        for (Marker marker : markers) {
            LatLng p = marker.getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
    }

    public Point toScreenLocation(LatLng location) {
        int usableW = Math.max(0, width - 2 * margin);
        int usableH = Math.max(0, height - 2 * margin);
        double spanLng = maxLng - minLng, spanLat = maxLat - minLat;
        int x = spanLng > 0 ? margin + (int) Math.round((location.longitude - minLng) / spanLng * usableW) : width / 2;
        int y = spanLat > 0 ? margin + (int) Math.round((maxLat - location.latitude) / spanLat * usableH) : height / 2;
        return new Point(x, y);
    }
}
