/*
 * Shows the parties whose billing is stopped, one row per party with its name and balance. Rows
 * are inflated from row_layout_stop_billing_party and reused through a ViewHolder kept in each
 * row's tag. getView reads the model at the requested position from the list given to the
 * constructor.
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

import com.aldalia.datasets.StopBillingPartyModel;
import com.aldalia.mis.R;

import java.util.List;

public class StopBillingPartyAdapter extends ArrayAdapter<StopBillingPartyModel> {

    /**
     * This is stored, but getView inflates row_layout_stop_billing_party rather than this
     * resource.
     */
    private int layoutResourceId;
    private Context context;
    private List<StopBillingPartyModel> listItems;

    public StopBillingPartyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<StopBillingPartyModel> objects) {
        super(context, resource, objects);

        this.context = context;
        this.layoutResourceId = resource;
        this.listItems = objects;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {


        ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity or this cast throws.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = ( inflater.inflate(R.layout.row_layout_stop_billing_party, parent, false));

            holder = new ViewHolder();

            holder.txtPrtName = (TextView) convertView.findViewById(R.id.txtpartyName_StopLimitParty);
            holder.txtBal = (TextView) convertView.findViewById(R.id.txtBalance_StopLimitParty);

            convertView.setTag(holder);

        }
        else {

            // On recycled rows the holder saved during inflation supplies the two TextViews.
            holder = (ViewHolder)convertView.getTag();

        }

        // Any exception while filling the row is printed, and the row is returned with whatever
        // text it already had.
        try {

            holder.txtPrtName.setText(listItems.get(position).getPartyName());
            // String.valueOf turns the balance into text, so a numeric balance such as 1500 is
            // shown as "1500" and not looked up as a resource id.
            holder.txtBal.setText(String.valueOf(listItems.get(position).getBalance()));
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;


    }

    /**
     * The count comes from the constructor's list reference.
     */
    @Override
    public int getCount() {
        return listItems.size();
    }

    private class ViewHolder {

        TextView txtPrtName, txtBal;

    }
}
