/*
 * Builds the main tabbed screen. onCreateView reads a settings object from DataHolder, counts how
 * many of the home, progress, board and favourites pages are on, and stores that count in the
 * static tabCount before it gives a pager adapter to the ViewPager2. A TabLayoutMediator then
 * titles each tab from the same flags, and setTabIcons assigns the icons. A page callback records
 * in StaticValues whether the first tab is showing and runs a pending home auto-load. The layout,
 * pager, adapter and count are public static fields, so other code reaches the most recently built
 * screen. A banner ad is requested last, only when a stored counter passes a resource threshold
 * and the device is online.
 */
package com.pelsalia.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelsalia.R;
import com.pelsalia.bean.SettingsBean;
import com.pelsalia.utils.DataHolder;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {
    /**
     * Holds the object getInstance hands out; onDestroy clears it only when that same object is
     * the one destroyed.
     */
    static TabFragment instance = null;
    /**
     * Static, so each onCreateView overwrites these, and they keep pointing at the last built
     * views after that fragment is gone.
     */
    public static TabLayout tabLayout = null;
    public static TabPagerAdapter pagerAdapter = null;
    public static ViewPager2 viewPager = null;
    /**
     * Set only when settings are present, so it keeps its earlier value across instances;
     * getItemCount reads it on every call.
     */
    public static int tabCount = 0;
    AdView adView;

    String logTag = "TabFragment";
    Uri intentUri = null;
    /**
     * Emptied when an adapter is made and appended to in each createFragment, so it lists pages in
     * the order the pager asked for them.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * setTabIcons picks entries from this array by index, and not always in array order.
     */
    private int[] iconResIds = {R.drawable.sd_learn, R.drawable.sd_board,R.drawable.ic_favourite, R.drawable.sd_progress};

    SettingsBean settings;

    /**
     * Hides the banner first, so it shows only after a successful load; when the stored counter is
     * at or below the threshold, no request is made and the banner stays hidden.
     */
    private void loadAds(){

        adView.setVisibility(View.GONE);

        // Strictly greater: with a threshold of 5, a stored count of 6 requests an ad and 5 does
        // not.
        if (Util.retrieveIntFromSharedPrefrence(getActivity(), StaticValues.AdsStopperKey) > getResources().getInteger(R.integer.native_ad_end_count)) {
            if(Util.isOnline(getActivity())) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                adView.loadAd(adRequest);
                // Only logs whether the device is registered for test ads; the request has already
                // been sent.
                if(adRequest.isTestDevice(requireContext()))
                {
                    Log.d(logTag, "onAdFailedToLoad  : Test device");
                }
                else
                {
                    Log.d(logTag, "onAdFailedToLoad  : Not Test device");
                }
                // Shows the banner when the ad loads and keeps it hidden when the load fails.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(logTag, "Adding View  : " + adView);
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        adView.setVisibility(View.GONE);
                    }
                });
            }
            else
            {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs the tabs to exist already, so it must run after the mediator is attached. Each branch
     * touches as many tabs as tabCount gives for the same flags. Example: progress and favourites
     * on, board off gives 3 tabs with icons 0, 1 and 3.
     */
    private void setTabIcons() {
        // Without settings tabCount keeps its value, 0 in a new process, so there are no tabs.
        if (settings == null) {
            return;
        }
        // All three on: four tabs, each taking its own array entry in order.
        if (settings.isDisplayProgressFragment() && settings.isDisplayBoardFragment() && settings.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(iconResIds[0]);
            tabLayout.getTabAt(1).setIcon(iconResIds[1]);
            tabLayout.getTabAt(2).setIcon(iconResIds[2]);
            tabLayout.getTabAt(3).setIcon(iconResIds[3]);
        } else if (settings.isDisplayProgressFragment() && !settings.isDisplayBoardFragment() && !settings.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(iconResIds[0]);
            tabLayout.getTabAt(1).setIcon(iconResIds[1]);
        } else if (!settings.isDisplayProgressFragment() && settings.isDisplayBoardFragment() && !settings.isDisplayFavouritesFragment()) {
            // Board only: the second tab takes entry 2, not entry 1.
            tabLayout.getTabAt(0).setIcon(iconResIds[0]);
            tabLayout.getTabAt(1).setIcon(iconResIds[2]);
        } else if (!settings.isDisplayProgressFragment() && !settings.isDisplayBoardFragment() && settings.isDisplayFavouritesFragment()) {
            // Favourites only: the second tab takes entry 3.
            tabLayout.getTabAt(0).setIcon(iconResIds[0]);
            tabLayout.getTabAt(1).setIcon(iconResIds[3]);
        } else if (settings.isDisplayProgressFragment() && settings.isDisplayBoardFragment() && !settings.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(iconResIds[0]);
            tabLayout.getTabAt(1).setIcon(iconResIds[1]);
            tabLayout.getTabAt(2).setIcon(iconResIds[2]);
        } else if (!settings.isDisplayProgressFragment() && settings.isDisplayBoardFragment() && settings.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(iconResIds[0]);
            tabLayout.getTabAt(1).setIcon(iconResIds[1]);
            tabLayout.getTabAt(2).setIcon(iconResIds[2]);
        } else if (settings.isDisplayProgressFragment() && !settings.isDisplayBoardFragment() && settings.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(iconResIds[0]);
            tabLayout.getTabAt(1).setIcon(iconResIds[1]);
            tabLayout.getTabAt(2).setIcon(iconResIds[3]);
        } else {
            // No optional page on: only the home tab exists, which matches tabCount 1.
            tabLayout.getTabAt(0).setIcon(iconResIds[0]);
        }
    }

    /**
     * Creates one shared instance on first use; later calls return that same object until it is
     * destroyed.
     */
    public static TabFragment getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new TabFragment();
        return instance;
    }

    /**
     * A destroyed instance keeps its pager's saved pages, which a new main screen can't restore.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so a different live instance
        // is not dropped.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root;
        // the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.tab_layout, null);

        // This shared settings object decides which pages exist, their titles and their icons.
        settings = (SettingsBean) DataHolder.get().getLargeData(DataHolder.SETTINGS);

        adView = view.findViewById(R.id.adView);

        Log.d(logTag, "Tabs count : " + tabCount);
        // A missing argument bundle or a missing key both end in the catch, because Uri.parse
        // rejects null; intentUri then stays null.
        try {
            intentUri = Uri.parse(getArguments().getString("INTENTURI"));
        } catch (Exception e) {
            Log.e(logTag, "INTENT URI Exception : " + e.toString());
        }
        // Written to the static fields, replacing any previous screen's references.
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);

        // tabCount is one for home plus one per enabled flag. Example: progress on, board on,
        // favourites off gives 3.
        if (settings != null) {
            if (settings.isDisplayProgressFragment() && settings.isDisplayBoardFragment() && settings.isDisplayFavouritesFragment()) {
                tabCount = 4;
            } else if ((!settings.isDisplayProgressFragment() && settings.isDisplayBoardFragment() && settings.isDisplayFavouritesFragment())
                    || (settings.isDisplayProgressFragment() && !settings.isDisplayBoardFragment() && settings.isDisplayFavouritesFragment())
                    || (settings.isDisplayProgressFragment() && settings.isDisplayBoardFragment() && !settings.isDisplayFavouritesFragment())) {
                // Exactly two of the three flags on.
                tabCount = 3;
            } else if ((!settings.isDisplayProgressFragment() && !settings.isDisplayBoardFragment() && settings.isDisplayFavouritesFragment())
                    || (!settings.isDisplayProgressFragment() && settings.isDisplayBoardFragment() && !settings.isDisplayFavouritesFragment())
                    || (settings.isDisplayProgressFragment() && !settings.isDisplayBoardFragment() && !settings.isDisplayFavouritesFragment())) {
                // Exactly one flag on.
                tabCount = 2;
            } else {
                // None on: home only.
                tabCount = 1;
            }
        }

        // tabCount must be settled before this line, because getItemCount reads it directly.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Titles come from the same flags as tabCount, and position 1 prefers progress, then
        // board, then favourites. Example: with board and favourites on and progress off,
        // positions 1 and 2 get the board and favourites names.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText(settings.getHomeFragmentName());
                }
                else if (position == 1) {
                    if (settings.isDisplayProgressFragment()) {
                        tab.setText(settings.getProgressFragmentName());
                    } else if (settings.isDisplayBoardFragment()) {
                        tab.setText(settings.getBoardFragmentName());
                    } else if (settings.isDisplayFavouritesFragment()) {
                        tab.setText(settings.getFavouriteFragmentName());
                    }
                }
                else if (position == 2) {
                    // Board takes position 2 only when progress already holds position 1;
                    // otherwise favourites does.
                    if (settings.isDisplayBoardFragment() && settings.isDisplayProgressFragment()) {
                        tab.setText(settings.getBoardFragmentName());
                    } else if (settings.isDisplayFavouritesFragment()) {
                        tab.setText(settings.getFavouriteFragmentName());
                    }
                }
                else if (position == 3) {
                    // Position 3 exists only when all three flags are on, so it is always
                    // favourites.
                    tab.setText(settings.getFavouriteFragmentName());
                }
                else {
                    getResources().getString(R.string.app_name);
                }
            }
        }).attach();
        // Tracks the visible page in shared static flags that other code reads.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if(position==0) {
                    // An AUTOLOAD value of 2 marks a pending auto-load. It is reset to 0 before
                    // the call, so a later return to home does not run it again.
                    if (StaticValues.AUTOLOAD == 2) {
                        StaticValues.AUTOLOAD = 0;
                        HomeFragment.autoLoad(getActivity(), StaticValues.autoLoadDomainId, StaticValues.autoLoadGroupId, StaticValues.autoLoadArticleId);
                    }
                    StaticValues.FIRST_TAB_FRAGMENT = true;
                }
                else {
                    StaticValues.FIRST_TAB_FRAGMENT = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

        setTabIcons();

        loadAds();

        return view;
    }

    /**
     * Builds pages on demand; the page count comes from the static tabCount.
     */
    class TabPagerAdapter extends FragmentStateAdapter {
        TabPagerAdapter(FragmentManager fm) {
            // The lifecycle is that of the fragment whose child manager is passed in, which after a
            // restore need not be the shared instance.
            super(fm, TabFragment.this.getLifecycle());
            // Each new adapter starts with the list empty, so the list holds only pages made for
            // this pager.
            fragments.clear();
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {

            Log.d(logTag, "getItem : " + position);

            Fragment selectedFragment = null;
            if (position == 0) {
                Log.d(logTag, "Loading 0th fragment : home");
                // Home reuses the shared HomeFragment instance rather than making a new one.
                selectedFragment = HomeFragment.getInstance();
                if (StaticValues.AUTOLOAD == 0) {
                    if (intentUri != null) {

                        Log.d(logTag, "intentUri not null");
                    }
                }
            }
            else if (position == 1){
                // Board is checked before favourites here. Board gives a new GlossaryFragment on
                // each call, while favourites reuses a shared instance.
                if (settings.isDisplayBoardFragment()) {
                    Log.d(logTag, "Loading 1st fragment : Board");

                    selectedFragment = new GlossaryFragment();
                } else if (settings.isDisplayFavouritesFragment()) {
                    Log.d(logTag, "Loading 2nd fragment : favourite");
                    selectedFragment = FavouriteFragment.getInstance();
                }
            }
            else if (position == 2){
                // Slot 2 is board when both board and progress are on, as its title says.
                if (settings.isDisplayBoardFragment() && settings.isDisplayProgressFragment()) {
                    selectedFragment = new GlossaryFragment();
                } else if (settings.isDisplayFavouritesFragment()) {
                    Log.d(logTag, "Loading 2nd fragment : favourite");
                    selectedFragment = FavouriteFragment.getInstance();
                }
            }
            else if (position == 3){
                Log.d(logTag, "Loading 3rd fragment : favourite");
                selectedFragment = FavouriteFragment.getInstance();
            }
            else {
                // Beyond position 3 the page falls back to home; with the counts set in this
                // class, getItemCount never exceeds 4.
                selectedFragment = HomeFragment.getInstance();
            }

            Log.d(logTag, "getItem : Selecting fragment : " + selectedFragment);
            // Recorded before returning, so the list mirrors what the pager was given.
            fragments.add(selectedFragment);
            return selectedFragment;
        }

        @Override
        public int getItemCount() {
            // Read live, so changing the static count without a new adapter changes what the pager
            // reports.
            return TabFragment.tabCount;
        }
    }

}
