/*
 * Lists parties with their name, balance and cross-limit amount, one per row. Rows are always
 * inflated from row_layout_cross_limit_party, whatever layout id the constructor got, and a
 * recycled row brings its holder through the view tag. Binding runs inside a try block, so an
 * exception from a record stops filling that row and is printed instead of propagating.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldalia.datasets.LimitCrossPartyModel;
import com.aldalia.mis.R;

import java.util.List;

public class LimitCrossPartyAdapter extends ArrayAdapter<LimitCrossPartyModel> {

    private Context context;
    private int layoutResourceId;
    private List<LimitCrossPartyModel> listItems;

    public LimitCrossPartyAdapter(@NonNull Context context, @LayoutRes int layoutResourceId, @NonNull List<LimitCrossPartyModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            // The context must be an Activity for this cast.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_layout_cross_limit_party, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtPrtName = convertView.findViewById(R.id.txtpartyName_CrossLimit);
            viewHolder.txtBal = convertView.findViewById(R.id.txtBal_CrossLimit);
            viewHolder.txtCLimit = convertView.findViewById(R.id.txtAmount_CrossLimit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            viewHolder.txtPrtName.setText(listItems.get(position).getPartyName());
            // String.valueOf gives text for the balance whatever its type. If the balance is an
            // object and null, the text reads "null".
            viewHolder.txtBal.setText(String.valueOf(listItems.get(position).getBalance()));
            viewHolder.txtCLimit.setText(listItems.get(position).getcLimit());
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

        TextView txtPrtName, txtBal, txtCLimit;

    }
}
