/*
 * Lists favourite DisplayPage items in a RecyclerView, each row showing the page title together
 * with its parent title. Clicks are wired once per holder and reported by the current adapter
 * position to the OnRecyclerClickListener, so the receiver maps that index back onto the same
 * pages list.
 */
package com.pelsalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsalia.R;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.interfaces.OnRecyclerClickListener;

import java.util.List;

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.FavouriteViewHolder> {

    List<DisplayPage> pages;
    OnRecyclerClickListener listener;

    String tag = "GroupListAdapter";

    LayoutInflater inflater;

    /**
     * The context must be an Activity for the cast. pages can be any List and is kept by
     * reference, so the caller owns it and must notify the adapter after changing it.
     */
    public FavouriteListAdapter(Context context, List<DisplayPage> pages, OnRecyclerClickListener listener) {
        inflater = ((Activity) context).getLayoutInflater();
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FavouriteViewHolder holder, int position) {
        holder.titleView.setText(pages.get(position).getTitle());
        holder.parentTitleView.setText(pages.get(position).getParentTitle());
        // Set visible on each bind so a recycled row always shows the parent title, whatever
        // visibility its view held before.
        holder.parentTitleView.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public FavouriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_list_adapter_layout, parent, false);

        return new FavouriteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class FavouriteViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView parentTitleView;

        FavouriteViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.article_title);
            parentTitleView = view.findViewById(R.id.group_title);

            itemView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View view) {
            // The adapter position is looked up at click time and is -1 when no valid position
            // exists.
            listener.OnRecyclerClick(getAdapterPosition());
        }
    }
}
