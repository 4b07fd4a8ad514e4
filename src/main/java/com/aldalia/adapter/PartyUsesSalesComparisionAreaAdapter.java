/*
 * Lists PartyUsesSalesComparisionAreaModel items, showing party name, two amounts and growth as
 * text straight from the getters. Rows are always inflated from R.layout.row_layout_pusc_area; the
 * layout id given to the constructor is stored and passed to ArrayAdapter, but getView does not
 * use it. Rows are recycled through a ViewHolder kept in the tag, and the context must be an
 * Activity.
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

import com.aldalia.datasets.PartyUsesSalesComparisionAreaModel;
import com.aldalia.mis.R;

import java.util.List;

public class PartyUsesSalesComparisionAreaAdapter extends ArrayAdapter<PartyUsesSalesComparisionAreaModel> {


    /**
     * Cast to Activity in getView for its layout inflater.
     */
    private Context context;
    private List<PartyUsesSalesComparisionAreaModel> listItems;
    private int layoutResourceId;

    public PartyUsesSalesComparisionAreaAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<PartyUsesSalesComparisionAreaModel> objects) {
        super(context, resource, objects);
        this.context = context;
        layoutResourceId = resource;
        listItems = objects;
    }

    private class ViewHolder {
        TextView txtPrtName, txtAmountOne, txtAmountTwo, txtGrowth;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        View row = convertView;
        // A row is inflated and its four views looked up only when nothing is offered for
        // recycling.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.row_layout_pusc_area, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtPrtName = row.findViewById(R.id.txtPartyName_PUSC_Area);
            viewHolder.txtAmountOne = row.findViewById(R.id.txtAmount1_PUSC_Area);
            viewHolder.txtAmountTwo = row.findViewById(R.id.txtAmount2_PUSC_Area);
            viewHolder.txtGrowth = row.findViewById(R.id.txtGrowth_PUSC_Area);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        // An exception here is only printed, and the row is returned with whatever text it already
        // had.
        try {
            viewHolder.txtPrtName.setText(listItems.get(position).getPartyName());
            viewHolder.txtAmountOne.setText(listItems.get(position).getAmountOne());
            viewHolder.txtAmountTwo.setText(listItems.get(position).getAmountTwo());
            viewHolder.txtGrowth.setText(listItems.get(position).getGrowth());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return row;
    }

    /**
     * Counts the list kept in this class, the same list ArrayAdapter received in the constructor.
     */
    @Override
    public int getCount() {
        return listItems.size();
    }
}
