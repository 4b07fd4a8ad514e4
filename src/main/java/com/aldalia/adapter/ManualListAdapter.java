/*
 * Lists manual collection entries as rows with the party name, a line combining amount and
 * collection date, and a status label. Each row is inflated from the constructor's layout id only
 * when no recycled view is given; otherwise the holder saved in the view tag supplies the text
 * views. Every row's status reads "Pending", because getView sets no other value.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.ManualListModel;
import com.aldalia.mis.R;

import java.util.List;

public class ManualListAdapter extends ArrayAdapter<ManualListModel> {
    private Context context;
    private  int layoutResourceId;
    private List<ManualListModel> listItems;

    public ManualListAdapter(Context context, int layoutResourceId, List<ManualListModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context=context;
        this.layoutResourceId = layoutResourceId;
        this.listItems=listItems;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            // The context must be an Activity for this cast, and the layout must hold the four ids
            // looked up below.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvCollParty = (TextView) convertView.findViewById(R.id.tvCollParty);
            viewHolder.tvBillno = (TextView) convertView.findViewById(R.id.tvBillno);
            viewHolder.tvTagListStatus = (TextView) convertView.findViewById(R.id.tvTagListStatus);
            viewHolder.tvTagCollDate = (TextView) convertView.findViewById(R.id.tvTagCollDate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvCollParty.setText(listItems.get(position).getPartyName().toString());
        // An amount of 500 gives "Amount: 500, Date: " followed by the collection date text. A
        // null party name or date throws from toString.
        viewHolder.tvBillno.setText("Amount: "+listItems.get(position).getAmount() +", Date: "+listItems.get(position).getCollectionDate().toString());
        viewHolder.tvTagListStatus.setText("Pending");
        viewHolder.tvTagListStatus.setText("Pending");
        return convertView;

    }

    public static class ViewHolder {
        TextView tvCollParty;
        TextView tvBillno;
        TextView tvTagListStatus;
        TextView tvTagCollDate;

    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
