/*
 * Shows the bookmarked articles in a list and opens the tapped one in ArticleActivity.
 * onCreateView binds the views and obtains the view model. onResume subscribes to the favourites
 * on an io thread and hands each list, on the main thread, to showFavourites. showFavourites
 * copies the list into StaticValues.favouriteDisplayPages, which both the adapter and the click
 * handler index into. All subscriptions sit in one CompositeDisposable that is cleared when the
 * view is destroyed.
 */
package com.pelsalia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsalia.R;
import com.pelsalia.activity.ArticleActivity;
import com.pelsalia.adapter.FavouriteListAdapter;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.persistence.DisplayPageViewModel;
import com.pelsalia.bean.persistence.Injection;
import com.pelsalia.interfaces.OnRecyclerClickListener;
import com.pelsalia.utils.StaticValues;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites tab: the bookmarked articles, read again each time the tab shows. A tap opens
 * the article.
 */
public class FavouriteFragment extends Fragment implements OnRecyclerClickListener {
    static FavouriteFragment instance = null;

    RecyclerView favouriteList;
    TextView emptyText;
    private DisplayPageViewModel viewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * One shared instance, like TabFragment's.
     */
    public static FavouriteFragment getInstance() {
        if (instance == null) {
            instance = new FavouriteFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        favouriteList = view.findViewById(R.id.favourite_list);
        emptyText = view.findViewById(R.id.null_text);
        viewModel = new ViewModelProvider(this, Injection.provideDisplayPageViewModelFactory(getActivity()))
                .get(DisplayPageViewModel.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        disposables.add(viewModel.getAllFavoriteDisplayPages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFavourites));
    }

    private void showFavourites(List<DisplayPage> pages) {
        // This is a fresh copy, so a click position indexes exactly the list the new adapter
        // shows.
        StaticValues.favouriteDisplayPages = new ArrayList<>(pages);
        // The empty-state text is visible only when there are no favourites.
        emptyText.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        favouriteList.setAdapter(new FavouriteListAdapter(getActivity(), StaticValues.favouriteDisplayPages, this));
    }

    @Override
    public void OnRecyclerClick(int position) {
        DisplayPage page = StaticValues.favouriteDisplayPages.get(position);
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        // Both ids are cast to long, so the extras are stored as long values rather than int.
        intent.putExtra("ARTICLE_ID", (long) page.getCurrentID());
        intent.putExtra("GROUP_ID", (long) page.getParentID());
        intent.putExtra("TITLE", page.getParentTitle());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // clear disposes the current subscriptions but leaves the container usable, so onResume
        // can add new ones if the view is created again.
        disposables.clear();
        super.onDestroyView();
    }
}
