/*
 * Binds OtherTransactionModelPreview items to a wide, twenty-column row by inflating the given
 * layout, caching its TextViews in a ViewHolder and then filling them for the requested position.
 * The row at position 0 is handled apart from the rest: its amount fields skip Utils.NumberFormate
 * and all its cells are bold, while every other row is formatted and set back to normal weight.
 * Some cells merge two model values, such as product name with packing, quantity with free
 * quantity, and the first discount with the second. getView and getCount both read the same
 * listItems list passed to the constructor.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.OtherTransactionModelPreview;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import java.util.List;

/**
 * Each list element becomes one row, and the row count comes straight from the backing list.
 */
public class BillFormateTransactionAdapter extends ArrayAdapter<OtherTransactionModelPreview> {

    private int[] colors = new int[] {0xFFFFFFFF, 0xF5F5F5F5 };
    /**
     * Holds the twenty column views, found once when a row is inflated and stored as the row's
     * tag, so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        TextView tvItemCode, tvTvBarcode, tvProName, tvPaking,tvManufacturerName,tvBatchNo,tvExpiry,tvTax,tvDefaultRate,
                tvBillRate,tvCSTRecov,tvMrp,tvExcise,tvQty,tvFree,tvDisc1,tvDisc2,tvTaxAmount,tvAmount,tvDisAmount;
    }


    private Context context;
    private List<OtherTransactionModelPreview> listItems;
    private int layoutResourceId;

    /**
     * The list is kept as listItems and read on every bind. The context must be an Activity,
     * because getView casts it to get the layout inflater.
     */
    public BillFormateTransactionAdapter(Context context, int resource, List<OtherTransactionModelPreview> objects) {
        super(context, resource, objects);
        this.context = context;
        this.listItems = objects;
        this.layoutResourceId = resource;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row is inflated and its holder attached. Otherwise the
        // holder is read back from the tag, so any recycled row must come from this adapter's own
        // layout.
        View row = convertView;
        ViewHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvItemCode = (TextView) row.findViewById(R.id.tvItemCode);
            viewHolder.tvTvBarcode = (TextView) row.findViewById(R.id.tvTvBarcode);
            viewHolder.tvProName = (TextView) row.findViewById(R.id.tvProName);
            viewHolder.tvPaking = (TextView) row.findViewById(R.id.tvPaking);
            viewHolder.tvManufacturerName = (TextView) row.findViewById(R.id.tvManufacturerName);
            viewHolder.tvBatchNo = (TextView) row.findViewById(R.id.tvBatchNo);
            viewHolder.tvExpiry = (TextView) row.findViewById(R.id.tvExpiry);
            viewHolder.tvTax = (TextView) row.findViewById(R.id.tvTax);
            viewHolder.tvDefaultRate = (TextView) row.findViewById(R.id.tvDefaultRate);
            viewHolder.tvBillRate = (TextView) row.findViewById(R.id.tvBillRate);
            viewHolder.tvCSTRecov = (TextView) row.findViewById(R.id.tvCSTRecov);
            viewHolder.tvMrp = (TextView) row.findViewById(R.id.tvMrp);
            viewHolder.tvExcise = (TextView) row.findViewById(R.id.tvExcise);
            viewHolder.tvQty = (TextView) row.findViewById(R.id.tvQty);
            viewHolder.tvFree = (TextView) row.findViewById(R.id.tvFree);
            viewHolder.tvDisc1 = (TextView) row.findViewById(R.id.tvDisc1);
            viewHolder.tvDisc2 = (TextView) row.findViewById(R.id.tvDisc2);
            viewHolder.tvTaxAmount = (TextView) row.findViewById(R.id.tvTaxAmount);
            viewHolder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            viewHolder.tvDisAmount = (TextView) row.findViewById(R.id.tvDisAmount);

            row.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) row.getTag();
        }


        // Every getter's result has toString called before Utils.repNull sees it, so the model
        // must return non-null objects for all of these fields.
        viewHolder.tvItemCode.setText(Utils.repNull(listItems.get(position).getItemCode().toString()));
        viewHolder.tvTvBarcode.setText(Utils.repNull(listItems.get(position).getBarcode().toString()));
        // A non-empty packing value is appended to the product name after a space: name "ABC" with
        // packing "10 TAB" gives "ABC 10 TAB". An empty packing leaves the name alone.
        if(!listItems.get(position).getPacking().toString().equalsIgnoreCase(""))
        {
            viewHolder.tvProName.setText(Utils.repNull(listItems.get(position).getProname().toString()) + " " + listItems.get(position).getPacking().toString());
        }
        else
        {
            viewHolder.tvProName.setText(Utils.repNull(listItems.get(position).getProname().toString()));
        }

        viewHolder.tvManufacturerName.setText(Utils.repNull(listItems.get(position).getManufaturername().toString()));
        viewHolder.tvBatchNo.setText(Utils.repNull(listItems.get(position).getBatchno().toString()));
        viewHolder.tvExpiry.setText(Utils.repNull(listItems.get(position).getExpiry().toString()));
        viewHolder.tvTax.setText(Utils.repNull(listItems.get(position).getTax().toString()));
        viewHolder.tvDefaultRate.setText(Utils.repNull(listItems.get(position).getDefaultrate().toString()));
        // At position 0 the seven amount cells show their values as given. Every later row also
        // passes these values through Utils.NumberFormate. Both branches set the same seven views,
        // so a recycled row never keeps an earlier row's text.
        if(position==0) {
            viewHolder.tvBillRate.setText(Utils.repNull(listItems.get(position).getBillrate().toString()));
            viewHolder.tvMrp.setText(Utils.repNull(listItems.get(position).getMrp().toString()));
            viewHolder.tvTaxAmount.setText(Utils.repNull(listItems.get(position).getTaxamount().toString()));
            viewHolder.tvAmount.setText(Utils.repNull(listItems.get(position).getAmount().toString()));
            viewHolder.tvDisAmount.setText(Utils.repNull(listItems.get(position).getDiscountAmount().toString()));
            viewHolder.tvCSTRecov.setText(Utils.repNull(listItems.get(position).getCstrecoverable().toString()));
            viewHolder.tvExcise.setText(Utils.repNull(listItems.get(position).getExcisepreunit().toString()));
        }
        else
        {
            viewHolder.tvBillRate.setText(Utils.NumberFormate(Utils.repNull(listItems.get(position).getBillrate().toString())));
            viewHolder.tvMrp.setText(Utils.NumberFormate(Utils.repNull(listItems.get(position).getMrp().toString())));
            viewHolder.tvTaxAmount.setText(Utils.NumberFormate(Utils.repNull(listItems.get(position).getTaxamount().toString())));
            viewHolder.tvAmount.setText(Utils.NumberFormate(Utils.repNull(listItems.get(position).getAmount().toString())));
            viewHolder.tvDisAmount.setText(Utils.NumberFormate(Utils.repNull(listItems.get(position).getDiscountAmount().toString())));
            viewHolder.tvCSTRecov.setText(Utils.NumberFormate(Utils.repNull(listItems.get(position).getCstrecoverable().toString())));
            viewHolder.tvExcise.setText(Utils.NumberFormate(Utils.repNull(listItems.get(position).getExcisepreunit().toString())));
        }

        // Free quantity is appended to quantity after a plus sign. For example, qty "5" with free
        // "2" shows "5+2". A free value of "0" or "" shows just "5".
        if(listItems.get(position).getFree().toString().equalsIgnoreCase("0") || listItems.get(position).getFree().toString().equalsIgnoreCase(""))
        {
            viewHolder.tvQty.setText(Utils.repNull(listItems.get(position).getQty().toString()));
        }
        else
        {
            viewHolder.tvQty.setText(Utils.repNull(listItems.get(position).getQty().toString()) + "+" + listItems.get(position).getFree().toString());
        }


        // The second discount is shown after the first with a plus, so "10" and "5" give "10+5".
        // Unlike the quantity cell, the whole joined string is passed to Utils.repNull here.
        if(listItems.get(position).getDisc2percentamt().toString().equalsIgnoreCase("0") || listItems.get(position).getDisc2percentamt().toString().equalsIgnoreCase(""))
        {
            viewHolder.tvDisc1.setText(Utils.repNull(listItems.get(position).getDisc1percentamt().toString()));
        }
        else
        {
            viewHolder.tvDisc1.setText(Utils.repNull(listItems.get(position).getDisc1percentamt().toString() + "+" + listItems.get(position).getDisc2percentamt().toString()));
        }


        // Bold is applied only when binding position 0. A recycled header row that binds a later
        // line gets the normal typeface back.
        if(position==0){
            viewHolder.tvItemCode.setTypeface(null, Typeface.BOLD);
            viewHolder.tvTvBarcode.setTypeface(null, Typeface.BOLD);
            viewHolder.tvProName.setTypeface(null, Typeface.BOLD);
            viewHolder.tvPaking.setTypeface(null, Typeface.BOLD);
            viewHolder.tvManufacturerName.setTypeface(null, Typeface.BOLD);
            viewHolder.tvBatchNo.setTypeface(null, Typeface.BOLD);
            viewHolder.tvExpiry.setTypeface(null, Typeface.BOLD);
            viewHolder.tvTax.setTypeface(null, Typeface.BOLD);
            viewHolder.tvDefaultRate.setTypeface(null, Typeface.BOLD);
            viewHolder.tvBillRate.setTypeface(null, Typeface.BOLD);
            viewHolder.tvCSTRecov.setTypeface(null, Typeface.BOLD);
            viewHolder.tvMrp.setTypeface(null, Typeface.BOLD);
            viewHolder.tvExcise.setTypeface(null, Typeface.BOLD);
            viewHolder.tvQty.setTypeface(null, Typeface.BOLD);
            viewHolder.tvFree.setTypeface(null, Typeface.BOLD);
            viewHolder.tvDisc1.setTypeface(null, Typeface.BOLD);
            viewHolder.tvDisc2.setTypeface(null, Typeface.BOLD);
            viewHolder.tvTaxAmount.setTypeface(null, Typeface.BOLD);
            viewHolder.tvAmount.setTypeface(null, Typeface.BOLD);
            viewHolder.tvDisAmount.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            // This array must list the same views as the bold branch above. A view added to only
            // one branch would keep whatever typeface it had from an earlier bind.
            TextView[] views = {viewHolder.tvItemCode, viewHolder.tvTvBarcode, viewHolder.tvProName, viewHolder.tvPaking,
                    viewHolder.tvManufacturerName, viewHolder.tvBatchNo, viewHolder.tvExpiry, viewHolder.tvTax,
                    viewHolder.tvDefaultRate, viewHolder.tvBillRate, viewHolder.tvCSTRecov, viewHolder.tvMrp,
                    viewHolder.tvExcise, viewHolder.tvQty, viewHolder.tvFree, viewHolder.tvDisc1, viewHolder.tvDisc2,
                    viewHolder.tvTaxAmount, viewHolder.tvAmount, viewHolder.tvDisAmount};
            for (TextView view : views) {
                view.setTypeface(null, Typeface.NORMAL);
            }
        }

return row;
    }

    /**
     * The count is read from listItems at each call, so adding or removing items in that list
     * changes the row count once the list is redrawn.
     */
    @Override
    public int getCount() {
        return listItems.size();
    }


}
