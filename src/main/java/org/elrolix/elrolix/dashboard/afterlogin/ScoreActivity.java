/*
 * Builds the score card from intent extras: the score, question count, total time and time taken,
 * all as strings, plus the answer list under "allAns". The score over the question count fills the
 * first ring and gives a whole-number accuracy percent for the second ring and its label. The
 * correct-answers button passes the same list on to AnswersActivity and closes this screen.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rey.material.widget.Button;

import java.util.ArrayList;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.helper.RingProgressBar;
import org.elrolix.elrolix.provider.CorrectAnsProvider;

public class ScoreActivity extends AppCompatActivity {

    Toolbar toolbar;
    SharedPreferences indian_pref;

    TextView tvwName,tvwScore,tvwTotal,tvwTime,tvwAcc,tvwTotalTime;
    /**
     * Extras from the starting intent. Every numeric value is read as a string and parsed in
     * onCreate, so each of these keys is needed for onCreate to finish.
     */
    Bundle bundle;

    ArrayList<CorrectAnsProvider> correctAnsProviders;
    Button btnCorrect;

    RingProgressBar circular_progress_bar1,circular_progress_bar2;

    int accuracy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        toolbar=findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Score Card");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        toolbar.setTitleTextColor(Color.BLACK);

        indian_pref=getSharedPreferences("indian_pref", Activity.MODE_PRIVATE);

        btnCorrect=findViewById(R.id.btCorrect);
        tvwName=findViewById(R.id.tvName);
        tvwScore=findViewById(R.id.tvScore);
        tvwTotal=findViewById(R.id.tvTotal);
        tvwTime=findViewById(R.id.tvTime);
        tvwAcc=findViewById(R.id.tvAcc);
        tvwTotalTime=findViewById(R.id.tvTotalTime);

        circular_progress_bar1 = findViewById(R.id.circular_progress_bar1);
        circular_progress_bar2 = findViewById(R.id.circular_progress_bar2);

        bundle=getIntent().getExtras();

        tvwName.setText("Congratulations "+indian_pref.getString("username",null));

        tvwScore.setText(bundle.getString("score"));
        tvwTotal.setText(bundle.getString("total_question"));
        tvwTotalTime.setText(bundle.getString("total_time")+"min");
        String timeTaken=bundle.getString("time_taken");
        // Expects "minutes:seconds". For example, "3:05" gives min 3, sec 5 and the text "3m 5s",
        // while "0:42" gives just "42s".
        String[] minSec=timeTaken.split(":");
        int min=Integer.parseInt(minSec[0]);
        int sec=Integer.parseInt(minSec[1]);
        String timeText;

        if(min==0){
            timeText=sec+"s";
        }
        else {
            timeText=min + "m " + sec + "s";
        }
        tvwTime.setText(timeText);
        // The question count is the first ring's maximum, so a full score fills the ring.
        circular_progress_bar1.setMax(Integer.parseInt(bundle.getString("total_question")));
        circular_progress_bar1.setProgress(Integer.parseInt(bundle.getString("score")));
        // Integer division truncates: a score of 7 out of 9 gives 700 / 9 = 77, shown as "77%".
        accuracy=(Integer.parseInt(bundle.getString("score"))*100)/Integer.parseInt(bundle.getString("total_question"));

        // Kept in a field so that the button handler can pass the same list on.
        correctAnsProviders= (ArrayList<CorrectAnsProvider>) bundle.getSerializable("allAns");

        // Only logs each question with its true and chosen answer; nothing on screen depends on
        // this loop.
        for (int i=0 ; i<correctAnsProviders.size(); i++){
            Log.d("fjdfgdf",correctAnsProviders.get(i).getQue_desc());
            Log.d("fjdfgdf",correctAnsProviders.get(i).getTrueAns());
            Log.d("fjdfgdf",correctAnsProviders.get(i).getYourAns());
        }

        tvwAcc.setText(String.valueOf(accuracy)+"%");
        circular_progress_bar2.setProgress(accuracy);

        btnCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle_ans=new Bundle();
                bundle_ans.putSerializable("allAns",correctAnsProviders);
                Intent intent=new Intent(ScoreActivity.this,AnswersActivity.class);
                intent.putExtras(bundle_ans);
                startActivity(intent);
                // Because the activity finishes after starting AnswersActivity, going back from
                // the answers screen does not return to this score card.
                ScoreActivity.this.finish();
            }
        });
    }/*end of onCreate*/

    /**
     * The up arrow behaves like the back key and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
