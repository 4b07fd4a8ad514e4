/*
 * Stand-in for the Maps SDK's MapView (the real map needs Google Play services and never appears
 * under Robolectric). A plain View that a layout can hold: getMapAsync hands over its GoogleMap at
 * once; the view draws each marker as a dot placed by the map's Projection (scaled from the markers'
 * bounding box) and the open info window above its marker, built by the map's InfoWindowAdapter
 * (or the marker's title and snippet when there is none). A tap on a dot goes to the marker-click
 * listener; a tap elsewhere closes the info window.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends View {
    private final GoogleMap mMap = new GoogleMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mMap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(229, 236, 238));
        Projection projection = mMap.getProjection();
        float dot = 8 * mDensity;
        for (Marker marker : mMap.getMarkers()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, dot + 2 * mDensity, mPaint);
            mPaint.setColor(Color.rgb(219, 68, 55));
            canvas.drawCircle(p.x, p.y, dot, mPaint);
        }
        Marker open = mMap.getInfoWindowMarker();
        if (open != null) {
            drawInfoWindow(canvas, open, projection.toScreenLocation(open.getPosition()), dot);
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker marker, Point at, float dot) {
        GoogleMap.InfoWindowAdapter adapter = mMap.getInfoWindowAdapter();
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        boolean framed = window == null;
        if (window == null) {
            window = adapter != null ? adapter.getInfoContents(marker) : null;
        }
        if (window == null) {
            window = defaultContents(marker);
        }
        window.measure(MeasureSpec.makeMeasureSpec(Math.max(1, getWidth() - (int) (32 * mDensity)), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = window.getMeasuredWidth(), h = window.getMeasuredHeight();
        window.layout(0, 0, w, h);
        float pad = framed ? 8 * mDensity : 0;
        float left = Math.max(pad, Math.min(at.x - w / 2f, getWidth() - w - pad));
        float gap = dot + pad + 4 * mDensity;
        // Above the dot, or below it when there is no room above.
        float top = at.y - gap - h >= pad ? at.y - gap - h : at.y + gap;
        if (framed) {
            mPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(left - pad, top - pad, left + w + pad, top + h + pad, pad, pad, mPaint);
        }
        canvas.save();
        canvas.translate(left, top);
        window.draw(canvas);
        canvas.restore();
    }

    private View defaultContents(Marker marker) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        box.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            box.addView(snippet);
        }
        return box;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = mMap.getProjection();
            float reach = 24 * mDensity;
            Marker hit = null;
            double best = Double.MAX_VALUE;
            for (Marker marker : mMap.getMarkers()) {
                Point p = projection.toScreenLocation(marker.getPosition());
                double d = Math.hypot(p.x - event.getX(), p.y - event.getY());
                if (d <= reach && d < best) {
                    best = d;
                    hit = marker;
                }
            }
            if (hit != null) {
                mMap.onMarkerTapped(hit);
            } else {
                mMap.onMapTapped();
            }
        }
        return true;
    }
}
