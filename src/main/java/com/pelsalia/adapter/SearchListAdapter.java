/*
 * Shows search results in a RecyclerView as two kinds of rows, chosen by each DisplayPage's icon
 * value. Value 0 is a clickable result showing title, parent title and page content, and value 1
 * is a section header showing the page's menu text. getItemViewType returns that value,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back by
 * the same value, so all three must agree. Only result rows report clicks to the
 * OnRecyclerClickListener.
 */
package com.pelsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsalia.R;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.interfaces.OnRecyclerClickListener;

import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter {

    private ArrayList<DisplayPage> pages;
    private OnRecyclerClickListener listener;

    public SearchListAdapter(ArrayList<DisplayPage> pages, OnRecyclerClickListener listener) {
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This is the same value getItemViewType returned, so the cast below matches the holder
        // created for this position.
        int viewType = pages.get(position).getIcon();

        switch (viewType) {
            case 0: {
                SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
                searchViewHolder.bind(pages.get(position));
                // The listener is replaced on every bind and captures this bind's position. A
                // click therefore reports the index the row was last bound at, e.g. 4 for the
                // fifth list entry, even if items shift before the next rebind.
                searchViewHolder.layout.setOnClickListener((View view) -> onItemClick(position, view));
                break;
            }
            case 1: {
                // Header rows get no click listener.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bind(pages.get(position));
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_adapter_layout, parent, false);
                return new SearchViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_header_adapter_layout, parent, false);
                return new HeaderViewHolder(view);
            }
            default:
                return null;
        }
    }

    private void onItemClick(int itemPosition, View view) {
        listener.OnRecyclerClick(itemPosition);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Icon values other than 0 and 1 make onCreateViewHolder fall to its default branch.
        return pages.get(position).getIcon();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView parentTitleView;
        TextView statusView;
        TextView descriptionView;
        LinearLayout layout;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.article_title);
            parentTitleView = itemView.findViewById(R.id.group_title);
            statusView = itemView.findViewById(R.id.deep_search_status);
            descriptionView = itemView.findViewById(R.id.group_description);
            layout = itemView.findViewById(R.id.parent_layout);
        }

        private void bind(DisplayPage page) {
            titleView.setText(page.getTitle());
            parentTitleView.setText(page.getParentTitle());
            descriptionView.setText(page.getPageContent());
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        private void bind(DisplayPage page) {
            // Header text comes from getMenu rather than getTitle, unlike result rows.
            titleView.setText(page.getMenu());
        }

    }
}
