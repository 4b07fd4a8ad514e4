/*
 * Binds each ProductMasterModel in listItems to a row, reusing recycled rows through a ViewHolder
 * kept in the view's tag. A row shows name, company, stock and unit, a rate line joining the A, B,
 * C, D, cost and P rates, and an MRP line built from the MRP plus optional deal/free, NE stock, DP
 * stock, batch and expiry segments. The SColour code sets the colour of the name and stock. Last,
 * the name is set again with each word of the static search text StockStatusActivity.sVal5
 * highlighted in a fixed colour, so that text must be set before the list is drawn for highlights
 * to appear.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.ProductMasterModel;
import com.aldalia.ledgerstock.StockStatusActivity;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import java.util.List;
import java.util.Locale;

public class ProductStockAdapter extends ArrayAdapter<ProductMasterModel> {

    private Context context;
    private int layoutResourceId;
    /**
     * This is the same list handed to ArrayAdapter, so getCount and getView read the data the
     * adapter holds.
     */
    private List<ProductMasterModel> listItems;


    public ProductStockAdapter(Context context, int layoutResourceId, List<ProductMasterModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // context must be an Activity; any other Context type makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder=new ViewHolder();
            holder.itemName = (TextView) convertView.findViewById(R.id.tvItenName);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
            holder.tvStock = (TextView) convertView.findViewById(R.id.tvStock);
            holder.tvMrp = (TextView) convertView.findViewById(R.id.tvMrp);
            holder.tvMRate = (TextView) convertView.findViewById(R.id.tvMRate);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);

            // The holder stored as the tag lets a recycled row skip the findViewById lookups; the
            // else branch reads it back.
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            // Trims the name and collapses runs of spaces into one, e.g. "  Para   500 " becomes
            // "Para 500"; the highlight block below sets the name again.
            holder.itemName.setText(listItems.get(position).getName().toString().trim().replaceAll(" +", " "));
            holder.tvCompany.setText(listItems.get(position).getCompany().toString());
            holder.tvStock.setText(listItems.get(position).getStock().toString());
            holder.tvUnit.setText(listItems.get(position).getUnit().toString());
            /*----------- MRate Set--------------*/
            try {
                // Joins six rate fields in fixed order, e.g. rates 10, 9, 8, 7, cost 6 and P 5
                // give "A-10, B-9, C-8, D-7, COS-6, P-5".
                String rate="A-"+listItems.get(position).getRate().concat(", B"+"-"+listItems.get(position).getRateB())
                .concat(", C"+"-"+listItems.get(position).getRateC()).concat(", D"+"-"+listItems.get(position).getRateD()).concat(", COS"+"-"+listItems.get(position).getCost()).concat(", P"+"-"+listItems.get(position).getpRate());
                holder.tvMRate.setText(rate+"");
            }
            catch(Exception ex)
            {
                // A null rate field throws here and leaves tvMRate with its earlier text, which on
                // a recycled row is the previous item's.
                ex.printStackTrace();
            }
            /*----------MRp Set-----------------*/
            String str="";
            try {
                // Deal and free both "0" give just "M-120"; any other pair gives e.g. "M-120,
                // D-10+1". If this throws, str stays empty and the later segments start the line.
                if (listItems.get(position).getDeal().equalsIgnoreCase("0") && listItems.get(position).getFree().equalsIgnoreCase("0")) {
                    str = "M-"+listItems.get(position).getMrp().toString();
                } else {
                str= "M-"+listItems.get(position).getMrp().toString().concat(", D-"+listItems.get(position).getDeal()+"").concat("+"+listItems.get(position).getFree().toString());
                }
            }catch (Exception ex){}
            // Each optional segment has its own try, so a null or unparsable field drops only that
            // segment and the rest of the line is still built.
            try {
                if (listItems.get(position).getNRStock().equalsIgnoreCase("") || listItems.get(position).getNRStock().equalsIgnoreCase("0.000"))
                {
                    str =str.concat("");
                }
                else
                {
                    // The stock is parsed as a double and cast to int, which truncates: "12.500"
                    // gives ", NE-12". Only the exact strings "" and "0.000" skip the segment.
                    str=str.concat(", "+"NE"+""+"-"+(int) Double.parseDouble(listItems.get(position).getNRStock()));
                }
            }catch (Exception ex){}
            try {
                if (listItems.get(position).getDumpStock().equalsIgnoreCase("") || listItems.get(position).getDumpStock().equalsIgnoreCase("0.000"))
                {
                    str=str.concat("");
                }
                else
                {
                    str=str.concat(", "+"DP"+"-"+(int) Double.parseDouble(listItems.get(position).getDumpStock()));
                }
            }catch (Exception ex){}
            try{
                if (listItems.get(position).getCurbatch().equalsIgnoreCase(""))
                {
                    str=str.concat("");
                }
                else
                {
                    str=str.concat(", "+"Bch"+"-"+listItems.get(position).getCurbatch());
                }
            }catch (Exception ex){}
            try{
                if (listItems.get(position).getExp().equalsIgnoreCase(""))
                {
                    str=str.concat("");
                }
                else
                {
                    str=str.concat(", Ex-"+Utils.convertToNewFormate(listItems.get(position).getExp()));
                }
            }catch (Exception ex){}
            try {
                // With every segment present the line reads like "M-120, D-10+1, NE-12, DP-3,
                // Bch-B45, Ex-" followed by the expiry as converted by Utils.convertToNewFormate.
                holder.tvMrp.setText(str + "");
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            // Codes "0" to "4" each pick one colour for both name and stock; any other value sets
            // nothing, so a recycled row keeps the colours of the item it showed before.
            String stColor=listItems.get(position).getSColour().toString();
            if(stColor.equalsIgnoreCase("0"))
            {
                holder.itemName.setTextColor(context.getResources().getColor(R.color.text_mail_color));
                holder.tvStock.setTextColor(context.getResources().getColor(R.color.text_mail_color));
            }
            else if(stColor.equalsIgnoreCase("1"))
            {
                holder.itemName.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvStock.setTextColor(context.getResources().getColor(R.color.red));
            }
            else if(stColor.equalsIgnoreCase("2"))
            {
                holder.itemName.setTextColor(context.getResources().getColor(R.color.blue_color));
                holder.tvStock.setTextColor(context.getResources().getColor(R.color.blue_color));
            }
            else if(stColor.equalsIgnoreCase("3"))
            {
                holder.itemName.setTextColor(context.getResources().getColor(R.color.green));
                holder.tvStock.setTextColor(context.getResources().getColor(R.color.green));
            }
            else if(stColor.equalsIgnoreCase("4"))
            {
                holder.itemName.setTextColor(context.getResources().getColor(R.color.purple));
                holder.tvStock.setTextColor(context.getResources().getColor(R.color.purple));
            }
        }
        catch(Exception ex)
        {ex.printStackTrace();}
        // Runs after the main binding and sets the name again, so the shown name is the raw
        // getName() value without the space collapsing above; the colour set above stays.
        try {
            String str_val5name = listItems.get(position).getName();
            String sval5Array;
            // sVal5 is a static field read from StockStatusActivity; when it is null or empty the
            // plain name is shown.
            if (StockStatusActivity.sVal5 != null && !StockStatusActivity.sVal5.isEmpty()) {
                Spannable spann = new SpannableString(str_val5name);

                sval5Array = StockStatusActivity.sVal5;
                // Each space-separated word highlights only its first case-insensitive match: for
                // the name "Paracetamol 500" and the words "para 500", spans cover 0 to 4 and 12
                // to 15.
                for (String retval : sval5Array.split(" ")) {
                    int startIndex = str_val5name.toLowerCase(Locale.US).indexOf(retval.toLowerCase(Locale.US));
                    int endIndex = startIndex + retval.length();
                    // A word that does not occur in the name gives -1 and is skipped.
                    if (startIndex != -1) {
                        int color = Color.parseColor("#f4872c");
                        ColorStateList csl = ColorStateList.valueOf(color);
                        // A null family, NORMAL style and size -1 keep the TextView's own font and
                        // size, so only the colour changes.
                        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.NORMAL, -1, csl, null);
                        spann.setSpan(highlightSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.itemName.setText(spann);
            } else {
                holder.itemName.setText(str_val5name);

            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return convertView;
    }
    public static class ViewHolder
    {
        TextView itemName;
        TextView tvCompany;
        TextView tvStock;
        TextView tvMrp;
        TextView tvMRate;
        TextView tvUnit;
    }

    @Override
    public int getCount() {
        // Counts the same list the rows are read from.
        return listItems.size();
    }
}
