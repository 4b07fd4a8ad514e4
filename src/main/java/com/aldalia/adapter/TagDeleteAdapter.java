/*
 * Lists tags for deletion as checkable rows showing party, bill number and tag number. Each
 * DelTag's box field holds its tick state. One shared listener updates that field for the position
 * stored in the checkbox's tag, and getBox collects the ticked tags. Rows are recycled through a
 * ViewHolder, so the checkbox is retagged before its state is restored.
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

import com.aldalia.datasets.DelTag;
import com.aldalia.mis.R;

import java.util.ArrayList;
import java.util.List;

public class TagDeleteAdapter extends ArrayAdapter<DelTag> {
    private int layoutResourceId;
    private Context context;
    private List<DelTag> listItems;


   public TagDeleteAdapter(Context context, int layoutResourceId, List<DelTag> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        TagDeleteAdapter.ViewHolder holder;

        // When no recycled row is given, one is inflated from the constructor's layout and its
        // three text views are cached.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = (inflater.inflate(layoutResourceId, parent, false));

            holder = new TagDeleteAdapter.ViewHolder();
            holder.tvTagName=  convertView.findViewById(R.id.tvTagName);
            holder.tvTagBill =  convertView.findViewById(R.id.tvTagBill);
            holder.tvTagNo=  convertView.findViewById(R.id.tvTagNo);

            convertView.setTag(holder);
        } else {
            holder = (TagDeleteAdapter.ViewHolder) convertView.getTag();
        }
        DelTag product = getProduct(position);
        // Party, bill and tag values come from public fields on DelTag, and the bill and tag
        // values get literal labels.
        holder.tvTagName.setText(product.Partyname);
        holder.tvTagBill.setText("Bill no: "+product.BillNo);
        holder.tvTagNo.setText("Tag No: "+product.tagNo);
        // The checkbox is found again on each call because the holder does not cache it.
        CheckBox box=(CheckBox) convertView.findViewById(R.id.cbTagBox);
        // The order matters here. The listener and tag are set first, so the event fired by
        // setChecked writes to the model at this position and not to the row's previous one.
        box.setOnCheckedChangeListener(myCheckChangList);
        box.setTag(position);
        box.setChecked(product.box);

        return convertView;
    }

    /**
     * This single instance serves every row. The box's Integer tag picks which model gets the new
     * state.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            getProduct((Integer) compoundButton.getTag()).box=isChecked;
        }
    };
    /**
     * This fetches through ArrayAdapter's getItem, which requires a valid position.
     */
    DelTag getProduct(int position)
    {
        return getItem(position);
    }


    /**
     * It returns a new list of the tags whose box is true, kept in list order. The list is empty
     * when none are ticked.
     */
    public ArrayList<DelTag> getBox() {

        ArrayList<DelTag> box = new ArrayList<DelTag>();
        for (DelTag p : listItems)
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
     * The row id is simply the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        TextView tvTagName, tvTagBill, tvTagNo;


    }

}
