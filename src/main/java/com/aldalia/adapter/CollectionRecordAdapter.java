/*
 * Fills a four-column row for each CollectionListRecordModel and gives rows alternating background
 * colours. It uses the usual view-holder pattern: it inflates and caches the four TextViews on
 * first use and reads them back from the row tag when a view is recycled. The row count comes from
 * the same list the constructor receives.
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

import com.aldalia.datasets.CollectionListRecordModel;
import com.aldalia.mis.R;

import java.util.List;

public class CollectionRecordAdapter extends ArrayAdapter<CollectionListRecordModel> {

    /**
     * There are two background colours, picked by row position in getView.
     */
    private int[] colors = new int[] {0xFFFFFFFF, 0xF5F5F5F5 };
    public static class ViewHolder {
        TextView tvbillnoOut, tvbilldateOut, tvBalance,tvOverDue ;
    }


    private Context context;
    private List<CollectionListRecordModel> listItems;
    private int layoutResourceId;

    public CollectionRecordAdapter(Context context, int resource, List<CollectionListRecordModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResourceId = resource;
        this.listItems = objects;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;
        // A recycled row keeps its cached holder, so findViewById runs only once for each inflated
        // row.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvbillnoOut = (TextView) row.findViewById(R.id.tvbillnoOut);
            viewHolder.tvbilldateOut = (TextView) row.findViewById(R.id.tvbilldateOut);
            viewHolder.tvBalance = (TextView) row.findViewById(R.id.tvBalance);
            viewHolder.tvOverDue = (TextView) row.findViewById(R.id.tvOverDue);

    row.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) row.getTag();
        }


        // The view ids do not line up with the getter names. tvBalance receives getBILLVAL and
        // tvOverDue receives getBALANCE. Each getter must return non-null, since toString is
        // called on it.
        viewHolder.tvbillnoOut.setText(listItems.get(position).getVCN().toString());
        viewHolder.tvbilldateOut.setText(listItems.get(position).getDATE().toString());
        viewHolder.tvBalance.setText(listItems.get(position).getBILLVAL().toString());
        viewHolder.tvOverDue.setText(listItems.get(position).getBALANCE().toString());

        // The colour index is the position modulo 2, so position 5 gives 1, the second colour. The
        // background is set on every bind so a recycled row does not keep the previous row's
        // colour.
        int colorPos = position % colors.length;
        row.setBackgroundColor(colors[colorPos]);

        return row;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }


}
