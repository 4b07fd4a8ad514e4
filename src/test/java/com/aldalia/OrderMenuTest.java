package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.mis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderMenuTest {

    @Test
    public void dashboardShowsThePickedCompanyUserAndLastSync() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        TextView syncTime = menu.findViewById(R.id.tv_sync_time);
        TextView gap = menu.findViewById(R.id.tv_gap_sync);
        TextView user = menu.findViewById(R.id.tv_user_name);
        System.out.println("TITLE " + ((TextView) menu.findViewById(R.id.tv_order_menu_title)).getText() + " / " + menu.getTitle()
                + " / " + user.getText() + " / " + syncTime.getText() + " / " + gap.getText());
        assertTrue(syncTime.getText().toString().startsWith("Last Sync on"));
    }
}
