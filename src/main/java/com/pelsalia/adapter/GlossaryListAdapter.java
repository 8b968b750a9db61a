/*
 * Loads glossary entries from an app asset into a static, process-wide list of maps with keys NAME
 * and CONTENT, and hands out that list or a random entry. init must run first: it stores the
 * context and AssetManager that readFileContent needs, clears the list and loads the file named by
 * a string resource. Text containing @s# is split into entries and each entry at @d# into name and
 * content; otherwise the text is parsed as a JSON array of objects with key and value fields.
 */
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

public class GlossaryListAdapter {

    static ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    static AssetManager assets;
    static Context context;
    private String tag = GlossaryListAdapter.class.getSimpleName();

    public static void loadEntries(String filename) {
        String content = readFileContent(filename);

        // Example: "Atom@d#smallest unit@s#Ion@d#see Atom" yields one entry, Atom with content
        // "smallest unit". Ion is dropped because its content starts with "see", and chunks
        // lacking @d# are skipped.
        if (content.contains("@s#")) {
            String[] chunks = content.split("@s#");

            Log.w("Intial --------------->", String.valueOf(chunks.length));
            for (int i = 0; i < chunks.length; i++) {
                Log.w("Intial -------------->", chunks[i]);

                if (chunks[i].contains("@d#")) {
                    String[] parts = chunks[i].split("@d#");

                    Log.w("Intial --------------->", String.valueOf(parts));

                    if (parts[1].trim().startsWith("see")) {
                        continue;
                    }

                    HashMap<String, String> entry = new HashMap<>();
                    entry.put("NAME", parts[0].trim());
                    entry.put("CONTENT", parts[1].trim());

                    entries.add(entry);
                }

            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(content);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> entry = new HashMap<>();

                    entry.put("NAME", jsonObject.get("key").toString());
                    entry.put("CONTENT", jsonObject.get("value").toString());

                    entries.add(entry);
                }
            } catch (JSONException e) {
                Log.w("Exception------------->", e + "");
            }
        }

        Log.w("Intial------------->", entries.size() + "");
    }

    public static HashMap<String, String> getRandomEntry() {
        Random random = new Random();
        // Needs a non-empty list, because Random.nextInt(0) throws IllegalArgumentException.
        int rand = random.nextInt(entries.size());
        return entries.get(rand);
    }

    /**
     * fileNameResId is a string resource whose value is the asset file name. The list is cleared
     * first so a reload replaces entries instead of appending.
     */
    public static void init(Context ctx, int fileNameResId) {
        context = ctx;
        assets = context.getAssets();
        entries.clear();
        loadEntries(context.getResources().getString(fileNameResId));
    }

    public static String readFileContent(String filename) {
        InputStream inputStream;
        byte[] bytes;
        try {
            // The buffer is sized from available() and filled by a single read. The bytes are then
            // decoded with the platform default charset.
            inputStream = assets.open(filename);
            int size = inputStream.available();
            bytes = new byte[size];
            inputStream.read(bytes);
            inputStream.close();
            return new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            // "NO" holds no @s# marker and is not valid JSON, so loadEntries logs the
            // JSONException and adds nothing.
            return "NO";
        }
    }

    public static ArrayList<HashMap<String, String>> getEntries() {
        return entries;
    }

}
