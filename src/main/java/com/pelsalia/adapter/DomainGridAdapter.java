/*
 * Shows a grid of DisplayPage items in a RecyclerView, each cell holding the page title, its
 * 1-based ordinal and an icon drawable looked up from the page's icon resource id. Row clicks are
 * wired once per holder and forwarded by adapter position to the OnRecyclerClickListener. The item
 * count and all bound data come from the pages list alone.
 */
package com.pelsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsalia.R;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.SettingsBean;
import com.pelsalia.interfaces.OnRecyclerClickListener;

import java.util.ArrayList;

public class DomainGridAdapter extends RecyclerView.Adapter<DomainGridAdapter.DomainViewHolder> {

    ArrayList<DisplayPage> pages;
    ArrayList<DisplayPage> otherPages;
    SettingsBean settings;
    private Context context;

    private OnRecyclerClickListener listener;


    public DomainGridAdapter(Context context, ArrayList<DisplayPage> pages, ArrayList<DisplayPage> otherPages, SettingsBean settings, OnRecyclerClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.otherPages = otherPages;
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull DomainViewHolder holder, int position) {
        holder.titleView.setText(pages.get(position).getTitle());
        // The ordinal is position plus one, so the first cell (position 0) shows "1" and the fifth
        // shows "5".
        holder.countView.setText(String.valueOf(position + 1));
        // getIcon must return a valid drawable resource id, which ContextCompat resolves against
        // the stored context.
        holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, pages.get(position).getIcon()));
    }

    @NonNull
    @Override
    public DomainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.domain_grid_adapter_layout, parent, false);

        return new DomainViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    class DomainViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView countView;
        final ImageView imageView;

        DomainViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.domain_name);
            countView = view.findViewById(R.id.group_count);
            imageView = view.findViewById(R.id.domain_image);

            itemView.setOnClickListener(this::handleClick);

        }

        private void handleClick(View view) {
            // The position is read at click time; it is -1 (NO_POSITION) if the item was removed
            // or updates are pending.
            listener.OnRecyclerClick(getAdapterPosition());
        }
    }
}
