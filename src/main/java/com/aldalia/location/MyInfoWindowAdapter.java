package com.aldalia.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.aldalia.mis.R;

/**
 * Supplies only the body of a marker's info window; the map draws its default frame around it.
 */
public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final View myContentsView;

	public MyInfoWindowAdapter(Context mContext) {
		myContentsView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_info_contents, null);
	}

	@Override
	public View getInfoContents(Marker marker) {

		// One view, inflated once in the constructor, is returned for every marker, so each call
		// sets its title to this marker's.
		TextView tvTitle = ((TextView) myContentsView.findViewById(R.id.title));
		tvTitle.setText(marker.getTitle());

		return myContentsView;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Null makes the map keep its default frame and ask getInfoContents for the body.
		return null;
	}
}
