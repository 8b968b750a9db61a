/*
 * Inflates whichever layout id newInstance stored in the arguments, so this one class serves every
 * intro slide. A slide whose layout contains the text size spinner or the fullscreen switch
 * publishes that view through the static fields. When several slides contain them, the last one
 * created wins.
 */
package com.pelsalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelsalia.R;

/**
 * One intro slide: the layout it is made with. The slide holding the text size spinner and the
 * fullscreen switch publishes them for IntroActivity.onDonePressed.
 */
public class IntroFragment extends Fragment {
    private static final String LAYOUT = "layoutResId";

    public static Spinner textSizeSpinner;
    public static Switch fullscreenSwitch;

    public static IntroFragment newInstance(int layoutResId) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without the bundle that newInstance
        // sets.
        View view = inflater.inflate(requireArguments().getInt(LAYOUT), container, false);
        Spinner spinner = view.findViewById(R.id.textsize_spinner);
        // On layouts without the spinner this is null, and the static field keeps its earlier
        // value.
        if (spinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.textSizeTexts));
            spinner.setAdapter(adapter);
            // Index 2 of textSize is the normal size, 100 %.
            spinner.setSelection(2);
            textSizeSpinner = spinner;
        }
        Switch fullscreen = view.findViewById(R.id.fullscreen_switch);
        if (fullscreen != null) {
            fullscreenSwitch = fullscreen;
        }
        return view;
    }
}
