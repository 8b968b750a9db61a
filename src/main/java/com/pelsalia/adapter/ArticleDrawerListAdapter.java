/*
 * Feeds a RecyclerView with DrawerBean entries, binding each entry's drawer name into an inflated
 * row. Each holder wires its row click once in its constructor, so one handler serves every
 * position the holder is later rebound to. A click reports the holder's current adapter position
 * to the OnRecyclerClickListener supplied at construction.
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
import com.pelsalia.bean.DrawerBean;
import com.pelsalia.interfaces.OnRecyclerClickListener;

import java.util.ArrayList;

public class ArticleDrawerListAdapter extends RecyclerView.Adapter<ArticleDrawerListAdapter.ArticleViewHolder> {

    ArrayList<DrawerBean> drawers = new ArrayList<>();
    private OnRecyclerClickListener listener;

    LayoutInflater inflater;

    String tag = "MainDrawerListAdapter";

    /**
     * Requires an Activity context for the cast. The drawers list is kept by reference, so the
     * caller's later changes to it appear only after the adapter is notified.
     */
    public ArticleDrawerListAdapter(Context context, ArrayList<DrawerBean> drawers, OnRecyclerClickListener listener) {
        inflater = ((Activity) context).getLayoutInflater();
        this.drawers = drawers;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        DrawerBean bean = drawers.get(position);
        holder.nameView.setText(bean.getDrawerName());
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_drawer_list_item, parent, false);

        return new ArticleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return drawers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.drawer_name);
            iconView = itemView.findViewById(R.id.drawer_icon);

            itemView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View view) {
            // The position is read at click time rather than captured at bind time, so the
            // reported index tracks moved items; it can be RecyclerView.NO_POSITION (-1) while the
            // adapter has pending updates.
            listener.OnRecyclerClick(getAdapterPosition());
        }
    }
}
