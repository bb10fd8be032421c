/*
 * Binds a list of multiple-choice questions into RecyclerView rows, each with HTML question text,
 * an optional question image and four answer options, and records which option the user picks. On
 * the first bind it seeds arrayList1 with one ResultProvider per question and an empty answer.
 * Radio clicks then update both the question's selected position, which restores the radio state
 * when a recycled row is bound again, and the matching ResultProvider entry. Images load through
 * Glide from a fixed remote base path, and tapping a click view opens an AlertDialog with the
 * enlarged image. RecyclerTouchListener turns taps and long presses on rows into ClickListener
 * callbacks, and QuestiontHolder caches the row's view lookups.
 */
package org.elrolix.elrolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.QuestionProvider;
import org.elrolix.elrolix.provider.ResultProvider;

/**
 * Each row has four answer slots, and every slot has three possible layouts: a text row, an
 * image-only row and a text-plus-image row. The slot's two strings choose one of these again on
 * every bind. Every bind sets each visibility explicitly, because recycled holders keep whatever
 * the previous question left on them.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestiontHolder> {
    /**
     * Used as the Glide request context and to build the popup dialogs.
     */
    Context context;
    /**
     * Supplies the LayoutInflater used for the popup layout; the constructor reads it at once, so
     * it must not be null.
     */
    Activity activity;

    /**
     * The questions shown, one row per element; getItemCount reads its size directly.
     */
    private List<QuestionProvider> arraylist;
    boolean[] itemChecked;
    /**
     * These three fields are overwritten on every popup open, so they always refer to the most
     * recently opened popup.
     */
    ImageView ivwPopup, ivwClose;
    View dialogView;
   /**
    * Results kept in the same order as arraylist, one entry per question, holding the question id,
    * the chosen option as "1" to "4" (or "" before any choice) and the question text. It is
    * public, so it can be reached from outside the adapter.
    */
   public ArrayList<ResultProvider> arrayList1=new ArrayList<>();
    private int lastPosition = -1;
    LayoutInflater inflater;
    /**
     * alertDialog holds the last dialog created; each close icon dismisses whatever this field
     * refers to when it is tapped.
     */
    AlertDialog alertDialog, alertDialog1;
    /**
     * One builder shared by every popup; each open sets a freshly inflated view on it before
     * calling create.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Keeps the list by reference rather than copying it, so later changes to it show up in
     * getItemCount and in binding.
     */
    public QuestionAdapter(Context context, List<QuestionProvider> arraylist, Activity activity ) {
        this.context = context;
        this.arraylist = arraylist;

        this.activity = activity;
        inflater = activity.getLayoutInflater();

        // Built with the given context; the dialogs it creates therefore need a context that can
        // host windows, such as an Activity.
        dialogBuilder = new AlertDialog.Builder(context);
    }

    @Override
    public QuestiontHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_questions, parent, false);


        return new QuestiontHolder(view);

    }

    /**
     * Shows question position, wires the popups, picks a layout for each answer slot and restores
     * the selection. Every listener captures cn and position from this bind, and the next bind of
     * the same holder replaces them. The answer strings are expected to be non-null, with an
     * absent value written as "" or the literal text "null"; a null value would throw
     * NullPointerException at the first equals call.
     */
    @Override
    public void onBindViewHolder(final QuestiontHolder holder,  final int position) {
        final QuestionProvider cn = arraylist.get(position);
        // fill data
        if(arrayList1.size()==0)
        {
            for(int i=0;i<arraylist.size();i++)
            {
                QuestionProvider question = arraylist.get(i);
                ResultProvider provider=new ResultProvider(question.getId(),"",question.getQue_desc());

                arrayList1.add(provider);

            }

        }
        // Html.fromHtml renders markup in the stored question text; a null text keeps whatever the
        // recycled holder showed before.
        if (cn.getQue_desc() != null) {

            holder.tvwQue.setText(Html.fromHtml(cn.getQue_desc()));
        }

        // The label is one-based, so adapter position 0 shows "Question 1".
        holder.tvwIndex.setText("Question " + (position + 1));

        // An empty file name counts as no image, the same as null, so both the thumbnail and its
        // click view are hidden.
        if(cn.getQue_desc_image()!=null && cn.getQue_desc_image().length()>0){

            holder.ivQueImg.setVisibility(View.VISIBLE);
            holder.tvClickImgQ.setVisibility(View.VISIBLE);

            // The stored value is only a file name; it is appended to the fixed base path, so
            // "q1.jpg" is fetched as that path followed by q1.jpg.
            Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getQue_desc_image()).into(holder.ivQueImg);
        }else{
            holder.ivQueImg.setVisibility(View.GONE);
            holder.tvClickImgQ.setVisibility(View.GONE);

        }


        // The listener is attached even when the question has no image, but tvClickImgQ is then
        // GONE and cannot be tapped, which is why the popup repeats the image check.
        holder.tvClickImgQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new view is inflated on each open because a view can belong to only one
                // window; setting it on the shared builder makes create use it.
                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                if(cn.getQue_desc_image()!=null && cn.getQue_desc_image().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getQue_desc_image()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                // With outside touches disabled, the close icon or the back action are what end
                // the dialog.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                // The close listener is attached after show, on the view just inflated, so it
                // dismisses this popup.
                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });


        // Text-plus-image case: both ans1 and a real ansimage1 are present. Ans1 "x" with
        // ansimage1 "a.jpg" shows the text row and the combined row, hides the image-only row, and
        // loads a.jpg into ivimgtxt1.
        if(!cn.getAns1().equals("")&&!cn.getAnsimage1().equals("") && !cn.getAnsimage1().equals("null")){
            Log.d("cccccc","inside if");

                holder.llText1.setVisibility(View.VISIBLE);
                holder.llimgtxt1.setVisibility(View.VISIBLE);
                holder.llImage1.setVisibility(View.GONE);
                holder.tvClick1.setVisibility(View.GONE);


            holder.tvwans1.setText(Html.fromHtml(cn.getAns1()));

                Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage1()).into(holder.ivimgtxt1);
        }
        else{
            // Every other combination lands here. The combined row is hidden first, and the text
            // and image rows are decided below.
            Log.d("cccccc","inside else");
            holder.llimgtxt1.setVisibility(View.GONE);
        // When ans1 is non-empty, its text is shown. The extension test below is a
        // case-insensitive substring match on the answer text itself.
        if (!cn.getAns1().equals("")){

            holder.tvwans1.setText(Html.fromHtml(cn.getAns1()));

            holder.llText1.setVisibility(View.VISIBLE);
            // The answer counts as a file name when its lowercased text contains any of the three
            // listed extensions anywhere, so "Diagram.PNG" matches through "diagram.png".
            if ((cn.getAns1().toLowerCase().indexOf(".jpg") == -1) && (cn.getAns1().toLowerCase().indexOf(".jepg") == -1) &&( cn.getAns1().toLowerCase().indexOf(".png") == -1) ){
                holder.llImage1.setVisibility(View.GONE);
                holder.tvClick1.setVisibility(View.GONE);
                System.out.println("not found");

            } else {
                holder.llImage1.setVisibility(View.VISIBLE);
                holder.tvClick1.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAns1()).into(holder.ivImg1);

            }

        }

        // This check runs after the one above and sets llImage1, tvClick1 and llText1 again, so it
        // decides what is finally shown. For example, ans1 "a.png" with ansimage1 "" ends with the
        // image row hidden and the text row shown. Any ansimage1 other than "" or "null" hides the
        // text and loads that file into ivImg1.
        if(cn.getAnsimage1().equals("")|| cn.getAnsimage1().equals("null")){
            holder.llImage1.setVisibility(View.GONE);
            holder.tvClick1.setVisibility(View.GONE);
            holder.llText1.setVisibility(View.VISIBLE);
            Log.d("ssssss", cn.getAnsimage1());

        }else{
            holder.llImage1.setVisibility(View.VISIBLE);
            holder.tvClick1.setVisibility(View.VISIBLE);
            holder.llText1.setVisibility(View.GONE);
            Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage1()).into(holder.ivImg1);
        }
        }
        // Option 2 repeats option 1's three-way choice using ans2, ansimage2 and the views
        // numbered 2; the same rules about "" and "null" apply.
        if(!cn.getAns2().equals("")&&!cn.getAnsimage2().equals("") && !cn.getAnsimage2().equals("null")){

            holder.llText2.setVisibility(View.VISIBLE);
            holder.llimgtxt2.setVisibility(View.VISIBLE);
            holder.llImage2.setVisibility(View.GONE);
            holder.tvClick2.setVisibility(View.GONE);
            holder.tvwans2.setText(Html.fromHtml(cn.getAns2()));

            Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage2()).into(holder.ivimgtxt2);
        }
        else{
            // Reached when ans2 is empty or ansimage2 is "" or "null"; the combined row for option
            // 2 is always hidden on this path.
            holder.llimgtxt2.setVisibility(View.GONE);
        if (!cn.getAns2().equals("")){

            holder.tvwans2.setText(Html.fromHtml(cn.getAns2()));

            holder.llText2.setVisibility(View.VISIBLE);
            // The same case-insensitive substring test on ans2 as for option 1.
            if ((cn.getAns2().toLowerCase().indexOf(".jpg") == -1) && (cn.getAns2().toLowerCase().indexOf(".jepg") == -1) &&( cn.getAns2().toLowerCase().indexOf(".png") == -1) ){
                holder.llImage2.setVisibility(View.GONE);
                holder.tvClick2.setVisibility(View.GONE);
                System.out.println("not found");

            } else {
                holder.llImage2.setVisibility(View.VISIBLE);
                holder.tvClick2.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAns2()).into(holder.ivImg2);
                System.out.println("I found the keyword");

            }

        }
        // As with option 1, this final check runs last and therefore decides between the text row
        // and the image-only row for option 2.
        if(cn.getAnsimage2().equals("")|| cn.getAnsimage2().equals("null")){
            holder.llImage2.setVisibility(View.GONE);
            holder.tvClick2.setVisibility(View.GONE);
            holder.llText2.setVisibility(View.VISIBLE);
            Log.d("ssssss", cn.getAnsimage1());

        }else{
            holder.llImage2.setVisibility(View.VISIBLE);
            holder.tvClick2.setVisibility(View.VISIBLE);
            holder.llText2.setVisibility(View.GONE);
            Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage2()).into(holder.ivImg2);
        }
        }

        // Option 3 follows the same pattern with ans3, ansimage3 and the views numbered 3.
        if(!cn.getAns3().equals("")&&!cn.getAnsimage3().equals("") && !cn.getAnsimage3().equals("null")){

            holder.llText3.setVisibility(View.VISIBLE);
            holder.llimgtxt3.setVisibility(View.VISIBLE);
            holder.llImage3.setVisibility(View.GONE);
            holder.tvClick3.setVisibility(View.GONE);
            holder.tvwans3.setText(Html.fromHtml(cn.getAns3()));

            Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage3()).into(holder.ivimgtxt3);
        }
        else{
            holder.llimgtxt3.setVisibility(View.GONE);
        if (!cn.getAns3().equals("")){

            holder.tvwans3.setText(Html.fromHtml(cn.getAns3()));

            holder.llText3.setVisibility(View.VISIBLE);
            if ((cn.getAns3().toLowerCase().indexOf(".jpg") == -1) && (cn.getAns3().toLowerCase().indexOf(".jepg") == -1) &&( cn.getAns3().toLowerCase().indexOf(".png") == -1) ){
                holder.llImage3.setVisibility(View.GONE);
                holder.tvClick3.setVisibility(View.GONE);
                System.out.println("not found");

            } else {
                holder.llImage3.setVisibility(View.VISIBLE);
                holder.tvClick3.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAns3()).into(holder.ivImg3);
                System.out.println("I found the keyword");

            }

        }
        // The final choice for option 3: a real ansimage3 hides the text and loads into ivImg3;
        // otherwise the text row stays.
        if(cn.getAnsimage3().equals("")|| cn.getAnsimage3().equals("null")){
            holder.llImage3.setVisibility(View.GONE);
            holder.tvClick3.setVisibility(View.GONE);
            holder.llText3.setVisibility(View.VISIBLE);
            Log.d("ssssss", cn.getAnsimage3());

        }else{
            holder.llImage3.setVisibility(View.VISIBLE);
            holder.tvClick3.setVisibility(View.VISIBLE);
            holder.llText3.setVisibility(View.GONE);
            Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage3()).into(holder.ivImg3);
        }
        }

        // Option 4 follows the same pattern with ans4, ansimage4 and the views numbered 4.
        if(!cn.getAns4().equals("")&&!cn.getAnsimage4().equals("") && !cn.getAnsimage4().equals("null")){

            holder.llText4.setVisibility(View.VISIBLE);
            holder.llimgtxt4.setVisibility(View.VISIBLE);
            holder.llImage4.setVisibility(View.GONE);
            holder.tvClick4.setVisibility(View.GONE);
            holder.tvwans4.setText(Html.fromHtml(cn.getAns4()));

            Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage4()).into(holder.ivimgtxt4);
        }
        else{
            holder.llimgtxt4.setVisibility(View.GONE);
        if (!cn.getAns4().equals("")){

            holder.tvwans4.setText(Html.fromHtml(cn.getAns4()));

            holder.llText4.setVisibility(View.VISIBLE);
            if ((cn.getAns4().toLowerCase().indexOf(".jpg") == -1) && (cn.getAns4().toLowerCase().indexOf(".jepg") == -1) &&( cn.getAns4().toLowerCase().indexOf(".png") == -1) ){
                holder.llImage4.setVisibility(View.GONE);
                holder.tvClick4.setVisibility(View.GONE);
                System.out.println("not found");

            } else {
                holder.llImage4.setVisibility(View.VISIBLE);
                holder.tvClick4.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAns4()).into(holder.ivImg4);
                System.out.println("I found the keyword");

            }

        }
        // The final choice for option 4, which overrides the visibilities set by the extension
        // test above.
        if(cn.getAnsimage4().equals("")|| cn.getAnsimage4().equals("null")){
            holder.llImage4.setVisibility(View.GONE);
            holder.tvClick4.setVisibility(View.GONE);
            holder.llText4.setVisibility(View.VISIBLE);


        }else{
            holder.llImage4.setVisibility(View.VISIBLE);
            holder.tvClick4.setVisibility(View.VISIBLE);
            holder.llText4.setVisibility(View.GONE);
            Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage4()).into(holder.ivImg4);
        }
        }
        // Restores the radio state from the question's stored choice: 0 clears all four and 1 to 4
        // check exactly that option. A value outside 0 to 4 matches no branch and leaves the
        // buttons as the recycled holder had them.
        if (cn.getSelectedPosition() == 0) {
            holder.rdo1.setChecked(false);
            holder.rdo2.setChecked(false);
            holder.rdo3.setChecked(false);
            holder.rdo4.setChecked(false);
        }
        if (cn.getSelectedPosition() == 1) {
            holder.rdo1.setChecked(true);
            holder.rdo2.setChecked(false);
            holder.rdo3.setChecked(false);
            holder.rdo4.setChecked(false);
        }
        if (cn.getSelectedPosition() == 2) {
            holder.rdo1.setChecked(false);
            holder.rdo2.setChecked(true);
            holder.rdo3.setChecked(false);
            holder.rdo4.setChecked(false);
        }
        if (cn.getSelectedPosition() == 3) {
            holder.rdo1.setChecked(false);
            holder.rdo2.setChecked(false);
            holder.rdo3.setChecked(true);
            holder.rdo4.setChecked(false);
        }
        if (cn.getSelectedPosition() == 4) {
            holder.rdo1.setChecked(false);
            holder.rdo2.setChecked(false);
            holder.rdo3.setChecked(false);
            holder.rdo4.setChecked(true);
        }

        // Tapping anywhere on an option's row forwards to its radio button. performClick runs the
        // same listener as a direct tap, so both paths record the choice identically.
        holder.llr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rdo1.performClick();
            }
        });

        holder.llr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rdo2.performClick();
            }
        });
        holder.llr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rdo3.performClick();
            }
        });
        holder.llr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rdo4.performClick();
            }
        });

        // Checks this button and clears the other three, so at most one of the four shows as
        // chosen. The choice is stored on the question so that a later bind restores it.
        holder.rdo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rdo1.setChecked(true);
                holder.rdo2.setChecked(false);
                holder.rdo3.setChecked(false);
                holder.rdo4.setChecked(false);
                cn.setSelectedPosition(1);
              // The answer code is the option number as a string, "1" here, and the question text
              // is copied into the result as well.
              ResultProvider  provider=new ResultProvider(cn.getId(),"1",cn.getQue_desc());
                // Entries were seeded in arraylist order, so index position normally holds this
                // question. The id check skips the update when they no longer line up, and in that
                // case only selectedPosition changes.
                if (arrayList1.get(position).getQue_id().equals(cn.getId())) {
                    arrayList1.set(position, provider);
                }

            }
        });

        // Same as option 1's handler, but it records choice 2 and answer code "2".
        holder.rdo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rdo1.setChecked(false);
                holder.rdo2.setChecked(true);
                holder.rdo3.setChecked(false);
                holder.rdo4.setChecked(false);
                cn.setSelectedPosition(2);

                ResultProvider  provider=new ResultProvider(cn.getId(),"2",cn.getQue_desc());
                if (arrayList1.get(position).getQue_id().equals(cn.getId())) {
                    arrayList1.set(position, provider);
                }

            }
        });

        // Same as option 1's handler, but it records choice 3 and answer code "3".
        holder.rdo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rdo1.setChecked(false);
                holder.rdo2.setChecked(false);
                holder.rdo3.setChecked(true);
                holder.rdo4.setChecked(false);
                cn.setSelectedPosition(3);

                ResultProvider  provider=new ResultProvider(cn.getId(),"3",cn.getQue_desc());
                if (arrayList1.get(position).getQue_id().equals(cn.getId())) {
                    arrayList1.set(position, provider);
                }
            }
        });

        // Same as option 1's handler, but it records choice 4 and answer code "4".
        holder.rdo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rdo1.setChecked(false);
                holder.rdo2.setChecked(false);
                holder.rdo3.setChecked(false);
                holder.rdo4.setChecked(true);
                cn.setSelectedPosition(4);
                ResultProvider  provider=new ResultProvider(cn.getId(),"4",cn.getQue_desc());
                if (arrayList1.get(position).getQue_id().equals(cn.getId())) {
                    arrayList1.set(position, provider);
                }

            }
        });

        // tvClick1 ends up visible only when ansimage1 is neither "" nor "null", so this popup
        // shows the same file that was loaded into ivImg1.
        holder.tvClick1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                // The length check matches the binding rules, so an empty name leaves the popup
                // image blank instead of requesting the bare base path.
                if(cn.getAnsimage1()!=null && cn.getAnsimage1().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage1()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });

        // The popup for option 2's image-only row, built the same way as option 1's.
        holder.tvClick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                if(cn.getAnsimage2()!=null && cn.getAnsimage2().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage2()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });

        // The popup for option 3's image-only row.
        holder.tvClick3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                if(cn.getAnsimage3()!=null && cn.getAnsimage3().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage3()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });

        // The popup for option 4's image-only row.
        holder.tvClick4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                if(cn.getAnsimage4()!=null && cn.getAnsimage4().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage4()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });

        // The combined text-plus-image row has its own click view, and it opens ansimage1, the
        // file shown in ivimgtxt1.
        holder.tvimgtxt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                if(cn.getAnsimage1()!=null && cn.getAnsimage1().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage1()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });

        // The combined-row popup for option 2, showing ansimage2.
        holder.tvimgtxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                if(cn.getAnsimage2()!=null && cn.getAnsimage2().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage2()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });

        // The combined-row popup for option 3, showing ansimage3.
        holder.tvimgtxt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                if(cn.getAnsimage3()!=null && cn.getAnsimage3().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage3()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });
        // The combined-row popup for option 4, showing ansimage4.
        holder.tvimgtxt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView = inflater.inflate(R.layout.layout_ansview, null);
                dialogBuilder.setView(dialogView);
                ivwClose = dialogView.findViewById(R.id.ivClose);
                ivwPopup= dialogView.findViewById(R.id.ivPopup);

                if(cn.getAnsimage4()!=null && cn.getAnsimage4().length()>0) {
                    Glide.with(context).asBitmap().load("https://media.example/upload/exam/"+cn.getAnsimage4()).into(ivwPopup);

                }
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ivwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        alertDialog.dismiss();
                    }
                });
            }
        });


    }

    /**
     * Row count comes from the question list alone; arrayList1 is sized to match only when seeding
     * happens.
     */
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Callback pair that RecyclerTouchListener calls with the touched row's view and its position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Row-level tap detection for a RecyclerView, kept apart from the adapter's own per-view
     * listeners. It watches touches without consuming them.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true, so the detector reports a completed single tap on the
            // finger-up event, and onInterceptTouchEvent then fires onClick. onLongPress is called
            // by the detector itself after a held press.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The press coordinates locate the row; a long press outside any row, or with
                    // no listener, does nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the short-circuit order, the detector is fed only events that land on a
            // row while a listener is set. A tap on row 2 therefore reaches onClick with that
            // row's view and position 2.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never intercepts, so touches still reach the row's children, such as
            // the radio buttons and click views.
            return false;
        }

        /**
         * Left empty because RecyclerView routes events here only after an intercept returns true,
         * which never happens.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }


        /**
         * Nothing to honour, since this listener never takes over the touch stream.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    /**
     * Looks up every view once per holder, so binding only sets content and visibility.
     */
    public static class QuestiontHolder extends RecyclerView.ViewHolder {

        /**
         * For each option N: tvwansN shows the answer text, tvClickN opens the image-only popup
         * and tvimgtxtN opens the combined-row popup.
         */
        TextView tvwQue, tvwans1,tvwans2,tvwans3,tvwans4, tvwIndex, tvClick1, tvClick2,tvClick3,tvClick4,tvClickImgQ,tvimgtxt1, tvimgtxt2,tvimgtxt3,tvimgtxt4;
        /**
         * ivImgN is the image-only target, ivimgtxtN the combined-row target, and ivQueImg the
         * question thumbnail.
         */
        ImageView ivImg1, ivImg2,ivImg3,ivImg4,ivimgtxt1, ivimgtxt2,ivimgtxt3,ivimgtxt4, ivQueImg;

        /**
         * llTextN, llImageN and llimgtxtN are the three layouts for option N, and binding switches
         * their visibility.
         */
        LinearLayout llImage1, llImage2,llImage3,llImage4, llText1, llText2,llText3,llText4,llimgtxt1, llimgtxt2,llimgtxt3,llimgtxt4;
        RadioButton rdo1, rdo2,rdo3,rdo4;

        /**
         * These are the tappable option rows that forward clicks to rdo1 to rdo4; they are a
         * library LinearLayout type, hence the explicit casts below.
         */
        com.rey.material.widget.LinearLayout llr1, llr2,llr3,llr4;
        public QuestiontHolder(View view) {
            super(view);

            tvwQue = view.findViewById(R.id.tvQue);
            tvwans1 = view.findViewById(R.id.tvans1);
            tvwans2 = view.findViewById(R.id.tvans2);
            tvwans3 = view.findViewById(R.id.tvans3);
            tvwans4 = view.findViewById(R.id.tvans4);
            tvClick1 = view.findViewById(R.id.tvClick1);
            tvClick2 = view.findViewById(R.id.tvClick2);
            tvClick3 = view.findViewById(R.id.tvClick3);
            tvClick4 = view.findViewById(R.id.tvClick4);
            tvClickImgQ = view.findViewById(R.id.tvClickImgQ);
            tvwIndex = view.findViewById(R.id.tvIndex);
            rdo1 = view.findViewById(R.id.rdo1);
            rdo2 = view.findViewById(R.id.rdo2);
            rdo3 = view.findViewById(R.id.rdo3);
            rdo4 = view.findViewById(R.id.rdo4);
            ivImg1 = view.findViewById(R.id.ivImg1);
            ivImg2 = view.findViewById(R.id.ivImg2);
            ivImg3 = view.findViewById(R.id.ivImg3);
            ivImg4 = view.findViewById(R.id.ivImg4);
            ivQueImg = view.findViewById(R.id.ivQueImg);
            llImage1 = view.findViewById(R.id.llImage1);
            llImage2 = view.findViewById(R.id.llImage2);
            llImage3 = view.findViewById(R.id.llImage3);
            llImage4 = view.findViewById(R.id.llImage4);
            llText1 = view.findViewById(R.id.llText1);
            llText2 = view.findViewById(R.id.llText2);
            llText3 = view.findViewById(R.id.llText3);
            llText4 = view.findViewById(R.id.llText4);
            llimgtxt1 = view.findViewById(R.id.llimgtxt1);
            llimgtxt2 = view.findViewById(R.id.llimgtxt2);
            llimgtxt3 = view.findViewById(R.id.llimgtxt3);
            llimgtxt4 = view.findViewById(R.id.llimgtxt4);
            llr1 = (com.rey.material.widget.LinearLayout) view.findViewById(R.id.llr1);
            llr2 = (com.rey.material.widget.LinearLayout) view.findViewById(R.id.llr2);
            llr3 = (com.rey.material.widget.LinearLayout) view.findViewById(R.id.llr3);
            llr4 = (com.rey.material.widget.LinearLayout) view.findViewById(R.id.llr4);


            ivimgtxt1 = view.findViewById(R.id.ivimgtxt1);
            ivimgtxt2 = view.findViewById(R.id.ivimgtxt2);
            ivimgtxt3 = view.findViewById(R.id.ivimgtxt3);
            ivimgtxt4 = view.findViewById(R.id.ivimgtxt4);

            tvimgtxt1 = view.findViewById(R.id.tvimgtxt1);
            tvimgtxt2 = view.findViewById(R.id.tvimgtxt2);
            tvimgtxt3 = view.findViewById(R.id.tvimgtxt3);
            tvimgtxt4 = view.findViewById(R.id.tvimgtxt4);




        }
    }

}
