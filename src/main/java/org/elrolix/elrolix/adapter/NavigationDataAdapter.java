/*
 * An ArrayAdapter for navigation rows that keeps its own list of added items and answers count and
 * item lookups from that list. Items enter through add, which also hands them to ArrayAdapter.
 * getView recycles rows through a DataHandler held in the row's tag and shows each item's name and
 * image.
 */
package org.elrolix.elrolix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.NavigationProvider;

public class NavigationDataAdapter extends ArrayAdapter {
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    View dialogView;
    List list = new ArrayList();
    Context context;
    LayoutInflater inflater;

    public NavigationDataAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    /**
     * Each item is stored both in the superclass storage and in the local list. getCount and
     * getItem read only the local list, so the two must be kept in step.
     */
    public void add(Object object) {
        super.add(object);
        list.add(object);
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    /**
     * On first use a row is inflated and its views are cached in a DataHandler tag, and recycled
     * rows reuse that tag. Every item must be a NavigationProvider, or the cast throws
     * ClassCastException.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHandler dataHandler;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.layout_navigation_view_row, parent, false);
            dataHandler = new DataHandler();
            dataHandler.tvName = convertView.findViewById(R.id.tvName1);
            dataHandler.ivImage = convertView.findViewById(R.id.ivImage);
            convertView.setTag(dataHandler);
        } else {
            dataHandler = (DataHandler) convertView.getTag();
        }
        NavigationProvider navigationProvider = (NavigationProvider) getItem(position);
        Log.d("ffff", navigationProvider.getName());
        dataHandler.tvName.setText(navigationProvider.getName());
        dataHandler.ivImage.setImageResource(navigationProvider.getImage());
        return convertView;
    }

    static class DataHandler {
        ImageView ivImage;
        TextView tvName;
    }
}
