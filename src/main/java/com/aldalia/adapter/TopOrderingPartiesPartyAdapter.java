/*
 * Binds party-level top-ordering-party records to list rows with four text fields: party name,
 * balance, amount and bill. Rows are created from a fixed layout the first time and then reused,
 * with their TextViews held in a ViewHolder attached as the view's tag. The list passed at
 * construction is kept by both ArrayAdapter and listItems, and getCount and getView read
 * listItems.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldalia.datasets.TopOrderingPartiesPartyModel;
import com.aldalia.mis.R;

import java.util.List;

public class TopOrderingPartiesPartyAdapter extends ArrayAdapter<TopOrderingPartiesPartyModel> {
    /**
     * getView casts this to Activity to get its LayoutInflater, so only an Activity works here.
     */
    private Context context;
    private int layoutResourceId;
    private List<TopOrderingPartiesPartyModel> listItems;

    public TopOrderingPartiesPartyAdapter(@NonNull Context context, @LayoutRes int layoutResourceId, @NonNull List<TopOrderingPartiesPartyModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // attachToRoot false gives the row the parent's layout params without adding it, which
            // the list does itself.
            view = inflater.inflate(R.layout.row_layout_top_ordering_parties_party, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.txtPrtName = (TextView) view.findViewById(R.id.txtpartyName_TOP_Party);
            viewHolder.txtBal = (TextView) view.findViewById(R.id.txtBalance_TOP_Party);
            viewHolder.txtAmt = (TextView) view.findViewById(R.id.txtAmount_TOP_Party);
            viewHolder.txtBill = (TextView) view.findViewById(R.id.txtBill_TOP_Party);

            // The holder in the tag saves four findViewById lookups on each reused row.
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A failure reading or setting position i is printed; the row is still returned, possibly
        // showing a recycled row's old values.
        try {

            viewHolder.txtPrtName.setText(listItems.get(i).getPartyName());
            // Balance, amount and bill pass through String.valueOf so setText receives text rather
            // than an int that would be taken as a resource id.
            viewHolder.txtBal.setText(String.valueOf(listItems.get(i).getBalance()));
            viewHolder.txtAmt.setText(String.valueOf(listItems.get(i).getAmount()));
            viewHolder.txtBill.setText(String.valueOf(listItems.get(i).getBill()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private class ViewHolder {
        TextView txtPrtName, txtBal, txtAmt, txtBill;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
