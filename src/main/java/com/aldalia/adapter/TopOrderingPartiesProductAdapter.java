/*
 * Binds product-level top-ordering-party records to list rows, showing party name, balance, amount
 * and quantity. A row is inflated on first use and afterwards recycled, with its four TextViews
 * kept in a ViewHolder stored as the view's tag. The list given to the constructor is shared with
 * ArrayAdapter and also read through listItems by getCount and getView.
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

import com.aldalia.datasets.TopOrderingPartiesProductModel;
import com.aldalia.mis.R;

import java.util.List;

public class TopOrderingPartiesProductAdapter extends ArrayAdapter<TopOrderingPartiesProductModel> {
    /**
     * Cast to Activity in getView for its LayoutInflater, so passing a non-Activity Context fails
     * on the first row.
     */
    private Context context;
    private int layoutResourceId;
    private List<TopOrderingPartiesProductModel> listItems;

    public TopOrderingPartiesProductAdapter(@NonNull Context context, @LayoutRes int layoutResourceId, @NonNull List<TopOrderingPartiesProductModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {

        // The qualified name refers to the same private nested ViewHolder declared below.
        TopOrderingPartiesProductAdapter.ViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // The layout inflated is the one named here; attachToRoot false leaves adding the row
            // to the list.
            view = inflater.inflate(R.layout.row_layout_top_ordering_parties_product, viewGroup, false);
            viewHolder = new TopOrderingPartiesProductAdapter.ViewHolder();
            viewHolder.txtPrtName = (TextView) view.findViewById(R.id.txtpartyName_TOP_Product);
            viewHolder.txtBal = (TextView) view.findViewById(R.id.txtBalance_TOP_Product);
            viewHolder.txtAmt = (TextView) view.findViewById(R.id.txtAmount_TOP_Product);
            viewHolder.txtQty = (TextView) view.findViewById(R.id.txtQty_TOP_Product);

            // Later calls reach the holder through this tag instead of looking the views up again.
            view.setTag(viewHolder);

        } else {
            viewHolder = (TopOrderingPartiesProductAdapter.ViewHolder) view.getTag();
        }

        // Errors while binding are printed and swallowed, so getView still returns the row.
        try {

            viewHolder.txtPrtName.setText(listItems.get(i).getPartyName());
            // String.valueOf turns balance, amount and quantity into text, since a plain int
            // passed to setText is treated as a resource id.
            viewHolder.txtBal.setText(String.valueOf(listItems.get(i).getBalance()));
            viewHolder.txtAmt.setText(String.valueOf(listItems.get(i).getAmount()));
            viewHolder.txtQty.setText(String.valueOf(listItems.get(i).getQty()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private class ViewHolder {
        TextView txtPrtName, txtBal, txtAmt, txtQty;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
