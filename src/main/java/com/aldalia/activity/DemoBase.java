package com.aldalia.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the chart screen (EBusinessOrderStatus). It gives the subclass two typefaces for the
 * chart's texts: mTfLight for the centre text and the slice values, mTfRegular for the entry
 * labels. They are the system sans-serif families (the app ships no font files) and exist once
 * super.onCreate has run.
 */
public class DemoBase extends AppCompatActivity {

    protected Typeface mTfLight, mTfRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTfRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        mTfLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
