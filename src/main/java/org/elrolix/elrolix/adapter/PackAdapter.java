/*
 * Shows a list of PackProvider entries in a RecyclerView as rows with an uppercased name and a
 * price label. It also supplies a touch listener that turns taps and long presses on rows into
 * ClickListener callbacks. The adapter and the touch listener are separate pieces: the adapter
 * only binds data, while RecyclerTouchListener is added to the RecyclerView and reports the
 * position of the row under the finger.
 */
package org.elrolix.elrolix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.PackProvider;

public class PackAdapter extends RecyclerView.Adapter<PackAdapter.SubjectHolder> {
    Context context;
    private List<PackProvider> arraylist;
    private int lastPosition = -1;

    /**
     * Keeps the caller's list by reference, and both getItemCount and binding read it, so the
     * caller must notify the adapter after changing the list.
     */
    public PackAdapter(Context context, List<PackProvider> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public PackAdapter.SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_pack, parent, false);
        return new PackAdapter.SubjectHolder(itemView);
    }


    /**
     * Uppercases the name and puts a currency sign and a space before the price, so a price of 499
     * shows as that sign followed by 499. getName must not return null, or the toUpperCase call
     * throws.
     */
    @Override
    public void onBindViewHolder(SubjectHolder holder, final int position) {
        Log.d("dddddd", String.valueOf(position));

        final PackProvider packProvider = arraylist.get(position);
        holder.tvPackName.setText(packProvider.getName().toUpperCase());
        holder.tvPackPrice.setText("\u20B9" + " " + packProvider.getPrice());
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public static class SubjectHolder extends RecyclerView.ViewHolder {
        TextView tvPackName, tvPackPrice;
        LinearLayout llView;

        public SubjectHolder(View itemView) {
            super(itemView);
            tvPackName = itemView.findViewById(R.id.tvPackName);
            tvPackPrice = itemView.findViewById(R.id.tvPackPrice);
            llView = itemView.findViewById(R.id.llView);
        }
    }

    /**
     * Callbacks fired by RecyclerTouchListener with the touched row view and its position in the
     * RecyclerView.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private PackAdapter.ClickListener clickListener;

        /**
         * The single-tap handler only returns true, which makes the detector's onTouchEvent report
         * the up event of a tap. Long presses are handled inside the detector and report the row
         * under the press point.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final PackAdapter.ClickListener clickListener) {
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
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // A single tap on a child counts as a click; touches are never consumed here
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the short-circuit, the detector only receives events while a row is under
            // the touch and a listener is set, so it never sees a long press anywhere else.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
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
