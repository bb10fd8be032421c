/*
 * Fills a ListView with one text row per HelpProvider, showing its number.
 */
package org.elrolix.elrolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.HelpProvider;

public class HelpListAdapter extends BaseAdapter {
    private List<HelpProvider> arraylist = new ArrayList<>();
    Activity context;
    /**
     * Static, so every instance shares one inflater and each constructor replaces it with one from
     * its own Activity.
     */
    private static LayoutInflater inflater=null;

    public HelpListAdapter(Activity context, List<HelpProvider> arraylist) {

        this.context=context;
        this.arraylist = arraylist;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {

        TextView tvwNumber;


    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the HelpProvider at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so rows are not reused; the Holder
        // is only a local reference here.
        final Holder holder = new Holder();
        View rowView;

        final HelpProvider helpProvider = arraylist.get(position);

        // Inflated without a parent, so the root layout parameters from the XML are not applied.
        rowView = inflater.inflate(R.layout.layout_help, null);

        holder.tvwNumber =  rowView.findViewById(R.id.tvNumber);

        holder.tvwNumber.setText(helpProvider.getNumber());


        return rowView;
    }


}
