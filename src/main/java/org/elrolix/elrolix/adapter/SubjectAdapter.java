/*
 * Binds SubjectProvider entries to RecyclerView cards that show a subject name and a remote image.
 * It also supplies a touch listener that reports taps and long presses on rows through
 * ClickListener. Binding sets the name, using fixed fallback text when the name is null, and asks
 * Picasso to fetch the image from a fixed upload folder by appending the entry's image name. The
 * touch listener works on the RecyclerView apart from the adapter and passes back the row view and
 * its position.
 */
package org.elrolix.elrolix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.SubjectProvider;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectHolder> {
    Context context;
    private List<SubjectProvider> arraylist;
    private int lastPosition = -1;

    /**
     * The caller's list is held by reference, so getItemCount reflects it directly, and any change
     * needs an adapter notify call to redraw.
     */
    public SubjectAdapter(Context context, List<SubjectProvider> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_subjects, parent, false);
        return new SubjectHolder(itemView);
    }


    /**
     * The image address is the fixed folder followed by getImage(), so an image name of pic.jpg
     * loads that file from the folder. The address is logged first, then Picasso loads the image
     * asynchronously into the row's image view.
     */
    @Override
    public void onBindViewHolder(SubjectHolder holder, final int position) {
        final SubjectProvider subjectProvider = arraylist.get(position);
        if (subjectProvider.getSub_name() != null)
            holder.tvwSubName.setText(subjectProvider.getSub_name());
        else
            holder.tvwSubName.setText("Text Not Available");
        Log.d("HomeActivity", "https://www.sample-host.example/upload/profile/" + subjectProvider.getImage());
        Picasso.with(context).load("https://www.sample-host.example/upload/profile/" + subjectProvider.getImage())
                .into(holder.ivwSubImage);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Looks up the name and image views once per inflated card, so binding only has to set their
     * contents.
     */
    public static class SubjectHolder extends RecyclerView.ViewHolder {
        TextView tvwSubName;
        ImageView ivwSubImage;

        public SubjectHolder(View itemView) {
            super(itemView);
            tvwSubName = itemView.findViewById(R.id.tvSubName);
            ivwSubImage = itemView.findViewById(R.id.ivSubImage);
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private SubjectAdapter.ClickListener clickListener;

        /**
         * Because onSingleTapUp returns true, the detector's onTouchEvent returns true on the up
         * event of a single tap, and onInterceptTouchEvent turns that into a click. Long presses
         * are reported from inside the detector, using the row under the press point.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final SubjectAdapter.ClickListener clickListener) {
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
            // Because of the short-circuit, the detector only sees events while a row is under the
            // touch and a listener is set, so it never detects a gesture that starts off every
            // row.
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
