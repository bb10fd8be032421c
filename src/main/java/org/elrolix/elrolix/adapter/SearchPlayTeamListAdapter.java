/*
 * Feeds a list of QuestionProvider entries to a list view, one row per question. Each row layout
 * holds a question, an index, four answer texts, four radio buttons, and four image blocks and
 * four text blocks. getView inflates a row once, caches every child view in a MyHolder tag and
 * reuses that holder for recycled rows. The only data written to a row is the first answer text,
 * and the remaining views show whatever the layout sets.
 */
package org.elrolix.elrolix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.provider.QuestionProvider;

public class SearchPlayTeamListAdapter extends BaseAdapter {

    Activity context;
    List<QuestionProvider> arraylist;
    boolean[] itemChecked;
    AppCompatActivity activity;
    private RadioButton lastCheckedRB = null;
    LinearLayout llStrart;

    int count = 0;

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. itemChecked
     * gets one flag per question, sized from the list at construction, so its length stays fixed
     * if the list later grows or shrinks.
     */
    public SearchPlayTeamListAdapter(Activity context, List<QuestionProvider> arrayListQuestion) {
        this.context = context;
        this.arraylist = arrayListQuestion;
        this.activity = (AppCompatActivity) context;
        itemChecked = new boolean[arrayListQuestion.size()];
    }

    public int getCount() {
        return arraylist.size();
    }

    /**
     * Returns the QuestionProvider at the position, and an index outside 0 to size-1 throws from
     * the list.
     */
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cached lookups for every child view of one question row, stored as the row's tag so
     * findViewById runs only when a row is first inflated.
     */
    class MyHolder {
        TextView tvwQue, tvwIndex, tvwans1, tvwans2, tvwans3, tvwans4, tvClick1, tvClick2, tvClick3, tvClick4;
        ImageView ivImg1, ivImg2, ivImg3, ivImg4;
        LinearLayout llImage1, llImage2, llImage3, llImage4, llText1, llText2, llText3, llText4;
        LinearLayout llr1, llr2, llr3, llr4;
        RadioButton rdo1, rdo2, rdo3, rdo4;
    }

    /**
     * convertView is reused when the list view passes one back. Otherwise the row is inflated with
     * no parent, so layout parameters from the root of the row layout are not applied.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        LayoutInflater li = context.getLayoutInflater();
        if (convertView == null) {
            convertView = li.inflate(R.layout.layout_questions, null);
            holder = new MyHolder();
            holder.tvwQue = convertView.findViewById(R.id.tvQue);
            holder.tvwans1 = convertView.findViewById(R.id.tvans1);
            holder.tvwans2 = convertView.findViewById(R.id.tvans2);
            holder.tvwans3 = convertView.findViewById(R.id.tvans3);
            holder.tvwans4 = convertView.findViewById(R.id.tvans4);
            holder.tvClick1 = convertView.findViewById(R.id.tvClick1);
            holder.tvClick2 = convertView.findViewById(R.id.tvClick2);
            holder.tvClick3 = convertView.findViewById(R.id.tvClick3);
            holder.tvClick4 = convertView.findViewById(R.id.tvClick4);
            holder.tvwIndex = convertView.findViewById(R.id.tvIndex);
            holder.rdo1 = convertView.findViewById(R.id.rdo1);
            holder.rdo2 = convertView.findViewById(R.id.rdo2);
            holder.rdo3 = convertView.findViewById(R.id.rdo3);
            holder.rdo4 = convertView.findViewById(R.id.rdo4);
            holder.ivImg1 = convertView.findViewById(R.id.ivImg1);
            holder.ivImg2 = convertView.findViewById(R.id.ivImg2);
            holder.ivImg3 = convertView.findViewById(R.id.ivImg3);
            holder.ivImg4 = convertView.findViewById(R.id.ivImg4);
            holder.llImage1 = convertView.findViewById(R.id.llImage1);
            holder.llImage2 = convertView.findViewById(R.id.llImage2);
            holder.llImage3 = convertView.findViewById(R.id.llImage3);
            holder.llImage4 = convertView.findViewById(R.id.llImage4);
            holder.llText1 = convertView.findViewById(R.id.llText1);
            holder.llText2 = convertView.findViewById(R.id.llText2);
            holder.llText3 = convertView.findViewById(R.id.llText3);
            holder.llText4 = convertView.findViewById(R.id.llText4);
            holder.llr1 = convertView.findViewById(R.id.llr1);
            holder.llr2 = convertView.findViewById(R.id.llr2);
            holder.llr3 = convertView.findViewById(R.id.llr3);
            holder.llr4 = convertView.findViewById(R.id.llr4);

            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Rows are recycled, so any view set here must be set for every position, or it keeps what
        // the previous item showed.
        holder.tvwans1.setText(arraylist.get(position).getAns1());
        return convertView;

    }
}
