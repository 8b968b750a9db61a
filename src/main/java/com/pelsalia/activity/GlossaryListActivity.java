/*
 * Shows a searchable list of glossary entries and opens the chosen one in GlossaryViewActivity.
 * onCreate fills two static lists from GlossaryListAdapter.getEntries(): allEntries keeps every
 * entry, and visibleEntries holds what the SimpleAdapter shows because the adapter is bound to it
 * by reference. Each keystroke in the search field calls searchList. searchList refills
 * visibleEntries with either all entries or the name matches, then notifies the adapter and
 * updates the count. Each entry is a map read by the keys NAME and CONTENT, and those two values
 * are passed as extras to the detail screen.
 */
package com.pelsalia.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelsalia.R;
import com.pelsalia.adapter.GlossaryListAdapter;
import com.pelsalia.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class GlossaryListActivity extends AppCompatActivity {

    /**
     * True when a file exists at the given path on the device file system; it does not look inside
     * the APK assets.
     */
    public static Boolean checkExist(String file) {
        File temp = new File(file);
        return temp.exists();
    }

    /**
     * Set in onCreate from getAssets(), so readFileContent needs onCreate to have run first on
     * some instance.
     */
    static AssetManager assets;

    /**
     * Reads a whole asset into one String by sizing a buffer from available() and making a single
     * read call. It returns the literal "NO" when opening or reading throws IOException.
     */
    public static String readFileContent(String fileName){
        try {
            InputStream is = assets.open(fileName);

            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (IOException e) {
          e.printStackTrace();
            return "NO";
        }
    }

    /**
     * Both lists are static, so every instance of this activity shares them and they outlive it;
     * onCreate clears them before refilling so that a new instance does not double the rows.
     */
    static ArrayList<HashMap<String, String>> allEntries = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> visibleEntries = new ArrayList<HashMap<String, String>>();
    SimpleAdapter adapter;
    EditText searchEditText;
    TextView countText;
    ListView listView;
    Toolbar toolbar;
    TextView titleText;
    ImageView backButton;
    TextView titleNameText;


    /**
     * Returns the adapter's full entry list with no filtering; onCreate copies it into allEntries.
     */
    public ArrayList<HashMap<String, String>> GetSelectData(){
        return GlossaryListAdapter.getEntries();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glossary_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        assets = getAssets();

        listView = findViewById(R.id.fullList);
        countText = findViewById(R.id.countTxt);
        searchEditText = findViewById(R.id.search_edittext);
        titleText = toolbar.findViewById(R.id.title);
        backButton = findViewById(R.id.back_button);
        titleNameText = findViewById(R.id.title_name);


        titleText.setText("Glossary");
        titleNameText.setText("Glossary");
        GlossaryListAdapter.init(getApplicationContext(), R.string.search_list);
        // The adapter maps each row's NAME value into R.id.text1 and reads visibleEntries
        // directly, so later edits to that list appear only after notifyDataSetChanged.
        adapter = new SimpleAdapter(this, visibleEntries,
                R.layout.glossary_list_adapter_layout,
                new String[] {"NAME"},
                new int[] {R.id.text1});
        listView.setAdapter(adapter);

        if(visibleEntries.size()>0){
            visibleEntries.clear();
        }
        if(allEntries.size()>0){
            allEntries.clear();
        }
        // With 40 entries, both lists end at 40 items and the count reads "40 Key Points".
        allEntries.addAll(GetSelectData());
        visibleEntries.addAll(allEntries);
        countText.setText(visibleEntries.size()+" Key Points");
        adapter.notifyDataSetChanged();
        Log.w("-------------------->", ""+allEntries.size());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long l) {

                // The position indexes visibleEntries, not allEntries, so after filtering it picks
                // the entry shown on screen.
                HashMap<String,String> temp = visibleEntries.get(position);
                Log.w("Before Call",temp.get("NAME").toString());
                Log.w("Before Call",temp.get("CONTENT").toString());
                Intent i = new Intent(GlossaryListActivity.this, GlossaryViewActivity.class);
                i.putExtra("NAME",temp.get("NAME"));
                i.putExtra("CONTENT",temp.get("CONTENT"));
                startActivityForResult(i, 0);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reads the field again rather than using s, which holds the same text at this
                // point.
                searchList(searchEditText.getText().toString());
            }

        });

        Util.setFullScreen(this);


        backButton.setOnClickListener((v-> {
            closeScreen(v);
        }));
    }


    /**
     * Opens the detail screen the same way as the click listener in onCreate, converting both
     * values with toString before putting them as extras.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
        HashMap<String,String> temp = visibleEntries.get(position);
        Log.w("Before Call",temp.get("NAME").toString());
        Intent i = new Intent(this, GlossaryViewActivity.class);
        i.putExtra("NAME",temp.get("NAME").toString());
        i.putExtra("CONTENT",temp.get("CONTENT").toString());
        startActivityForResult(i, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }


    public void searchList(String queryString) {
        visibleEntries.clear();
        // A query made only of spaces counts as empty and restores every entry.
        if ((queryString.trim().toLowerCase().trim()).equals("")) {
            visibleEntries.addAll(allEntries);
        }
        else {
            // Filters on the search field's current text, not on queryString; the two agree when
            // this is called from onTextChanged.
            visibleEntries.addAll(GetSelectData(searchEditText.getText().toString()));
        }
        adapter.notifyDataSetChanged();
        countText.setText(visibleEntries.size()+" Key Points");

    }

    /**
     * Every launch from this activity, the item click included, plays the flow-in animation pair.
     */
    @Override
    public void startActivityForResult(Intent i, int request)
    {
        super.startActivityForResult(i, request);
        overridePendingTransition(R.anim.flow_in_entrance, R.anim.flow_in_exit);
    }


    /**
     * Builds a new list of the adapter's entries whose NAME contains searchString, ignoring case.
     * For example, "ab" keeps "Cabin" because both sides are lowercased. An empty searchString
     * keeps every entry, and every entry is expected to have a NAME value.
     */
    public ArrayList<HashMap<String, String>> GetSelectData(
            String searchString) {
        ArrayList<HashMap<String, String>> subsetList = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> mylist = GlossaryListAdapter.getEntries() ;
        for (int i = 0; i < mylist.size(); i++) {
            HashMap<String, String> map = mylist.get(i);
            String name = map.get("NAME");
            if (name.toLowerCase().contains(searchString.toLowerCase())) {
                subsetList.add(map);
            }
        }
        return subsetList;
    }
    private void closeScreen(View view) {
        finish();
    }
}
