package com.quaverex.guidetourbex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Help on how to use the app's screens. FindingLocationsActivity shows its own text in the same
 * layout.
 */
public class GettingStartedActivity extends AppCompatActivity {

    protected int title = R.string.getting_started;
    protected int text = R.string.getting_started_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.help_text)).setText(text);
    }
}
