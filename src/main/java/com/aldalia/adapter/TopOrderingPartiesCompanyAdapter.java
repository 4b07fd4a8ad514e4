/*
 * Binds company-level top-ordering-party records to list rows, showing party name, amount and bill
 * for each position. Rows are inflated from a fixed layout and reused through a ViewHolder kept in
 * each view's tag. Inflation and binding each sit in their own try block, so their exceptions are
 * printed instead of leaving getView.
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

import com.aldalia.datasets.TopOrderingPartiesCompanyModel;
import com.aldalia.mis.R;

import java.util.List;

public class TopOrderingPartiesCompanyAdapter extends ArrayAdapter<TopOrderingPartiesCompanyModel> {
    /**
     * Cast to Activity in getView to reach its LayoutInflater, so it has to be an Activity.
     */
    private Context context;
    private int layoutResourceId;
    private List<TopOrderingPartiesCompanyModel> listItems;

    public TopOrderingPartiesCompanyAdapter(@NonNull Context context, @LayoutRes int layoutResourceId, @NonNull List<TopOrderingPartiesCompanyModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {

        // Starts as null because it is only assigned inside the try below, and Java requires a
        // definite assignment before use after the if.
        ViewHolder viewHolder = null;

        if (view == null) {
            // A failure while inflating or finding the three TextViews is printed here rather than
            // passed to the caller.
            try{
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.row_layout_top_ordering_parties_company, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.pName = (TextView) view.findViewById(R.id.txtpartyName_TOP_Company);
                viewHolder.amount = (TextView) view.findViewById(R.id.txtAmount_TOP_Company);
                viewHolder.bill = (TextView) view.findViewById(R.id.txtBill_TOP_Company);

                // The tag carries the holder, so a recycled view arrives with its TextViews
                // already found.
                view.setTag(viewHolder);

            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        try {

            viewHolder.pName.setText(listItems.get(i).getPartyName());
            // Amount and bill are converted with String.valueOf so setText gets text, not a
            // resource id.
            viewHolder.amount.setText(String.valueOf(listItems.get(i).getAmount()));
            viewHolder.bill.setText(String.valueOf(listItems.get(i).getBill()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private class ViewHolder {
        TextView pName, amount, bill;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
