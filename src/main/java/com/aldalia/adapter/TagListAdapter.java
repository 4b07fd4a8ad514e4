/*
 * Shows post-dated cheque records as rows of three text fields. Each field is taken from the model
 * at the requested position and normalised for spacing. Fresh rows are inflated from the
 * constructor's layout, and recycled ones reuse a ViewHolder from their tag. The count is the size
 * of the list passed to the constructor.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.PartyPostDatedChequeModel;
import com.aldalia.mis.R;

import java.util.List;

public class TagListAdapter extends ArrayAdapter<PartyPostDatedChequeModel> {
    private int layoutResourceId;
    private Context context;
    private List<PartyPostDatedChequeModel> listItems;


   public TagListAdapter(Context context, int layoutResourceId, List<PartyPostDatedChequeModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a null convertView leads to inflation. Otherwise the cached holder is reused.
        if (convertView == null) {
            // The context must be an Activity for this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = (inflater.inflate(layoutResourceId, parent, false));

            holder = new ViewHolder();
            holder.tvparty=  convertView.findViewById(R.id.tvparty);
            holder.tvaddress=  convertView.findViewById(R.id.tvaddress);
            holder.tvbalance =  convertView.findViewById(R.id.tvbalance);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Trimming and then replacing runs of spaces with one space turns "  ABC   Traders " into
        // "ABC Traders".
        holder.tvparty.setText(listItems.get(position).getPname().toString().trim().replaceAll(" +", " "));
        // The amount is shown after the literal label "Bill no: " and gets the same space cleanup.
        holder.tvaddress.setText("Bill no: "+listItems.get(position).getAmount().toString().trim().replaceAll(" +", " "));
        // The party code is written into the tvbalance view after trimming and collapsing spaces.
        holder.tvbalance.setText((listItems.get(position).getPcode().toString().trim().replaceAll(" +", " ")));



        return convertView;
    }

    /**
     * The count comes from the constructor's list.
     */
    @Override
    public int getCount() {
       return  listItems.size();
    }

    public static class ViewHolder {
        TextView tvparty, tvaddress, tvbalance;

    }

}
