/*
 * Shows the domain pages in a two-column grid and opens GroupListActivity for the tapped one.
 * onCreateView reads the SettingsBean from DataHolder and subscribes to the domain pages on an io
 * thread. On the main thread, showDomains refills the domains list, gives each domain the
 * settings' grid icon and sets a new adapter. The static autoLoad opens the deepest page named by
 * a set of ids.
 */
package com.pelsalia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsalia.R;
import com.pelsalia.activity.ArticleActivity;
import com.pelsalia.activity.ArticleListActivity;
import com.pelsalia.activity.GroupListActivity;
import com.pelsalia.adapter.DomainGridAdapter;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.SettingsBean;
import com.pelsalia.bean.persistence.DisplayPageViewModel;
import com.pelsalia.bean.persistence.Injection;
import com.pelsalia.interfaces.OnRecyclerClickListener;
import com.pelsalia.utils.DataHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: a grid of the domains (page type 1); a tap opens the domain's groups.
 */
public class HomeFragment extends Fragment implements OnRecyclerClickListener {
    static HomeFragment instance = null;

    RecyclerView domainGrid;
    /**
     * This one list backs both the adapter and OnRecyclerClick, so a grid position indexes
     * straight into it.
     */
    ArrayList<DisplayPage> domains = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * One shared instance, like TabFragment's.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        domainGrid = view.findViewById(R.id.domain_grid);
        domainGrid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The bean must already be stored under DataHolder.SETTINGS before this view is built,
        // because showDomains calls getDomainGridIcon on it.
        SettingsBean settings = (SettingsBean) DataHolder.get().getLargeData(DataHolder.SETTINGS);

        DisplayPageViewModel viewModel = new ViewModelProvider(this,
                Injection.provideDisplayPageViewModelFactory(getActivity())).get(DisplayPageViewModel.class);
        disposables.add(viewModel.getDomainDisplayPages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pages -> showDomains(pages, settings)));
        return view;
    }

    private void showDomains(List<DisplayPage> pages, SettingsBean settings) {
        // The list is cleared before refilling, so each new emission replaces the domains instead
        // of appending to them.
        domains.clear();
        domains.addAll(pages);
        for (DisplayPage domain : domains) {
            domain.setIcon(settings.getDomainGridIcon());
        }
        domainGrid.setAdapter(new DomainGridAdapter(getActivity(), domains, new ArrayList<>(), settings, this));
    }

    @Override
    public void OnRecyclerClick(int position) {
        Intent intent = new Intent(getActivity(), GroupListActivity.class);
        intent.putExtra("DOMAIN_ID", (long) domains.get(position).getCurrentID());
        // The icon that showDomains set on the domain travels with the intent.
        intent.putExtra("IMAGE", domains.get(position).getIcon());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Opens the page a followed link names: the article when there is one, else the group's
     * article list, else the domain's groups. Ids of 0 stand for none.
     */
    public static void autoLoad(Activity activity, long domainId, long groupId, long articleId) {
        // With no group, only the domain's group list can open, and nothing opens if the domain id
        // is 0 as well. Example: (5, 0, 0) opens domain 5's groups, while (0, 0, 7) opens nothing
        // because the article id is never reached.
        if (groupId == 0) {
            if (domainId != 0) {
                activity.startActivity(new Intent(activity, GroupListActivity.class).putExtra("DOMAIN_ID", domainId));
            }
            return;
        }
        DisplayPageViewModel viewModel = new DisplayPageViewModel(Injection.provideDisplayPageDataSource(activity));
        // The group is looked up with 2, the page type of groups, only to get its title.
        // firstElement takes one emission and ends the stream.
        viewModel.getParentDisplayPageById(groupId, 2)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> {
                    Intent intent;
                    // With an article id the article itself opens, titled by its group; without
                    // one, the group's article list opens. In both cases GROUP_ID is added.
                    if (articleId != 0) {
                        intent = new Intent(activity, ArticleActivity.class);
                        intent.putExtra("ARTICLE_ID", articleId);
                        intent.putExtra("TITLE", group.getTitle());
                    } else {
                        intent = new Intent(activity, ArticleListActivity.class);
                        intent.putExtra("ARTICLE_TITLE", group.getTitle());
                    }
                    intent.putExtra("GROUP_ID", groupId);
                    activity.startActivity(intent);
                });
    }
}
