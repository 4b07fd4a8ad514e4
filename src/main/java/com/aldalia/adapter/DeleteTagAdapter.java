/*
 * Lists DelArrayTag entries with a checkbox on each row and keeps each entry's box flag in step
 * with its checkbox. getView fills the party group, tag id, date and tag number, then wires the
 * checkbox to a shared listener that finds the entry through the position stored in the checkbox
 * tag. getBox then walks listItems and returns the entries whose flag is set, in list order.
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

import com.aldalia.datasets.DelArrayTag;
import com.aldalia.mis.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteTagAdapter extends ArrayAdapter<DelArrayTag> {

    public static class ViewHolder {
        TextView itemName, itemDetail, tvbalance;

    }

    private Context context;
    private List<DelArrayTag> listItems;
    private int layoutResourceId;

    public DeleteTagAdapter(Context context, int resource, List<DelArrayTag> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResourceId = resource;
        this.listItems = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemName = (TextView) row.findViewById(R.id.tvListParty);
            viewHolder.itemDetail = (TextView) row.findViewById(R.id.tvPartyListDetail);
            viewHolder.tvbalance = (TextView) row.findViewById(R.id.tvListStatus);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        // The entry is read through ArrayAdapter.getItem rather than from listItems directly.
        DelArrayTag q =  getProduct(position);

        viewHolder.itemName.setText(q.Partygroup);
        viewHolder.itemDetail.setText("Tag Id: " + q.oNo + ", Date: "+q.Date );
        viewHolder.tvbalance.setText("TagNo: " + q.tagNo );

        // The checkbox is looked up on every bind instead of being cached in the ViewHolder.
        CheckBox cbBox = (CheckBox) row.findViewById(R.id.cbBox);
        // The listener and the position tag are set before setChecked. When the change fires, it
        // then writes the entry's own box value back to that entry. If the tag were set later, a
        // recycled checkbox would write into the entry it showed before.
        cbBox.setOnCheckedChangeListener(myCheckChangList);
        cbBox.setTag(position);
        cbBox.setChecked(q.box);

        return row;
    }


    /**
     * One listener instance serves every row. It knows which entry to update only from the Integer
     * position in the checkbox tag.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getProduct((Integer)buttonView.getTag()).box=isChecked;
        }
    };

    DelArrayTag getProduct(int position) {
        return getItem(position);
    }

    /**
     * Builds a new list each call holding the entries whose box flag is true. It returns an empty
     * list when none are checked.
     */
    public ArrayList<DelArrayTag> getBox() {
        ArrayList<DelArrayTag> box = new ArrayList<DelArrayTag>();
        for (DelArrayTag p : listItems) {
            if (p.box)
                box.add(p);
        }
        return box;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * The row id is simply the position, so ids move when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
