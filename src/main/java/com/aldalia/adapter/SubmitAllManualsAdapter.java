/*
 * Shows manual collection entries as checkable rows with party, date and amount. It also gathers
 * the entries the user has ticked. The tick state lives on each model's box field. The single
 * shared listener writes a checkbox change back to the model whose position is stored in that
 * checkbox's tag. getBox later scans the list for models whose box is true. Because recycled rows
 * move their checkbox between positions, getView has to retag the box before restoring its checked
 * state.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.aldalia.datasets.ManualSubmitArrayModel;
import com.aldalia.mis.R;

import java.util.ArrayList;
import java.util.List;

public class SubmitAllManualsAdapter extends ArrayAdapter<ManualSubmitArrayModel> {
    private int layoutResourceId;
    private Context context;
    private List<ManualSubmitArrayModel> listItems;


   public SubmitAllManualsAdapter(Context context, int layoutResourceId, List<ManualSubmitArrayModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        SubmitAllManualsAdapter.ViewHolder holder;

        // Only fresh rows are inflated and given a holder. Recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = (inflater.inflate(layoutResourceId, parent, false));

            holder = new SubmitAllManualsAdapter.ViewHolder();
            holder.itemName=  convertView.findViewById(R.id.tvListParty);
            holder.itemDetail =  convertView.findViewById(R.id.tvPartyListDetail);
            holder.tvbalance=  convertView.findViewById(R.id.tvListStatus);

            convertView.setTag(holder);
        } else {
            holder = (SubmitAllManualsAdapter.ViewHolder) convertView.getTag();
        }

        ManualSubmitArrayModel product = getProduct(position);
        holder.itemName.setText(product.PartyName);
        holder.itemDetail.setText("Date: "+product.CollectionDate);
        // Concatenating with an empty string makes the amount text, so a value of 250 is shown as
        // "250" and not looked up as a resource id.
        holder.tvbalance.setText(""+product.Amount);
        // The checkbox is looked up on every call because it is not cached in the holder.
        CheckBox box=(CheckBox) convertView.findViewById(R.id.cbBox);
        // The listener and the new position tag are set before setChecked. Suppose a recycled box
        // moves from position 3 to position 7. The change event from setChecked then writes to
        // model 7, not model 3.
        box.setOnCheckedChangeListener(myCheckChangList);
        box.setTag(position);
        box.setChecked(product.box);

        return convertView;
    }

    /**
     * One listener is shared by every row's checkbox. It identifies the model only through the
     * Integer position in the box's tag.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            getProduct((Integer) compoundButton.getTag()).box=isChecked;
        }
    };
    /**
     * This reads through ArrayAdapter's getItem, while getBox iterates the listItems reference.
     */
    ManualSubmitArrayModel getProduct(int position)
    {
        return getItem(position);
    }


    /**
     * Each call returns a new list holding the models whose box is true, kept in list order. If
     * nothing is ticked, it returns an empty list.
     */
    public ArrayList<ManualSubmitArrayModel> getBox() {

        ArrayList<ManualSubmitArrayModel> box = new ArrayList<ManualSubmitArrayModel>();
        for (ManualSubmitArrayModel p : listItems)
        {
            if (p.box)
                box.add(p);
        }
        return box;
    }
    @Override
    public int getCount() {
       return  listItems.size();
    }



    /**
     * The row id is the position, so it stays tied to the index and not to the entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        TextView itemName, itemDetail, tvbalance;


    }

}
