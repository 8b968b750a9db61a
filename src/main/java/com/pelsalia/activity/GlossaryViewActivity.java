/*
 * Shows one glossary entry passed in by intent: the NAME extra becomes the heading as plain text,
 * and the CONTENT extra is parsed as HTML into the body. Both the toolbar home button and the back
 * image close the screen. Only the home path sets RESULT_OK and plays the flow-out animation.
 */
package com.pelsalia.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelsalia.R;
import com.pelsalia.utils.Util;

public class GlossaryViewActivity extends AppCompatActivity {

    TextView headText,contentText;
    Toolbar toolbar;
    TextView titleText;
    ImageView backButton;
    TextView titleNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glossary_view);
        backButton = findViewById(R.id.back_button);
        titleNameText = findViewById(R.id.title_name);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        Intent intent = getIntent();
        // GlossaryListActivity sends these extras under the keys NAME and CONTENT.
        String head = intent.getStringExtra("NAME");
        String content = intent.getStringExtra("CONTENT");
        headText = findViewById(R.id.view_headtxt);
        contentText = findViewById(R.id.view_contenttxt);
        titleText = toolbar.findViewById(R.id.title);

        titleText.setText("Glossary");
        titleNameText.setText("Glossary");
        headText.setText(head);
        // Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentText.setText(Html.fromHtml(content,
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentText.setText(Html.fromHtml(content));
        }

        Util.setFullScreen(this);

        backButton.setOnClickListener((v-> {
            closeScreen(v);
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                // The exit animation is set right after finish so that it replaces the default
                // closing transition.
                finish();
                overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Finishes without setting a result or playing the custom animation.
     */
    private void closeScreen(View view) {
        finish();
    }
}
