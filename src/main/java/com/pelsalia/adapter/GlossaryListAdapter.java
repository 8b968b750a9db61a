package com.pelsalia.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static, process-wide store of glossary entries read from an asset file. Each entry maps NAME and
 * CONTENT. init must run first, because it sets the asset manager.
 */
public class GlossaryListAdapter {

    static ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    static AssetManager assets;
    static Context context;
    private String tag = GlossaryListAdapter.class.getSimpleName();

    public static void getSearchList(String filename) {
        String searchString = readFileContent(filename);

        // One "@s#" anywhere in the file selects the text format for the whole file.
        if (searchString.contains("@s#")) {
            String[] searchList = searchString.split("@s#");

            Log.w("Intial --------------->", String.valueOf(searchList.length));
            for (int i = 0; i < searchList.length; i++) {
                Log.w("Intial -------------->", searchList[i]);

                // Chunks without "@d#" are dropped. Only the parts before and after the first
                // "@d#" are used.
                if (searchList[i].contains("@d#")) {
                    String[] tabList = searchList[i].split("@d#");

                    Log.w("Intial --------------->", String.valueOf(tabList));

                    // This is a prefix test on the trimmed content, so "see X" and "seeds" are
                    // both skipped.
                    if (tabList[1].trim().startsWith("see")) {
                        continue;
                    }

                    HashMap<String, String> tabMap = new HashMap<>();
                    tabMap.put("NAME", tabList[0].trim());
                    tabMap.put("CONTENT", tabList[1].trim());

                    entries.add(tabMap);
                }

            }
        } else {
            // A JSON error ends the loop, and entries added before the failing element stay in the
            // list.
            try {
                JSONArray jsonArray = new JSONArray(searchString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> tabMap = new HashMap<>();

                    tabMap.put("NAME", jsonObject.get("key").toString());
                    tabMap.put("CONTENT", jsonObject.get("value").toString());

                    entries.add(tabMap);
                }
            } catch (JSONException e) {
                Log.w("Exception------------->", e + "");
            }
        }

        Log.w("Intial------------->", entries.size() + "");
    }

    public static HashMap<String, String> getsearchRandomData() {
        Random random = new Random();
        // nextInt throws IllegalArgumentException when the list is empty, so call this only after
        // a load that produced entries.
        int rand = random.nextInt(entries.size());
        return entries.get(rand);
    }

    /**
     * menu_ids is a string resource whose value is the asset file name. The list is cleared first
     * so a reload replaces entries instead of appending.
     */
    public static void init(Context ctx, int menu_ids) {
        context = ctx;
        assets = context.getAssets();
        entries.clear();
        getSearchList(context.getResources().getString(menu_ids));
    }

    public static String readFileContent(String filename) {
        InputStream inputStream;
        byte[] bytes;
        try {
            inputStream = assets.open(filename);
            int size = inputStream.available();
            bytes = new byte[size];
            inputStream.read(bytes);
            inputStream.close();
            return new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            // "NO" contains no "@s#", so it goes to the JSON branch. That fails to parse and adds
            // nothing.
            return "NO";
        }
    }

    /**
     * Returns the live static list; init clears this same list in place.
     */
    public static ArrayList<HashMap<String, String>> getsearchList() {
        return entries;
    }

}
