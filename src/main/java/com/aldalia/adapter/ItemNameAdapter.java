/*
 * Shows a list of plain strings, one per row, in a list or a spinner. getView inflates a row only
 * when no recycled view is given, keeps its text view in a holder stored as the view's tag, and
 * then writes the string at the given position.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.mis.R;
import com.aldalia.searchspinner.Highlighter;

import java.util.List;

public class ItemNameAdapter extends ArrayAdapter<String> {

    private Highlighter highlighter;
    private Context context;
    private int layoutResourceId;
    private List<String> listItems;

    /**
     * The context must be an Activity, because getView casts it to one to get a layout inflater.
     * The list is kept by reference, so getCount follows later changes made to it.
     */
    public ItemNameAdapter(Context context, int layoutResourceId, List<String> listItems) {
        super(context, layoutResourceId, listItems);
        highlighter = new Highlighter(context);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A recycled row already carries its holder as a tag, so the inflate and the view lookup
        // happen once per row view.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvItemNamess = (TextView) convertView.findViewById(R.id.tvItemNamess);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvItemNamess.setText(listItems.get(position).toString());
        return convertView;

    }

    public static class ViewHolder {
        TextView tvItemNamess;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Spinner dropdown entries use the same layout and binding as the selected entry.
        return getView(position,convertView,parent);
    }
}
