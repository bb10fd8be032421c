/*
 * Binds a list of NavigationProvider entries to rows of a list view, one row per entry, and shows
 * each entry's name. The constructor logs every name and caches the layout inflater. getView then
 * inflates a fresh row on each call and fills in its text.
 */
package org.elrolix.elrolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.NavigationProvider;

public class NavigationAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<NavigationProvider> arraylist = new ArrayList<>();
    Activity context;

    /**
     * The list is kept by reference, not copied, so later changes to it appear once the view
     * refreshes. A null list throws at the size() call.
     */
    public NavigationAdapter(Activity context, List<NavigationProvider> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
        for (int i = 0; i < arraylist.size(); i++) {
            Log.d("ddddddddddd", arraylist.get(i).getName());
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return arraylist.size();
    }

    /**
     * Returns the position itself rather than the NavigationProvider, so a caller that wants the
     * entry must index the list it passed in.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tvName;
        ImageView ivImage;

    }

    /**
     * Ignores both the recycled view and the parent and inflates a new row on every call, so no
     * Holder is ever attached as a tag.
     */
    @Override
    public View getView(int position, View vi, ViewGroup p) {
        Holder holder = new Holder();
        final NavigationProvider navigationProvider = arraylist.get(position);

        vi = inflater.inflate(R.layout.layout_navigation_view_row, null);

        holder.tvName = vi.findViewById(R.id.tvName);

        holder.ivImage = vi.findViewById(R.id.ivImage);

        holder.tvName.setText(navigationProvider.getName());


        Log.d("ddddddddddd", navigationProvider.getName());
        return vi;
    }
}
