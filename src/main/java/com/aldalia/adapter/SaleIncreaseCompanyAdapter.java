/*
 * Shows company sale-increase records as rows with a party name, current sale, old sale and
 * increase percent. getView inflates its own fixed row layout when it has no recycled row. It
 * keeps the four text views in a ViewHolder tagged on that row, so later binds only set text. The
 * list passed to the constructor is shared with ArrayAdapter and read directly for both the row
 * count and each row's data.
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

import com.aldalia.datasets.SaleIncreaseCompanyModel;
import com.aldalia.mis.R;

import java.util.List;

public class SaleIncreaseCompanyAdapter extends ArrayAdapter<SaleIncreaseCompanyModel> {

    /**
     * Must be an Activity, because getView casts it for the inflater.
     */
    private Context context;
    private int layoutResourceId;

    private List<SaleIncreaseCompanyModel> listItems;
    public SaleIncreaseCompanyAdapter(@NonNull Context context, @LayoutRes int resource,
                                      @NonNull List<SaleIncreaseCompanyModel> objects) {
        super(context, resource, objects);
        this.context=context;
        this.layoutResourceId=resource;
        this.listItems=objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        final View row;
        if (convertView == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            // Uses this fixed layout, not the constructor's resource. The ids below must be in it,
            // or their holder fields are null.
            row = vi.inflate(R.layout.row_layout_sale_increase_company, parent, false);
            holder = new ViewHolder();

            holder.pName= (TextView) row.findViewById(R.id.txtpartyNameSI_company);
            holder.cSale=(TextView) row.findViewById(R.id.txtpartyCurrentSaleSI_company);
            holder.oSale=(TextView) row.findViewById(R.id.txtpartyOldtSaleSI_company);
            holder.incrPer=(TextView) row.findViewById(R.id.txtpartyIncreasePerSI_company);


            row.setTag(holder);
        } else {
            row = convertView;
            // The tag holds the ViewHolder set when this row was first inflated.
            holder = (ViewHolder) row.getTag();
        }

        // An exception while binding, such as from a missing view or an index past the end, is
        // printed, and the row is still returned. It shows text set before the failure or left
        // from its earlier use.
        try{

            holder.pName.setText(listItems.get(position).getPartyName());
            holder.cSale.setText(listItems.get(position).getCurrentSale());
            holder.oSale.setText(listItems.get(position).getOldSale());
            holder.incrPer.setText(listItems.get(position).getIncrPercent());

        }
        catch (Exception e){
            e.printStackTrace();

        }

        return row;


    }

    @Override
    public int getCount() {
        // Size of the same list that getView indexes; an empty list gives no rows.
        return listItems.size();
    }

    private class ViewHolder{
        TextView pName;
        TextView cSale;
        TextView oSale;
        TextView incrPer;

    }
}
