package com.aldalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldalia.utility.Utils;

/**
 * "Ask me": answers what each part of the app does, with the app's help text.
 */
public class AskMeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_me);
        ((TextView) findViewById(R.id.tv_ask_me_text)).setText(Utils.HELP_TEXT);
        findViewById(R.id.iv_back_ask_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
