/*
 * Lists entries with a party name, quantity, day count and amount, using row_layout_nsi_product
 * rather than the layout id given to the constructor. getView inflates only when no recycled view
 * is passed; otherwise it takes the holder from the view tag. It then fills the four text views
 * from the record at the position. Binding sits in a try block that prints any exception, so one
 * bad record leaves its row partly filled instead of failing the list.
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

import com.aldalia.datasets.NotSoldInProductModel;
import com.aldalia.mis.R;

import java.util.List;

public class NotSoldInProductAdapter extends ArrayAdapter<NotSoldInProductModel> {

    private Context context;
    private int layoutResourceId;
    private List<NotSoldInProductModel> listItems;

    public NotSoldInProductAdapter(@NonNull Context context, @LayoutRes int layoutResourceId, @NonNull List<NotSoldInProductModel> listItems) {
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
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_layout_nsi_product, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtPrtName = convertView.findViewById(R.id.txtpartyName_NSI_Product);
            viewHolder.txtQty = convertView.findViewById(R.id.txtQty_NSI_Product);
            viewHolder.txtDays = convertView.findViewById(R.id.txtDays_NSI_Product);
            viewHolder.txtAmt = convertView.findViewById(R.id.txtAmount_NSI_Product);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            viewHolder.txtPrtName.setText(listItems.get(position).getPrtName());
            viewHolder.txtQty.setText(listItems.get(position).getQty());
            // String.valueOf turns the day count into text, so 30 shows as "30". The name,
            // quantity and amount go to setText unchanged.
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

        TextView txtPrtName, txtQty, txtDays, txtAmt;

    }
}
