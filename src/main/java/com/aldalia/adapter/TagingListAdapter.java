/*
 * Shows tagging records with their tag number, total amount and payment date, and a status label.
 * A status of "0" displays Pending, and "1" displays Done in red. Rows are recycled through a
 * ViewHolder stored in each view's tag. Every value is read from the model at the requested
 * position in the constructor's list.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.TagingListModel;
import com.aldalia.mis.R;

import java.util.List;

public class TagingListAdapter extends ArrayAdapter<TagingListModel> {
    private int layoutResourceId;
    private Context context;
    private List<TagingListModel> listItems;


   public TagingListAdapter(Context context, int layoutResourceId, List<TagingListModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows are inflated and given a holder for their four text views, while recycled rows
        // take the holder from the tag.
        if (convertView == null) {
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
        // A null tag number makes toString throw here.
        holder.tvCollParty.setText("Tag No "+listItems.get(position).getTAGNO().toString());
        // replaceAll(" ", "") removes every space from the amount, so "1 250.00" becomes
        // "1250.00", and the payment date is appended after it.
        holder.tvBillno.setText("Total Amount: "+listItems.get(position).getRCPTAMT().toString().replaceAll(" ", "")+", Date: "+listItems.get(position).getPYMNTDATE().toString());

        // The status compare ignores case and matches only the exact strings "0" and "1".
        if (listItems.get(position).getSTATUS().toString().equalsIgnoreCase("0"))
            holder.tvTagListStatus.setText("Pending");
        // For status "1" the label reads Done and its text color is set to red.
        if (listItems.get(position).getSTATUS().toString().equalsIgnoreCase("1")) {
            holder.tvTagListStatus.setText("Done");
            holder.tvTagListStatus.setTextColor(Color.RED);
        }

        return convertView;
    }

    /**
     * The count is the size of the constructor's list.
     */
    @Override
    public int getCount() {
       return  listItems.size();
    }

    public static class ViewHolder {
        TextView tvCollParty, tvBillno, tvTagListStatus, tvTagCollDate;


    }

}
