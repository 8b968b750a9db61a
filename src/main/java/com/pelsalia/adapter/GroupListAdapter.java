/*
 * Lists lesson pages in a RecyclerView, binding each DisplayPage's title and a "Lesson n/total"
 * counter while hiding the description view. Each holder registers its click handler once in its
 * constructor and reports the current adapter position to the OnRecyclerClickListener given at
 * construction.
 */
package com.pelsalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsalia.R;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.interfaces.OnRecyclerClickListener;

import java.util.ArrayList;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {

    ArrayList<DisplayPage> pages = new ArrayList<>();
    private OnRecyclerClickListener listener;

    String tag = "GroupListAdapter";

    LayoutInflater inflater;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * pages list is kept by reference.
     */
    public GroupListAdapter(Context context, ArrayList<DisplayPage> pages, OnRecyclerClickListener listener) {
        inflater = ((Activity) context).getLayoutInflater();
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        DisplayPage page = pages.get(position);

        holder.titleView.setText(page.getTitle());
        // The counter is 1-based over the whole list: position 2 of 10 pages reads "Lesson 3/10".
        // The total follows getItemCount, so it changes when the list size does.
        holder.serialView.setText("Lesson " + (position + 1) + "/" + getItemCount());
        // Hidden on every bind, so a recycled row never shows the description view.
        holder.descriptionView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);

        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;
        ImageView iconView;
        TextView serialView;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.group_title);
            descriptionView = itemView.findViewById(R.id.group_description);
            iconView = itemView.findViewById(R.id.group_icon);
            serialView = itemView.findViewById(R.id.serial_number);

            itemView.setOnClickListener(this::handleClick);

        }

        private void handleClick(View view) {
            // The position is resolved at click time and can be NO_POSITION (-1) while updates are
            // pending.
            listener.OnRecyclerClick(getAdapterPosition());
        }
    }
}
