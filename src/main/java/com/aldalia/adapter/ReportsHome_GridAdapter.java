/*
 * Fills a grid with one cell per entry of web, each showing web[position] as its label and
 * Imageid[position] as its icon. Imageid must have at least as many entries as web, since the
 * count comes from web alone.
 */
package com.aldalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalia.mis.R;

public class ReportsHome_GridAdapter extends BaseAdapter
{

    private Context mContext;
    private final String[] web;
    private final int[] Imageid;

    public ReportsHome_GridAdapter(Context c, String[] web, int[] Imageid ) {
        mContext = c;
        this.Imageid = Imageid;
        this.web = web;
    }



    @Override
    public int getCount() {
        return web.length;
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so click handlers have only
     * the position to go on.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            grid = new View(mContext);
            // Inflating with a null parent drops the layout_ attributes of the layout's root; the
            // View made on the line above is replaced at once.
            grid = inflater.inflate(R.layout.partymis_grid, null);

        } else {
            grid = convertView;
        }
        // Bind on every call so recycled cells show the item at this position
        TextView textView = (TextView) grid.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView)grid.findViewById(R.id.grid_image);
        textView.setText(web[position]);
        imageView.setImageResource(Imageid[position]);

        return grid;
    }
}
