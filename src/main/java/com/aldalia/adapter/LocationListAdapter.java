/*
 * Feeds a RecyclerView with location records, each row showing a marker icon, name, address and
 * date-time. onCreateViewHolder inflates location_list_row, and the holder looks up its views
 * once; onBindViewHolder then copies the record at the position into them. The list is held by
 * reference, so after changing it the caller must notify the adapter for the view to refresh.
 */
package com.aldalia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalia.datasets.MarkerDetailModel;
import com.aldalia.mis.R;

import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.MyViewHolder> {

    private Context context;
    private List<MarkerDetailModel> listItems;

    public LocationListAdapter(Context context, List<MarkerDetailModel> listItems) {
        this.context = context;
        this.listItems = listItems;
        Log.d("a","a");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MarkerDetailModel item = listItems.get(position);
        // The icon is set on every bind, so a recycled holder always shows the location icon
        // whatever it showed before.
        holder.iv_location_marker.setImageResource(R.drawable.location_icon);
        holder.tv_location_name.setText(item.getName());
        holder.tv_location_address.setText(item.getAddress());
        holder.tv_location_date_time.setText(item.getDateTime());
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_location_marker;
        private TextView tv_location_name, tv_location_address, tv_location_date_time;

        /**
         * The views are found once per holder here, so binding only has to set values.
         */
        public MyViewHolder(View view) {
            super(view);
            iv_location_marker = view.findViewById(R.id.iv_location_marker);
            tv_location_name = view.findViewById(R.id.tv_location_name);
            tv_location_address = view.findViewById(R.id.tv_location_address);
            tv_location_date_time = view.findViewById(R.id.tv_location_date_time);
        }
    }
}
