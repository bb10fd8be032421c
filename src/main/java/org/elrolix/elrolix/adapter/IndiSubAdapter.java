/*
 * Lists subjects for purchase with name, price and image, marks paid ones and lets the user toggle
 * unpaid ones on and off. Each toggle adds or removes the price plus 18% tax from a running total,
 * writes it to HomeActivity's total text view and keeps HomeActivity's shared list of selected
 * subject ids in step. A counter of paid plus selected subjects is compared with the list size
 * after every toggle. Once they match, a combo offer dialog opens that can start the payment
 * screen. A touch listener and a click callback interface for RecyclerView rows are also declared
 * here.
 */
package org.elrolix.elrolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.dashboard.afterlogin.HomeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.PaymentGatewayActivity;
import org.elrolix.elrolix.provider.SubjectProvider;

public class IndiSubAdapter extends RecyclerView.Adapter<IndiSubAdapter.SubjectHolder>
{

    /**
     * Subjects to show, kept as passed; the constructor walks it to count the paid ones.
     */
    private List<SubjectProvider> arraylist;
    Context context;
    /**
     * The same object as context, cast to Activity, so the adapter must be built with an Activity
     * context; showPopup takes its layout inflater from it.
     */
    Activity activity;
    LayoutInflater inflater;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    View dialogView;
    /**
     * Paid plus currently selected subjects; when it equals the list size, every subject is
     * covered.
     */
    int count;
    /**
     * Running total with tax across all rows, starting at zero; gst holds only the tax from the
     * latest tap.
     */
    double totalAmt,gst;
    private int lastPosition = -1;

