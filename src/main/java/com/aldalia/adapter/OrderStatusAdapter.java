/*
 * Feeds a RecyclerView with one row per OrderListModel, showing the party name, the order number,
 * and the order and bill values passed through Utils.getFormattedValue. onCreateViewHolder
 * inflates the layout resource given to the constructor, and MyViewHolder caches that row's
 * TextViews so that onBindViewHolder only sets text. The adapter keeps the caller's list itself,
 * so whoever changes that list has to tell the RecyclerView through its notify methods before the
 * rows match it again.
 */
package com.aldalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalia.datasets.OrderListModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import java.util.List;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.MyViewHolder> {
    private android.content.Context context;
    private int layoutResourceId;
    private List<OrderListModel> listItems;
    private int colors[] = new int[]{
            0xffffffff,
            0xf5f5f5f5
    };
    public String query="";

    public OrderStatusAdapter(android.content.Context context, int layoutResourceId, List<OrderListModel> listItems) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
        this.query = query;
    }

    @NonNull
    @Override
    public OrderStatusAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the
        // RecyclerView, which does the attaching itself.
        View view = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        return new OrderStatusAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderStatusAdapter.MyViewHolder holder, int position)
    {
        // An exception here is only printed, so the fields already set keep their new text and the
        // rest keep whatever the recycled holder last showed.
        try {
            holder.tv_name.setText(listItems.get(position).getName());
            holder.tv_order.setText(listItems.get(position).getOrderNo());

            String tempOrderVal = Utils.getFormattedValue(listItems.get(position).getOrderValue());
            holder.tv_order_val.setText(tempOrderVal);
            String tempBillVal = Utils.getFormattedValue(listItems.get(position).getBillValue());
            holder.tv_bill_val.setText(tempBillVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is read from the same list that onBindViewHolder indexes, so positions stay in
     * range while the list is unchanged.
     */
    @Override
    public int getItemCount()
    {return listItems.size();}

    /**
     * Built once per inflated row, so rebinding a recycled row does no findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_con,tv_name,tv_order,tv_order_val, tv_bill_val;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_order = itemView.findViewById(R.id.tv_order);
            tv_order_val = itemView.findViewById(R.id.tv_order_val);
            tv_bill_val = itemView.findViewById(R.id.tv_bill_val);
            tv_con = itemView.findViewById(R.id.tv_con);
        }
    }
}
