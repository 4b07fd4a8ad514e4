/*
 * Shows the date-wise layout and does nothing else; no data is loaded here.
 */
package com.aldalia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DateWiseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_wise);
    }
}
