/*
 * Binds a list of area-level top-ordering-party records to list rows, showing each record's party
 * name, amount and bill as text. The list given to the constructor is handed to ArrayAdapter and
 * also kept in listItems, which getCount and getView read. Each row view is inflated once and then
 * reused through a ViewHolder stored in the view's tag.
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

import com.aldalia.datasets.TopOrderingPartiesAreaModel;
import com.aldalia.mis.R;

import java.util.List;

public class TopOrderingPartiesAreaAdapter extends ArrayAdapter<TopOrderingPartiesAreaModel> {
    /**
     * Must be an Activity, because getView casts it to get the Activity's LayoutInflater; any
     * other Context throws ClassCastException on the first row.
     */
    private Context context;
    private int layoutResourceId;
    private List<TopOrderingPartiesAreaModel> listItems;

    public TopOrderingPartiesAreaAdapter(@NonNull Context context, @LayoutRes int layoutResourceId, @NonNull List<TopOrderingPartiesAreaModel> listItems) {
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
            // The row layout is the one named here, not the id passed to the constructor;
            // attachToRoot false takes layout params from the parent while leaving the adding of
            // the row to the list itself.
            view = inflater.inflate(R.layout.row_layout_top_ordering_parties_area, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.txtPrtName = (TextView) view.findViewById(R.id.txtpartyName_TOP_Area);
            viewHolder.txtAmt = (TextView) view.findViewById(R.id.txtAmount_TOP_Area);
            viewHolder.txtBill = (TextView) view.findViewById(R.id.txtBill_TOP_Area);

            // Keeping the holder in the tag lets recycled rows skip findViewById on later calls.
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Errors while reading the item or setting text are printed, not thrown, so the row is
        // still returned with whatever text it already held.
        try {

            viewHolder.txtPrtName.setText(listItems.get(i).getPartyName());
            // String.valueOf turns the numbers into text; a bare int passed to setText would be
            // looked up as a string resource id.
            viewHolder.txtAmt.setText(String.valueOf(listItems.get(i).getAmount()));
            viewHolder.txtBill.setText(String.valueOf(listItems.get(i).getBill()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private class ViewHolder {
        TextView txtPrtName, txtAmt, txtBill;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
