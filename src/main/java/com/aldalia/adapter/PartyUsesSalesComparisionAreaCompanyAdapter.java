/*
 * Lists PartyUsesSalesComparisionAreaCompanyModel items, showing party name, two amounts and
 * growth as text straight from the getters. Rows always come from
 * R.layout.row_layout_pusc_company_area rather than the layout id given to the constructor. A
 * ViewHolder kept in each row's tag spares repeated view lookups, and the context must be an
 * Activity for the inflater cast.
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

import com.aldalia.datasets.PartyUsesSalesComparisionAreaCompanyModel;
import com.aldalia.mis.R;

import java.util.List;

public class PartyUsesSalesComparisionAreaCompanyAdapter extends ArrayAdapter<PartyUsesSalesComparisionAreaCompanyModel> {

    private Context context;
    private List<PartyUsesSalesComparisionAreaCompanyModel> listItems;
    private int layoutResourceId;

    public PartyUsesSalesComparisionAreaCompanyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<PartyUsesSalesComparisionAreaCompanyModel> objects) {
        super(context, resource, objects);

        this.context = context;
        this.layoutResourceId = resource;
        this.listItems = objects;
    }

    private class ViewHolder{
        TextView pName,amount1, amount2, growth;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        View row = convertView;
        // Inflating and the findViewById lookups run only for a row that is new; a recycled row
        // brings its holder back from the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.row_layout_pusc_company_area, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.pName = row.findViewById(R.id.txtPartyName_PUSC_Company_Area);
            viewHolder.amount1 = row.findViewById(R.id.txtAmount1_PUSC_Company_Area);
            viewHolder.amount2 = row.findViewById(R.id.txtAmount2_PUSC_Company_Area);
            viewHolder.growth = row.findViewById(R.id.txtGrowth_PUSC_Company_Area);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        // A failure while setting text is printed, and the row still goes back with the text it
        // already had.
        try {
            viewHolder.pName.setText(listItems.get(position).getPartyName());
            viewHolder.amount1.setText(listItems.get(position).getAmountOne());
            viewHolder.amount2.setText(listItems.get(position).getAmountTwo());
            viewHolder.growth.setText(listItems.get(position).getGrowth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * ArrayAdapter counts the list it received in the constructor, the same list indexed in
     * getView.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }
}
