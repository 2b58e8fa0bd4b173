package com.quaverex.guidetourbex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows whether the app is activated and opens the activation screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.activate).setOnClickListener(v -> startActivity(new Intent(this, ActivateActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "XXX" is what MainActivity reads when no code is stored.
        boolean activated = !getSharedPreferences("activationCode", Context.MODE_PRIVATE).getString("code", "XXX").equals("XXX");
        ((TextView) findViewById(R.id.activation_status)).setText(activated ? R.string.activated : R.string.not_activated);
    }
}
