/*
 * Shows a full-screen list of MarkerDetailModel items that the starting activity passes in its
 * intent extras. onCreate binds the back image, which closes the screen, and then puts the list
 * into a LocationListAdapter in a vertical RecyclerView with dividers.
 */
package com.aldalia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalia.adapter.LocationListAdapter;
import com.aldalia.datasets.MarkerDetailModel;
import com.aldalia.recyclerview_divider.MyDividerItemDecoration;

import java.util.List;

public class LocationListDialog extends Activity {

    private ImageView iv_location_back;
    private RecyclerView recyclerView;
    private LocationListAdapter adapter;

    private List<MarkerDetailModel> list;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        // The activity itself is the context given to the adapter, the layout manager and the
        // divider decoration.
        context = this;

        iv_location_back = (ImageView)findViewById(R.id.iv_location_back);

        iv_location_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle b = getIntent().getExtras();
        // The starting intent must carry extras, with the list put by putParcelableArrayList
        // under "locationDetail".
        list = b.getParcelableArrayList("locationDetail");

        recyclerView = (RecyclerView)findViewById(R.id.list_location);

        // If any adapter or RecyclerView setup step throws, the stack trace is printed and the
        // screen stays open. The RecyclerView is then left without a complete setup.
        try {

            adapter = new LocationListAdapter(context, list);

            RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(manager);
            // The decoration is built with the vertical orientation and the value 16, both passed
            // to MyDividerItemDecoration as they stand.
            recyclerView.addItemDecoration(new MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL, 16));

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
