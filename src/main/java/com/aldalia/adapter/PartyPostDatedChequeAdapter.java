/*
 * Lists parties with name, address and phone, balance and a post-dated cheque value, colouring and
 * highlighting each row. For every row bound, getView opens DataBase, reads user_rights from
 * tbl_UserMaster and may hide the balance, then fills the texts, applies a colour code and marks
 * words from the search text. That search text is read at bind time from the static
 * OutstandingActivity.sVal5, so a change there shows on the next redraw. The context must be an
 * Activity.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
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

import com.aldalia.activity.OutstandingActivity;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyPostDatedChequeModel;
import com.aldalia.mis.R;

import java.util.List;
import java.util.Locale;

public class PartyPostDatedChequeAdapter extends ArrayAdapter<PartyPostDatedChequeModel>{
    private android.content.Context context;
    private int layoutResourceId;
    private List<PartyPostDatedChequeModel> listItems;
    /**
     * Opened and closed inside each getView call, not held open between rows.
     */
    private DataBase db;

    public PartyPostDatedChequeAdapter(android.content.Context context, int layoutResourceId, List<PartyPostDatedChequeModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
        db = new DataBase(context);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        View row = convertView;

        if (row == null) {
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tvparty = row.findViewById(R.id.tvparty);
            viewHolder.tvpdcValue = row.findViewById(R.id.tvpdcValue);
            viewHolder.tvaddress = row.findViewById(R.id.tvaddress);
            viewHolder.tvbalance = row.findViewById(R.id.tvbalance);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)row.getTag();
        }
        try {
            db.open();
            String ur = "";
            String[] r;
            String age = "";
            // Each pass overwrites ur, so ur ends as the user_rights of the last row returned;
            // with no rows it stays "" and the balance stays visible.
            Cursor cr = db.getAll("SELECT Type,user_rights FROM tbl_UserMaster");
            if (cr.moveToFirst()) {
                do {
                    ur = cr.getString(1);
                } while (cr.moveToNext());
            }
            // the sixth character of the user rights decides whether the balance is shown
            if (!ur.equalsIgnoreCase("")) {
                // For rights "YYYYYN", split("") gives one string per character and r[5] is "N",
                // so the balance is hidden; rights shorter than six characters throw
                // ArrayIndexOutOfBoundsException, which the catch below takes.
                r = ur.split("");
                age = r[5];
            }
            cr.close();
            db.close();
            // equalsIgnoreCase means a lowercase "n" hides the balance too.
            if (age.equalsIgnoreCase("N")) {
                viewHolder.tvbalance.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Collapsing runs of spaces turns "M/S  ABC   Traders " into "M/S ABC Traders".
        viewHolder.tvparty.setText(listItems.get(position).getPname().toString().trim().replaceAll(" +"," "));
        // The address and phone go into one TextView, the phone on a second line.
        viewHolder.tvaddress.setText(listItems.get(position).getAddress().toString().trim().replaceAll(" +"," ")+"\n"+listItems.get(position).getPhone().toString());
        viewHolder.tvbalance.setText(listItems.get(position).getAmount().toString().trim().replaceAll(" +"," "));


        // A PDC value of exactly "0.00" shows blank. Any other text, such as "0" or "0.000", is
        // shown.
        if (!listItems.get(position).getPdc().toString().equalsIgnoreCase("0.00")){
            viewHolder.tvpdcValue.setText(listItems.get(position).getPdc().toString());
        } else {
            viewHolder.tvpdcValue.setText("");
        }

        String scol = listItems.get(position).getSColour().toString();
        // Codes 1 to 4 set both the party and balance text colour. "0" and any other code keep
        // the layout's colour, also on a recycled row.
        viewHolder.tvparty.setTextColor(context.getResources().getColor(R.color.text_dark));
        viewHolder.tvbalance.setTextColor(context.getResources().getColor(R.color.text_dark));
        if (!scol.equalsIgnoreCase("0")) {
            if (scol.equalsIgnoreCase("1")) {
                viewHolder.tvparty.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.tvbalance.setTextColor(context.getResources().getColor(R.color.red));
            } else if (scol.equalsIgnoreCase("2")) {
                viewHolder.tvparty.setTextColor(context.getResources().getColor(R.color.blue_color));
                viewHolder.tvbalance.setTextColor(context.getResources().getColor(R.color.blue_color));
            } else if (scol.equalsIgnoreCase("3")) {
                viewHolder.tvparty.setTextColor(context.getResources().getColor(R.color.green));
                viewHolder.tvbalance.setTextColor(context.getResources().getColor(R.color.green));
            }else if (scol.equalsIgnoreCase("4")) {
                viewHolder.tvparty.setTextColor(context.getResources().getColor(R.color.purple));
                viewHolder.tvbalance.setTextColor(context.getResources().getColor(R.color.purple));
            }
        }

        /* highlight the searched words in the party name */
        try {
            // This setText comes after the one above, so the name shown is the raw getPname text,
            // highlighted or not, not the trimmed one.
            String textViewText =listItems.get(position).getPname();
            if (OutstandingActivity.sVal5 != null && !OutstandingActivity.sVal5.isEmpty()) {

                SpannableString ss = new SpannableString(textViewText);
                // Each space-separated word is searched on its own and only its first match is
                // marked: name "Shree Traders" with search "tra sh" gives spans 6 to 9 for "tra"
                // and 0 to 2 for "sh".
                for (String word : OutstandingActivity.sVal5.split(" ")) {

                    // Both sides are lowercased with Locale.US, so the match ignores case the same
                    // way on any device locale.
                    int firstPosition = textViewText.toLowerCase(Locale.US).indexOf(word.toLowerCase(Locale.US));
                    int lastPosition = firstPosition + word.length();
                    // A word that isn't found gives -1 and adds no span.
                    if (firstPosition != -1) {
                        int highlightColor = Color.parseColor("#f4872c");
                        // One empty state set matches every view state, so the orange applies
                        // whether the row is pressed, selected or neither.
                        ColorStateList highlightColors = new ColorStateList(new int[][]{new int[]{}}, new int[]{highlightColor});
                        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.NORMAL, -1, highlightColors, null);
                        ss.setSpan(highlightSpan, firstPosition, lastPosition,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                viewHolder.tvparty.setText(ss);
            } else {
                viewHolder.tvparty.setText(textViewText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * The count matches the list indexed in getView.
     */
    @Override
    public int getCount()
    {return listItems.size();}

    public static class ViewHolder {
        TextView tvparty,tvbalance,tvpdcValue,tvaddress;
    }
}
