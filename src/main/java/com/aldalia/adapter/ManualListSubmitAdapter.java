/*
 * Lists manual collection entries as rows showing the amount, collection date and payment type,
 * each after a fixed label. Rows come from the constructor's layout id, inflated only when no
 * recycled view is passed, with the text views carried in a holder stored as the view tag. The
 * views hold different content than in ManualListAdapter: the party view shows the amount, the
 * bill view the date and the status view the payment type.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.ManualListModel;
import com.aldalia.mis.R;

import java.util.List;

public class ManualListSubmitAdapter extends ArrayAdapter<ManualListModel> {
    private Context context;
    private int layoutResourceId;
    private List<ManualListModel> listItems;

    public ManualListSubmitAdapter(Context context, int layoutResourceId, List<ManualListModel> listItems) {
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
            // The context must be an Activity for this cast.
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

        viewHolder.tvCollParty.setText("Amount: "+listItems.get(position).getAmount().toString());
        viewHolder.tvBillno.setText("Date: "+listItems.get(position).getCollectionDate().toString());
        // All spaces are removed, so a payment type of "Bank Transfer" shows as "By:
        // BankTransfer". A null amount, date or type throws from toString.
        viewHolder.tvTagListStatus.setText("By: "+listItems.get(position).getPaymentType().toString().replaceAll(" ",""));
        // The color is set on each bind, so the status text is dark gray on new and recycled rows
        // alike.
        viewHolder.tvTagListStatus.setTextColor(Color.DKGRAY);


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
