/*
 * Supplies rows for a ListView-style widget from a list of AppBean, showing each app's name in an
 * inflated row layout. getView reuses recycled rows: a new row gets a ViewHolder stored as its
 * tag, and a recycled row reads that holder back, so both paths bind the text the same way.
 */
package com.pelsalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalia.R;
import com.pelsalia.bean.AppBean;

import java.util.ArrayList;

public class AppsListAdapter extends BaseAdapter {

    private ArrayList<AppBean> apps = new ArrayList<>();
    private LayoutInflater inflater;

    private String logTag = "AppsListAdapter";

    /**
     * The context must be an Activity, since the cast throws ClassCastException otherwise; the
     * list passed in is kept by reference as the backing data.
     */
    public AppsListAdapter(Context context, ArrayList<AppBean> apps) {
        inflater = ((Activity) context).getLayoutInflater();
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids follow list order rather than identity.
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.apps_list_item, parent, false);
            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.group_title);
            holder.icon = view.findViewById(R.id.group_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Log.d(logTag, "Setting appbeen name : " + apps.get(pos).getAppName());
        holder.title.setText(apps.get(pos).getAppName());

        return view;
    }

    public class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
