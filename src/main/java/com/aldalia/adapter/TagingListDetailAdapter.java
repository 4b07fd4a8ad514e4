/*
 * Shows the detail rows of a tagging record, with party name, bill number with date, and receipt
 * amount. It uses the same row ids as the tagging list. getView inflates only when no recycled row
 * is offered and otherwise reuses the ViewHolder saved in the row's tag. Values are read by
 * position from the list given to the constructor.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.TagingListModel;
import com.aldalia.mis.R;

import java.util.List;

public class TagingListDetailAdapter extends ArrayAdapter<TagingListModel> {
    private int layoutResourceId;
    private Context context;
    private List<TagingListModel> listItems;


   public TagingListDetailAdapter(Context context, int layoutResourceId, List<TagingListModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView causes inflation and holder caching, and any other row reuses its
        // tagged holder.
        if (convertView == null) {
            // The context must be an Activity for this cast to work.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = (inflater.inflate(layoutResourceId, parent, false));

            holder = new ViewHolder();
            holder.tvCollParty=  convertView.findViewById(R.id.tvCollParty);
            holder.tvBillno=  convertView.findViewById(R.id.tvBillno);
            holder.tvTagListStatus =  convertView.findViewById(R.id.tvTagListStatus);
            holder.tvTagCollDate =  convertView.findViewById(R.id.tvTagCollDate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null party name throws at toString.
        holder.tvCollParty.setText(listItems.get(position).getPARTYNAME().toString());
        // All spaces are stripped from the bill number, so "A 12" becomes "A12", before the
        // payment date is appended.
        holder.tvBillno.setText("BillNo: "+listItems.get(position).getVCN().toString().replaceAll(" ", "")+", Date: "+listItems.get(position).getPYMNTDATE().toString());
        // The receipt amount goes into the view with id tvTagListStatus.
        holder.tvTagListStatus.setText((listItems.get(position).getRCPTAMT()));


        return convertView;
    }

    /**
     * The count reads the constructor's list directly.
     */
    @Override
    public int getCount() {
       return  listItems.size();
    }

    public static class ViewHolder {
        TextView tvCollParty, tvBillno, tvTagListStatus, tvTagCollDate;


    }

}
