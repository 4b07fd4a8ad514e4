/*
 * Shows cheque detail rows, each with a cheque number, cheque date and amount, using the layout
 * passed to the constructor. The three TextViews are found once per inflated row and kept in a
 * ViewHolder on the row's tag. They are then refilled from the record at the given position on
 * each call.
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

import com.aldalia.datasets.PartyPostDatedChequeDeatilsModel;
import com.aldalia.mis.R;

import java.util.List;

public class PostDatedChequeDetailsAdapter extends ArrayAdapter<PartyPostDatedChequeDeatilsModel> {

    private Context context;
    private int layoutResourceId;
    private List<PartyPostDatedChequeDeatilsModel> listItems;

    private int[] colors = new int[] { 0xFFFFFFFF, 0xF5F5F5F5 };

    public PostDatedChequeDetailsAdapter(Context context, int layout, List<PartyPostDatedChequeDeatilsModel> listItems) {
        super(context, layout, listItems);

        this.context = context;
        this.layoutResourceId = layout;
        this.listItems = listItems;

    }
    public static class ViewHolder

    {
        TextView tvbillno,tvbilldate,billvalue;

    }
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;

        PostDatedChequeDetailsAdapter.ViewHolder holder = null;
        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

            // The cheque number goes into tvbillno, the date into tvbilldate and the amount into
            // billvalue, so the layout must contain those three ids.
            row = layoutInflater.inflate(layoutResourceId, parent, false);

            holder = new PostDatedChequeDetailsAdapter.ViewHolder();
            holder.tvbillno=row.findViewById(R.id.tvbillno);
            holder.tvbilldate=row.findViewById(R.id.tvbilldate);
            holder.billvalue=row.findViewById(R.id.billvalue);


            row.setTag(holder);
        } else {
            holder = (PostDatedChequeDetailsAdapter.ViewHolder) row.getTag();
        }

            // toString is called on each getter result, so a null field throws
            // NullPointerException, which is not caught here.
            holder.tvbillno.setText(listItems.get(position).getChqno().toString());
        holder.tvbilldate.setText(listItems.get(position).getChqdt().toString());
        holder.billvalue.setText(listItems.get(position).getAmount().toString());

        return row;
    }

    @Override
    public int getCount() {
        // Counts the list that getView indexes by position.
        return listItems.size();
    }
}
