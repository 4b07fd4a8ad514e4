/*
 * Fills company-and-area top-ordering-party rows with each record's party name, amount and bill.
 * The constructor list is shared with ArrayAdapter and read directly by getCount and getView. A
 * row is inflated only when no view is offered for reuse; otherwise its ViewHolder is taken from
 * the view's tag and only the text is reset.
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

import com.aldalia.datasets.TopOrderingPartiesCompanyAreaModel;
import com.aldalia.mis.R;

import java.util.List;

public class TopOrderingPartiesCompanyAreaAdapter extends ArrayAdapter<TopOrderingPartiesCompanyAreaModel> {
    /**
     * Needs to be an Activity, since getView casts it to obtain the inflater.
     */
    private Context context;
    private int resourceLayoutId;
    private List<TopOrderingPartiesCompanyAreaModel> listItems;

    public TopOrderingPartiesCompanyAreaAdapter(@NonNull Context context, @LayoutRes int resourceLayoutId, @NonNull List<TopOrderingPartiesCompanyAreaModel> listItems) {
        super(context, resourceLayoutId, listItems);
        this.context = context;
        this.resourceLayoutId = resourceLayoutId;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflates the layout named here; resourceLayoutId is stored but this call does not
            // read it.
            view = inflater.inflate(R.layout.row_layout_top_ordering_parties_company_area, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.pName = (TextView) view.findViewById(R.id.txtpartyName_TOP_Company_Area);
            viewHolder.amount = (TextView) view.findViewById(R.id.txtAmount_TOP_Company_Area);
            viewHolder.bill = (TextView) view.findViewById(R.id.txtBill_TOP_Company_Area);

            // Storing the holder in the tag is what lets the else branch recover it from a
            // recycled row.
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Any exception while binding position i is printed and the view is still returned.
        try {

            viewHolder.pName.setText(listItems.get(i).getPartyName());
            // String.valueOf makes numeric fields into text before setText.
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
