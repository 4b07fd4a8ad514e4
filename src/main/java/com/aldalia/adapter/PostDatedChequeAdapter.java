/*
 * Lists parties with post-dated cheques, showing the name, address with phone, and an amount. The
 * name and amount are coloured by the record's colour code, and the parts of the name matching the
 * search text in the static PostDatedChequeActivity.sVal5 are highlighted. Each getView call also
 * reads the user rights from the local database and hides the amount when a rights flag is N.
 * Views are cached in a ViewHolder on the row's tag. The search string is read at bind time, so a
 * new query shows only when rows are bound again.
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
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.activity.PostDatedChequeActivity;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyPostDatedChequeModel;
import com.aldalia.mis.R;

import java.util.List;
import java.util.Locale;

public class PostDatedChequeAdapter  extends ArrayAdapter<PartyPostDatedChequeModel> {

    private Context context;
    private int layoutResourceId;
    private List<PartyPostDatedChequeModel> listItems;
    /**
     * Created once per adapter; getView opens and closes it around each rights lookup.
     */
    private DataBase db;
    public static class ViewHolder

    {
        TextView tvparty,tvpdcValue,tvaddress,tvbalance;

    }
    public PostDatedChequeAdapter(Context context, int layout, List<PartyPostDatedChequeModel> listItems) {
        super(context, layout, listItems);

        this.context = context;
        this.layoutResourceId = layout;
        this.listItems = listItems;
        db = new DataBase(context);

    }
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;

        PostDatedChequeAdapter.ViewHolder holder = null;
        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

            row = layoutInflater.inflate(layoutResourceId, parent, false);

            holder = new PostDatedChequeAdapter.ViewHolder();
            holder.tvparty=row.findViewById(R.id.tvparty);
            holder.tvpdcValue =row.findViewById(R.id.tvpdcValue);
            holder.tvaddress=row.findViewById(R.id.tvaddress);
            holder.tvbalance=row.findViewById(R.id.tvbalance);

            row.setTag(holder);
        } else {
            holder = (PostDatedChequeAdapter.ViewHolder) row.getTag();
        }
        try {
            db.open();
            String val ="";
            String rights ="";
            // Every row of tbl_UserMaster is walked and val is overwritten each time, so the
            // user_rights of the last row is the one used. With no rows val stays empty, no flag
            // is read and the balance is not hidden.
            Cursor con1 = db.getAll("SELECT Type,user_rights FROM tbl_UserMaster");
            if (con1.moveToFirst())
            {
                do
                {
                    val= con1.getString(1);
                }
                while (con1.moveToNext());
            }
            if(!val.equalsIgnoreCase(""))
            {
                // The entry at index 5 of the rights string split on the empty pattern is taken as
                // the flag. A string too short for that index throws, and the catch below prints
                // it without changing the balance visibility.
                String[] splitright =val.split("");
                rights= splitright[5];
            }
            con1.close();
            db.close();
            if(rights.equalsIgnoreCase("N")){
                holder.tvbalance.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Trimming and collapsing runs of spaces turns "  Shree   Traders " into "Shree Traders".
        // The address and phone share one view on two lines.
        holder.tvparty.setText(listItems.get(position).getPname().toString().trim().replaceAll(" +", " ") );
        holder.tvaddress.setText(listItems.get(position).getAddress().toString().trim().replaceAll(" +", " ") + "\n"
                + listItems.get(position).getPhone().toString() );
        holder.tvbalance.setText(listItems.get(position).getAmount().toString().trim().replaceAll(" +", " "));
        // Codes 1 to 4 colour the name and balance red, blue, green or purple. "0" and any other
        // value keep the layout's colour, also on a recycled row.
        String scolor = listItems.get(position).getSColour().toString();
        // Both views are reset to text_dark before the code is checked, so a recycled row does not
        // keep the colour of the party it showed before.
        holder.tvparty.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvbalance.setTextColor(context.getResources().getColor(R.color.text_dark));
        if(scolor.equalsIgnoreCase("0"))
        {

        }
        else if(scolor.equalsIgnoreCase("1"))
        {
            holder.tvparty.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvbalance.setTextColor(context.getResources().getColor(R.color.red));
        }
        else if(scolor.equalsIgnoreCase("2"))
        {
            holder.tvparty.setTextColor(context.getResources().getColor(R.color.blue_color));
            holder.tvbalance.setTextColor(context.getResources().getColor(R.color.blue_color));
        }
        else if(scolor.equalsIgnoreCase("3"))
        {
            holder.tvparty.setTextColor(context.getResources().getColor(R.color.green));
            holder.tvbalance.setTextColor(context.getResources().getColor(R.color.green));
        }
        else if(scolor.equalsIgnoreCase("4"))
        {
            holder.tvparty.setTextColor(context.getResources().getColor(R.color.purple));
            holder.tvbalance.setTextColor(context.getResources().getColor(R.color.purple));
        }
        try {

            // The name is set again from the untrimmed getPname value, replacing the text set
            // above, so span offsets index into that raw string.
            String replyvalue =listItems.get(position).getPname();
            if(PostDatedChequeActivity.sVal5 !=null && !PostDatedChequeActivity.sVal5.isEmpty()){
                Spannable wordtoSpan = new SpannableString(replyvalue);
                // The query is split on single spaces, and each term is matched
                // case-insensitively, lower-cased with Locale.US, against the name. Only the first
                // occurrence of each term is coloured orange. For example, name "Shree Traders"
                // and query "tra" give startPos 6 and endPos 9, so characters 6 to 8 are
                // highlighted.
                String[] splitqry = PostDatedChequeActivity.sVal5.split(" ");
                for (String qrysrch : splitqry)
                {
                    int startPos = replyvalue.toLowerCase(Locale.US).indexOf(qrysrch.toLowerCase(Locale.US));
                    int endPos = startPos + qrysrch.length();
                    // A term absent from the name gives -1 and adds no span.
                    if (startPos != -1)
                    {
                        int mColor = Color.parseColor("#f4872c");
                        ColorStateList highlightColors= new ColorStateList(new int[][]{new int[]{}},new int[]{mColor});
                        TextAppearanceSpan highlightSpan= new TextAppearanceSpan(null, Typeface.NORMAL, -1, highlightColors, null);
                        wordtoSpan.setSpan(highlightSpan,startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.tvparty.setText(wordtoSpan);
            } else{
                holder.tvparty.setText(replyvalue);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            String replyvalue =listItems.get(position).getPname();
            if(PostDatedChequeActivity.sVal5 !=null && !PostDatedChequeActivity.sVal5.isEmpty()){
                Spannable wordtoSpan = new SpannableString(replyvalue);
                String[] splitqry = PostDatedChequeActivity.sVal5.split(" ");
                for (String qrysrch : splitqry)
                {
                    int startPos = replyvalue.toLowerCase(Locale.US).indexOf(qrysrch.toLowerCase(Locale.US));
                    int endPos = startPos + qrysrch.length();
                    if (startPos != -1)
                    {
                        int mColor = Color.parseColor("#f4872c");
                        ColorStateList highlightColors= new ColorStateList(new int[][]{new int[]{}},new int[]{mColor});
                        TextAppearanceSpan highlightSpan= new TextAppearanceSpan(null, Typeface.NORMAL, -1, highlightColors, null);
                        wordtoSpan.setSpan(highlightSpan,startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.tvparty.setText(wordtoSpan);
            } else{
                holder.tvparty.setText(replyvalue);
            }
        }catch (Exception e){
            e.printStackTrace();


        }

        return row;
    }

    @Override
    public int getCount() {
        // Counts the same list that getView indexes by position.
        return listItems.size();
    }
}
