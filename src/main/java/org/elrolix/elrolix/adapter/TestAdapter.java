package org.elrolix.elrolix.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
    private ArrayList<TestProvider> arraylist;

    public TestAdapter(Context context, ArrayList<TestProvider> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public TestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_test, parent, false);
        return new TestHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TestHolder holder, final int position) {
        final TestProvider testProvider = arraylist.get(position);
        holder.tvwTestName.setText(testProvider.getName());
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

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns taps and long presses on test rows into ClickListener calls without consuming the
     * touch events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private TestAdapter.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final TestAdapter.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
