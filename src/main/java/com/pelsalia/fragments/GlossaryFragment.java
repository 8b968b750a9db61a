/*
 * Fills the board tab with one glossary entry. The adapter is set up from the search list
 * resource, then a random entry's NAME becomes the heading and its CONTENT, parsed as HTML,
 * becomes the body.
 */
package com.pelsalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.pelsalia.R;
import com.pelsalia.adapter.GlossaryListAdapter;

import java.util.HashMap;

/**
 * The board tab (TODAY): one glossary entry picked at random.
 */
public class GlossaryFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_glossary, container, false);
        // init must run before getRandomEntry. It is given the application context rather than the
        // activity.
        GlossaryListAdapter.init(requireContext().getApplicationContext(), R.string.search_list);
        HashMap<String, String> entry = GlossaryListAdapter.getRandomEntry();
        ((TextView) view.findViewById(R.id.view_headtxt)).setText(entry.get("NAME"));
        ((TextView) view.findViewById(R.id.view_contenttxt)).setText(HtmlCompat.fromHtml(entry.get("CONTENT"), HtmlCompat.FROM_HTML_MODE_COMPACT));
        return view;
    }
}
