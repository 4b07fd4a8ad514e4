/*
 * Lists salesman names, one TextView per row, taken from a list of name models. getView inflates
 * the constructor's layout only for fresh rows. It reuses the ViewHolder stored in the tag of
 * recycled rows, then writes the name for the requested position. The row count is the size of the
 * list passed in.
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

import com.aldalia.datasets.SalesmanNamesModel;
import com.aldalia.mis.R;

import java.util.List;

public class SalesmanMapAdapter extends ArrayAdapter<SalesmanNamesModel> {
    private int layoutResourceId;
    private Context context;
    private List<SalesmanNamesModel> listItems;


   public SalesmanMapAdapter(Context context, int layoutResourceId, List<SalesmanNamesModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // cached in the tag.
        if (convertView == null) {
            // The context has to be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = (inflater.inflate(layoutResourceId, parent, false));

            holder = new ViewHolder();
            holder.tvsalesman=  convertView.findViewById(R.id.tvsalesman);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getName() must not return null, or the toString call throws and the row is not produced.
        holder.tvsalesman.setText(listItems.get(position).getName().toString());

        return convertView;
    }

    /**
     * The count reads the list passed to the constructor directly.
     */
    @Override
    public int getCount() {
       return  listItems.size();
    }

    public static class ViewHolder {
        TextView tvsalesman;

    }

}
