/*
 * Handles taps on the activate button. An empty code gives a short hint. A code that
 * ActivationServer.activate accepts is stored under "code" and closes the screen. A refused code
 * gives a long message, and the screen stays open.
 */
package com.quaverex.guidetourbex;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the activation code. Only a code that the activation server accepts is stored in the
 * "activationCode" preferences.
 */
public class ActivateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);

        EditText codeText = findViewById(R.id.code);
        findViewById(R.id.activate).setOnClickListener(v -> {
            // The code is trimmed first, so a code of only spaces counts as empty, and surrounding
            // spaces are never stored or passed on.
            String code = codeText.getText().toString().trim();
            if (code.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
            } else if (ActivationServer.activate(code)) {
                // Only an accepted code is written. apply saves it in memory at once, before
                // finish returns to the caller.
                getSharedPreferences("activationCode", Context.MODE_PRIVATE).edit().putString("code", code).apply();
                finish();
            } else {
                Toast.makeText(this, getResources().getString(R.string.code_refused), Toast.LENGTH_LONG).show();
            }
        });
    }
}