    public IndiSubAdapter(Context context, List<SubjectProvider> arraylist) {

        this.context=context;
        this.arraylist = arraylist;
        // Throws ClassCastException if the context is not an Activity.
        activity=(Activity)context;
        // Creating an adapter empties the shared selection list, matching totalAmt starting at
        // zero. count starts at the number of paid subjects; taps add and remove selected ones.
        HomeActivity.subDataArrayList.clear();
        for (SubjectProvider subject : arraylist) {
            // Example: three subjects with one "active" start count at 1.
            if (subject.getPaidstatus().equals("active")) count++;
        }

    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =   LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ind_sub, parent, false);
        return new SubjectHolder(v);
    }

    @Override
    public void onBindViewHolder(final IndiSubAdapter.SubjectHolder holder, final int position) {
        final SubjectProvider subject = arraylist.get(position);
        holder.tvSubName.setText(subject.getSub_name());
        // Prefixes the rupee sign to the price string as stored.
        holder.tvPrice.setText("\u20b9 "+subject.getPrice());
        // Subject images come from a fixed profile upload base URL plus the stored file name.
        Picasso.with(context).load("https://www.quizhub.example/upload/profile/"+subject.getImage()).into(holder.ivSubImage);

        // Paid subjects show the paid mark and hide the selectable card, so cvCheck cannot be
        // tapped for them.
        if (subject.getPaidstatus().equals("active"))
        {
            holder.cvCheckPaid.setVisibility(View.VISIBLE);
            holder.cvCheck.setVisibility(View.GONE);
        }else {
            holder.cvCheckPaid.setVisibility(View.GONE);
            holder.cvCheck.setVisibility(View.VISIBLE);
        }

        // A recycled holder shows this subject's own selection. ivCheck visibility is the
        // selection state. The card and the whole row run the same toggle.
        holder.ivCheck.setVisibility(HomeActivity.subDataArrayList.contains(subject.getId()) ? View.VISIBLE : View.GONE);
        // Tapping the card toggles selection; whether the check mark is visible decides if this is
        // a deselect or a select.
        holder.cvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.ivCheck.getVisibility()==View.VISIBLE)
                {
                    holder.ivCheck.setVisibility(View.GONE);

                    // price plus 18% GST
                    Double price=Double.valueOf(subject.getPrice());
                    // Example: a price of "100" gives gst 18.0, so 118.0 is taken off the total. A
                    // price string that is not a number makes Double.valueOf throw
                    // NumberFormatException.
                    gst=(price*18)/100;
                    totalAmt=totalAmt-(price+gst);

                    // %.2f rounds only the displayed text, using the default locale; totalAmt
                    // keeps full precision.
                    HomeActivity.tvTotalAmt.setText(String.format("%.2f",totalAmt));
                    HomeActivity.subDataArrayList.remove(subject.getId());
                    count--;

                }

                else
                {
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    double price=Double.valueOf(subject.getPrice());
                    gst=(price*18)/100;
                    // Selecting adds the same price plus tax that deselecting removes, so toggling
                    // a subject twice returns the total to where it was.
                    totalAmt=totalAmt+(price+gst);

                    HomeActivity.tvTotalAmt.setText(String.format("%.2f",totalAmt));
                    HomeActivity.subDataArrayList.add(subject.getId());
                    count++;
                }

                // Example: with three subjects and one paid, selecting both others raises count
                // from 1 to 3 and opens the combo dialog.
                if (arraylist.size()==count)
                {
                    showPopup();
                }
            }
        });



        // Tapping anywhere on the row runs the same toggle as the card, except that paid rows
        // return at once.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Log.d("ddddddddddd", "sdddddddd");
                // A paid subject's row is not selected again.
                if (subject.getPaidstatus().equals("active")) return;

                if (holder.ivCheck.getVisibility()==View.VISIBLE)
                {
                    holder.ivCheck.setVisibility(View.GONE);

                    Double price=Double.valueOf(subject.getPrice());
                    gst=(price*18)/100;
                    totalAmt=totalAmt-(price+gst);

                    HomeActivity.tvTotalAmt.setText(String.format("%.2f",totalAmt));
                    HomeActivity.subDataArrayList.remove(subject.getId());
                    count--;

                }
                else {
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    double price=Double.valueOf(subject.getPrice());
                    gst=(price*18)/100;
                    totalAmt=totalAmt+(price+gst);

                    HomeActivity.tvTotalAmt.setText(String.format("%.2f", totalAmt));
                    HomeActivity.subDataArrayList.add(subject.getId());
                    count++;

                }

                    // Same all-covered test as the card tap.
                    if (arraylist.size() == count) {
                        showPopup();
                    }


            }
        });

    }



    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Looks up the row's child views once per holder.
     */
    public static class SubjectHolder extends RecyclerView.ViewHolder
    {
        TextView tvSubName,tvPrice;
        ImageView ivSubImage,ivCheck;
        CardView cvCheck,cvSub,cvCheckPaid;
        LinearLayout llMain;

        public SubjectHolder(View itemView)
        {
            super(itemView);
            tvSubName=itemView.findViewById(R.id.tvSubName);
            tvPrice=itemView.findViewById(R.id.tvPrice);
            ivSubImage=itemView.findViewById(R.id.ivSubImage);
            ivCheck=itemView.findViewById(R.id.ivCheck);
            cvCheck=itemView.findViewById(R.id.cvCheck);
            cvSub=itemView.findViewById(R.id.cvSub);
            cvCheckPaid=itemView.findViewById(R.id.cvCheckPaid);
            llMain=itemView.findViewById(R.id.llMain);
        }
    }

    /**
     * Builds a new dialog on each call and stores it in alertDialog, which the close and pay
     * buttons dismiss.
     */
    public void showPopup() {
        dialogBuilder = new AlertDialog.Builder(context);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.layout_combo_popup, null);

        ImageView ivClose=dialogView.findViewById(R.id.ivClose);
        Button btPayCombo=dialogView.findViewById(R.id.btPayCombo);
        btPayCombo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(context, PaymentGatewayActivity.class);
                // The payment screen gets a fixed amount of "300" whatever totalAmt holds, along
                // with fixed user type and flag extras.
                intent.putExtra("amt","300");
                intent.putExtra("user_type","normal");
                intent.putExtra("user_type1","");
                intent.putExtra("islogout","");
                intent.putExtra("dontclose","");
                context.startActivity(intent);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own shape show; getWindow is
        // called after create, so the window exists.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    /**
     * Turns raw touches on a RecyclerView into row tap and long-press callbacks through a
     * GestureDetector.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private IndiSubAdapter.ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final IndiSubAdapter.ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true so the detector reports a finished tap to
            // onInterceptTouchEvent; long presses reach onLongClick straight from the detector,
            // with the row under the touch point.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildPosition(child));
                    }
                }


            });

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
        }

        @Override
        public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {

        }

        /**
         * Because of the short-circuit order, the detector only sees touches that land on a row
         * while a listener is set; when it reports a tap, onClick gets that row and its position.
         * Returning false never claims the gesture, so the rows still get it and onTouchEvent
         * above is not called.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
            View child = view.findChildViewUnder(event.getX(), event.getY());

            if (child != null && clickListener != null && gestureDetector.onTouchEvent(event)) {
                clickListener.onClick(child, view.getChildPosition(child));
            }

            return false;
        }
    }

    /**
     * Callbacks for a tapped or long-pressed row, with its position in the RecyclerView.
     */
    public interface  ClickListener
    {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

}
