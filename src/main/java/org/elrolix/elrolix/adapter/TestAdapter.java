/*
 * Feeds a caller-supplied list of TestProvider entries to a RecyclerView. onCreateViewHolder
 * inflates a layout_test row and caches its two TextViews in a TestHolder, and onBindViewHolder
 * fills them from the entry at the bound position. Row taps reuse SubjectAdapter's touch handling
 * through the nested listener types.
 */
package org.elrolix.elrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.TestProvider;

/**
 * RecyclerView adapter for the tests of a subject; each row shows the test name and its time in
 * minutes.
 */
public class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestHolder> {
    Context context;
    /**
     * This is the caller's list itself, not a copy. The item count and each bind read it live, so
     * the caller must notify the adapter after changing it.
     */
    private ArrayList<TestProvider> arraylist;

    public TestAdapter(Context context, ArrayList<TestProvider> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public TestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout params are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_test, parent, false);
        return new TestHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TestHolder holder, final int position) {
        final TestProvider testProvider = arraylist.get(position);
        holder.tvwTestName.setText(testProvider.getName());
        // A time of 30 shows as "30 min".
        holder.tvwTestTime.setText(testProvider.getTime() + " min");
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public static class TestHolder extends RecyclerView.ViewHolder {
        TextView tvwTestName, tvwTestTime;

        public TestHolder(View itemView) {
            super(itemView);
            tvwTestName = itemView.findViewById(R.id.tvTestName);
            tvwTestTime = itemView.findViewById(R.id.tvTestTime);
        }
    }

    /** The same taps as on subject rows. */
    public interface ClickListener extends SubjectAdapter.ClickListener {
    }

    /** Turns taps and long presses on test rows into ClickListener calls, as SubjectAdapter's does. */
    public static class RecyclerTouchListener extends SubjectAdapter.RecyclerTouchListener {
        /**
         * TestAdapter.ClickListener extends SubjectAdapter.ClickListener, so the test-row listener
         * is accepted by the parent's constructor unchanged.
         */
        public RecyclerTouchListener(Context context, RecyclerView recyclerView, TestAdapter.ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }
}
