/*
 * Shows and saves the text size, fullscreen and scroll preferences through Util's
 * shared-preference helpers. onCreate reads the stored values into a spinner and two switches and
 * applies the stored fullscreen state to this window. The save button writes all three values
 * back, applies the fullscreen choice, shows a toast and closes the screen. Leaving with the back
 * or home button discards any changes.
 */
package com.pelsalia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelsalia.R;
import com.pelsalia.utils.Util;

public class SettingsActivity extends AppCompatActivity {
    String logTag = "SettingsActivity";

    LinearLayout saveButton;
    Switch fullscreenSwitch, scrollSwitch;
    Toolbar toolbar;
    TextView titleView;
    Spinner textSizeSpinner;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        saveButton = findViewById(R.id.save_button);
        fullscreenSwitch = findViewById(R.id.fullscreen_switch);
        textSizeSpinner = findViewById(R.id.textsize_spinner);
        scrollSwitch = findViewById(R.id.actionbar_scroll_switch);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_name);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Log.d(logTag, "Check 1");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        setTitle("Settings");
        titleView.setText("Settings");
        // Only a stored value of 1 means fullscreen; any other value means off. Each branch clears
        // the opposite flag first, so only one of the pair stays set on the window.
        if (Util.retrieveIntFromSharedPrefrence(this, "Fullscreen") == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        Log.d(logTag, "Check 2");
        // The labels come from textSizeTexts, while the stored values come from the textSize array
        // at the same index, so both arrays must match in length and order.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.textSizeTexts));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textSizeSpinner.setAdapter(spinnerArrayAdapter);
        int textSize = Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize");

        // The stored size is matched to a spinner index. If the array were {14, 16, 18}, a stored
        // 16 would select index 1. With no match the spinner keeps its default selection.
        int[] textSizes = getResources().getIntArray(R.array.textSize);
        for (int i = 0; i < textSizes.length; i++) {
            if (textSize == textSizes[i]) {
                textSizeSpinner.setSelection(i);
                break;
            }
        }
        Log.d(logTag, "Check 3");
        if (Util.retrieveIntFromSharedPrefrence(this, "Fullscreen") == 1) {
            fullscreenSwitch.setChecked(true);
        } else {
            fullscreenSwitch.setChecked(false);
        }
        if (Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1) {
            scrollSwitch.setChecked(true);
        } else {
            scrollSwitch.setChecked(false);
        }
        Log.d(logTag, "Check 4");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "Check 6");
                // Stores the numeric size at the selected index, not the label text. The arrays
                // must line up, or a wrong size is saved or the lookup goes out of range.
                Util.storeIntIntoSharedPrefrence(SettingsActivity.this, "TextSize", getResources().getIntArray(R.array.textSize)[textSizeSpinner.getSelectedItemPosition()]);
                if (fullscreenSwitch.isChecked()) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    Util.storeIntIntoSharedPrefrence(SettingsActivity.this, "Fullscreen", 1);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    Util.storeIntIntoSharedPrefrence(SettingsActivity.this, "Fullscreen", 0);
                }
                // Scroll is stored as 1 or 0, the same encoding onCreate reads back.
                if (scrollSwitch.isChecked()) {
                    Util.storeIntIntoSharedPrefrence(SettingsActivity.this, "Scroll", 1);
                } else {
                    Util.storeIntIntoSharedPrefrence(SettingsActivity.this, "Scroll", 0);
                }
                Toast.makeText(getApplicationContext(), "Settings saved", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        Log.d(logTag, "Check 5");

        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Unlike the other screens, the home item is consumed here and not passed on to the
            // superclass.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
