/*
 * Binds each stored notification to a `notify_list_item` row, reusing recycled rows. The title and
 * text are set directly, and the date is shown in the device's date format.
 */
package com.pelsalia.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsalia.R;
import com.pelsalia.utils.NotifyManager;

import java.util.ArrayList;

/**
 * ListView adapter over the stored notifications: title, text and date of each.
 */
public class NotifyListAdapter extends BaseAdapter {

    /**
     * The adapter keeps the caller's list itself, so the count and rows follow whatever that list
     * holds when they are read.
     */
    private final ArrayList<NotifyManager.Notify> notifies;
    private final LayoutInflater inflater;
    private final Context context;

    public NotifyListAdapter(Context context, ArrayList<NotifyManager.Notify> notifies) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.notifies = notifies;
    }

    @Override
    public int getCount() {
        return notifies.size();
    }

    @Override
    public Object getItem(int position) {
        return notifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; only a null one is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.notify_list_item, parent, false);
        }
        NotifyManager.Notify notify = notifies.get(position);
        ((TextView) view.findViewById(R.id.notify_title)).setText(notify.title);
        ((TextView) view.findViewById(R.id.notify_text)).setText(notify.text);
        ((TextView) view.findViewById(R.id.notify_date)).setText(DateFormat.getDateFormat(context).format(notify.date));
        return view;
    }
}
