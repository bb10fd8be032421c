/*
 * Binds each graded exam answer to a row that shows the question, the user's answer and the
 * correct answer, and marks the row right or wrong. onBindViewHolder reads one FinalAnsProvider
 * and sets the question text and image. It then picks which answer images to show through a chain
 * of checks, where a later check may override an earlier visibility. getText and getImage do the
 * shared filling of text views and image loads. Every image is fetched with Glide from a fixed
 * exam upload base URL plus the stored file name, and each image and layout gets a visibility on
 * every path, so a recycled holder does not keep the previous row's state.
 */
package org.elrolix.elrolix.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.FinalAnsProvider;

public class FinalAnswerAdapter extends RecyclerView.Adapter<FinalAnswerAdapter.AnswerHolder>
{
    /**
     * Items to bind, kept as passed in; getItemCount reads its size, so it must not be null.
     */
    private List<FinalAnsProvider> arraylist;
    /**
     * Used as the Glide request context for every image load.
     */
    Context context;
    public FinalAnswerAdapter(Context context, List<FinalAnsProvider> arraylist) {

        this.context=context;
        this.arraylist = arraylist;
    }

    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View v =   LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_correct_ans, parent, false);
        return new AnswerHolder(v);
    }

    @Override
    public void onBindViewHolder(final FinalAnswerAdapter.AnswerHolder holder, final int position) {
        final FinalAnsProvider answer = arraylist.get(position);
        // The question goes to both the wrong-answer and the right-answer layouts, because only
        // one of them is shown at the end.
        holder.tvwQue.setText(Html.fromHtml(answer.getQue_desc()));
        holder.tvQueR.setText(Html.fromHtml(answer.getQue_desc()));

        // String.valueOf turns a null file name into "null", so this one test rejects both a null
        // field and a stored "null" text before length is called; only a non-empty name shows and
        // loads both question images.
        if (!String.valueOf(answer.getQue_desc_image()).equals("null") && answer.getQue_desc_image().length() != 0)
        {
            holder.ivQImg1.setVisibility(View.VISIBLE);
            holder.ivQImg2.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load("https://www.quizhub.example/upload/exam/"+answer.getQue_desc_image()).into(holder.ivQImg1);
            Glide.with(context).asBitmap().load("https://www.quizhub.example/upload/exam/"+answer.getQue_desc_image()).into(holder.ivQImg2);
        }
        else {
            holder.ivQImg1.setVisibility(View.GONE);
            holder.ivQImg2.setVisibility(View.GONE);
        }

        // This branch runs when any part of the user's answer is missing: empty text, or an image
        // that is empty or the text "null". The else branch is reached only when both the text and
        // the image are present.
        if (answer.getYourAnsText().equals("") || answer.getYourAnsImg().equals("") || answer.getYourAnsImg().equals("null"))
        {

            // With neither answer text nor image, the correct image is shown here, but the
            // empty-text check below hides it again and the no-image check at the end decides its
            // final state.
            if (answer.getYourAnsText().equals("") && answer.getYourAnsImg().length()==0)
            {
                getText(holder, answer);
                holder.ivCImage1.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load("https://www.quizhub.example/upload/exam/"+answer.getCorrectAnsImg()).into(holder.ivCImage1);

            }

            Log.d("inside",answer.getYourAnsText());
            // This check and the next one cover both cases of the answer text, so the three answer
            // images always start hidden before the image checks below decide what to show.
            if (!answer.getYourAnsText().equals(""))
            {
                holder.ivYImage1.setVisibility(View.GONE);

                holder.ivCImage1.setVisibility(View.GONE);
                holder.ivRCImage1.setVisibility(View.GONE);
                getText(holder, answer);

            }

            if (answer.getYourAnsText().equals("")) {
                holder.ivYImage1.setVisibility(View.GONE);

                holder.ivCImage1.setVisibility(View.GONE);
                holder.ivRCImage1.setVisibility(View.GONE);
                getText(holder, answer);
            }

            // Any answer image other than "null" shows all three images, overriding the hides above.
            if (answer.getYourAnsImg().length()>0 && !answer.getYourAnsImg().equals("null")) {
                Log.d("innnnnnn1", "inside dfdgfh");
                getImage(holder, answer);
                getText(holder, answer);
            }

            Log.d("lenght", String.valueOf(answer.getYourAnsImg().length()));
            // With no answer image, only the correct image may show. Example: your image "null"
            // and correct image "a.png" leaves ivCImage1 visible and loaded, while the other two
            // stay hidden.
            if (answer.getYourAnsImg().length() == 0 || answer.getYourAnsImg().equals("null")) {
                Log.d("innnnnnn", "inside dfdgfh");
                getText(holder, answer);
                if (!answer.getCorrectAnsImg().equals("") && answer.getCorrectAnsImg().length()>0) {
                    holder.ivCImage1.setVisibility(View.VISIBLE);
                    Glide.with(context).asBitmap().load("https://www.quizhub.example/upload/exam/" + answer.getCorrectAnsImg()).into(holder.ivCImage1);
                }
                else {
                    holder.ivCImage1.setVisibility(View.GONE);
                }
            }
        }

        else {

            getImage(holder, answer);
            getText(holder, answer);
        }

        // Rows are numbered from one: position 0 shows "1" in both index views.
        holder.tvWrongIndex.setText(""+(position+1));
        holder.tvwRightIndex.setText(""+(position+1));

        Log.d("dddddd",answer.getDbYourAns());
        Log.d("dddddd",answer.getDbCorrectAns());

        // Right or wrong comes from comparing the stored your-answer and correct-answer values as
        // strings, not from the text or images shown; equal values show only the correct layouts.
        if (answer.getDbYourAns().equals(answer.getDbCorrectAns()))
        {
            holder.rvCorrect.setVisibility(View.VISIBLE);
            holder.rvWrong.setVisibility(View.GONE);
            holder.llRight.setVisibility(View.VISIBLE);
            holder.llWrong.setVisibility(View.GONE);
        }

        else {

            holder.rvCorrect.setVisibility(View.GONE);
            holder.rvWrong.setVisibility(View.VISIBLE);
            holder.llRight.setVisibility(View.GONE);
            holder.llWrong.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Finds every child view once, when the holder is created, so binding only sets content.
     */
    public static class AnswerHolder extends RecyclerView.ViewHolder {
        TextView tvwQue,tvQueR,tvwYourAns,tvwCorrectAns,tvwYourRightAns,tvWrongIndex,tvwRightIndex;
        ImageView ivYImage1,ivCImage1,ivRCImage1,ivQImg1,ivQImg2;
        RelativeLayout rvCorrect,rvWrong;
        LinearLayout llWrong,llRight;

        public AnswerHolder(View itemView)
        {
            super(itemView);
            tvwQue=itemView.findViewById(R.id.tvQue);
            tvQueR=itemView.findViewById(R.id.tvQueR);
            tvwYourAns=itemView.findViewById(R.id.tvYourAns);
            tvwCorrectAns=itemView.findViewById(R.id.tvCorrectAns);
            tvwYourRightAns=itemView.findViewById(R.id.tvYourRightAns);
            tvWrongIndex=itemView.findViewById(R.id.tvWrongIndex);
            tvwRightIndex=itemView.findViewById(R.id.tvRightIndex);

            rvCorrect=itemView.findViewById(R.id.rvCorrect);
            rvWrong=itemView.findViewById(R.id.rvWrong);

            llWrong=itemView.findViewById(R.id.llWrong);
            llRight=itemView.findViewById(R.id.llRight);

            ivYImage1=itemView.findViewById(R.id.ivYImage1);
            ivCImage1=itemView.findViewById(R.id.ivCImage1);
            ivRCImage1=itemView.findViewById(R.id.ivRCImage1);
            ivQImg1=itemView.findViewById(R.id.ivQImg1);
            ivQImg2=itemView.findViewById(R.id.ivQImg2);
        }

    }

    /**
     * Shows all three answer images, loading the user's image into one and the correct image into
     * both correct-image views.
     */
    public void getImage(AnswerHolder holder, FinalAnsProvider item)
    {
        holder.ivYImage1.setVisibility(View.VISIBLE);
        holder.ivCImage1.setVisibility(View.VISIBLE);
        holder.ivRCImage1.setVisibility(View.VISIBLE);
        Glide.with(context).asBitmap().load("https://www.quizhub.example/upload/exam/" +item.getYourAnsImg()).into(holder.ivYImage1);
        Glide.with(context).asBitmap().load("https://www.quizhub.example/upload/exam/" +item.getCorrectAnsImg()).into(holder.ivCImage1);
        Glide.with(context).asBitmap().load("https://www.quizhub.example/upload/exam/" +item.getCorrectAnsImg()).into(holder.ivRCImage1);

    }

    /**
     * Each inner Html.fromHtml turns the answer's HTML into a Spanned, whose plain text is joined
     * to a coloured label and parsed again, so the label colour is kept but formatting inside the
     * answer is dropped.
     */
    public void  getText(AnswerHolder holder, FinalAnsProvider item)
    {

        holder.tvwYourAns.setText(Html.fromHtml("<font color=#FF0000>Your Answer:  </font>  "+ Html.fromHtml(item.getYourAnsText())));
        holder.tvwCorrectAns.setText(Html.fromHtml("<font color=#00ff00>Correct Answer:  </font>  "+Html.fromHtml(item.getCorrectAnsText())));
        holder.tvwYourRightAns.setText(Html.fromHtml("<font color=#00ff00>Your Correct Answer:  </font>"+Html.fromHtml(item.getYourAnsText())), TextView.BufferType.SPANNABLE);

    }
}
