/*
 * Lists party records, showing each one's name, address and balance on a row inflated from the
 * constructor's layout id. getView reuses recycled rows through a holder kept in the view's tag,
 * then fills the three text views from the record at the position. getCount reads the size of the
 * list passed in.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.mis.R;

import java.util.List;

public class ItemSearchAdapter extends ArrayAdapter<PartyMasterModel> {
    private Context context;
    private int layoutResourceId;
    private List<PartyMasterModel> listItems;

    public ItemSearchAdapter(Context context, int layoutResourceId, List<PartyMasterModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            // The context must be an Activity for this cast. The layout must contain tvparty,
            // tvaddress and tvbalance, or the setText calls below throw a NullPointerException.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.tvparty);
            viewHolder.itemDetail = (TextView) convertView.findViewById(R.id.tvaddress);
            viewHolder.tvbalance = (TextView) convertView.findViewById(R.id.tvbalance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The name is trimmed and each run of spaces becomes one space, so "  North   Depot "
        // shows as "North Depot".
        viewHolder.itemName.setText(listItems.get(position).getName().toString().trim().replaceAll(" +", " "));
        viewHolder.itemDetail.setText(listItems.get(position).getAddress().toString());
        viewHolder.tvbalance.setText(listItems.get(position).getBalance().toString());
        return convertView;

    }

    public static class ViewHolder {
        TextView itemName;
        TextView itemDetail;
        TextView tvbalance;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
