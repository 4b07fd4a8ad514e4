/*
 * Lists parties with a balance, a day count and an amount on each row, inflated from
 * row_layout_nsi_party whatever layout id the constructor got. A recycled row brings its holder
 * through the view tag, so findViewById runs once per row view. The record's fields are copied
 * into the four text views inside a try block, and any exception there is printed rather than
 * thrown, which leaves the row partly filled.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldalia.datasets.NotSoldInPartyModel;
import com.aldalia.mis.R;

import java.util.List;

public class NotSoldInPartyAdapter extends ArrayAdapter<NotSoldInPartyModel> {
    private Context context;
    private int layoutResourceId;
    private List<NotSoldInPartyModel> listItems;

    public NotSoldInPartyAdapter(Context context, int layoutResourceId, List<NotSoldInPartyModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            // The context must be an Activity for this cast.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_layout_nsi_party, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtPrtName = convertView.findViewById(R.id.txtpartyName_NSI_Party);
            viewHolder.txtBal = convertView.findViewById(R.id.txtBal_NSI_Party);
            viewHolder.txtDays = convertView.findViewById(R.id.txtDays_NSI_Party);
            viewHolder.txtAmt = convertView.findViewById(R.id.txtAmount_NSI_Party);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            viewHolder.txtPrtName.setText(listItems.get(position).getPrtName());
            viewHolder.txtBal.setText(listItems.get(position).getBal());
            // Days goes through String.valueOf, so a number shows as its decimal text, for example
            // 45 as "45". The other three fields are passed to setText as they are.
            viewHolder.txtDays.setText(String.valueOf(listItems.get(position).getDays()));
            viewHolder.txtAmt.setText(listItems.get(position).getAmt());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    private class ViewHolder {
        TextView txtPrtName, txtBal, txtDays, txtAmt;
    }
}
