/*
 * Shows the result of a finished test as a list with one row per question, giving the question,
 * the answer picked and the correct answer. onCreate takes the question list from the "allAns"
 * extra, sets up the RecyclerView and calls fillRecycler when the connection check passes;
 * otherwise it shows a no-connection panel whose Retry button checks again after a delay.
 * fillRecycler turns each CorrectAnsProvider into a FinalAnsProvider by resolving option numbers
 * to text and image, adds it to the list the adapter already holds, and then attaches the adapter.
 * The Dashboard button reads the stored user type and either restarts a KBC test or opens
 * HomeActivity.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.Button;

import java.util.ArrayList;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.adapter.FinalAnswerAdapter;
import org.elrolix.elrolix.constants.Preferences;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.provider.CorrectAnsProvider;
import org.elrolix.elrolix.provider.FinalAnsProvider;

public class AnswersActivity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout llNoConnection;
    ProgressBar pvLoader;
    Button btRetry,btDashboard;
    /**
     * The chosen and the correct answer of the question being resolved; fillRecycler blanks them
     * at the start of each question.
     */
    String yourAnsText,yourAnsImg,truAnsText,truAnsImg;
    /**
     * Input list, one entry per question, taken from the intent extras; fillRecycler only reads
     * it.
     */
    ArrayList<CorrectAnsProvider> correctAnsProviders;
    Bundle bundle;
    RecyclerView rvCorrectAns;
    /**
     * Output list passed to the adapter when it is built; fillRecycler appends to this same list,
     * so the adapter sees rows only through it.
     */
    ArrayList<FinalAnsProvider> finalAnsProviders;
    FinalAnswerAdapter finalAnswerAdapter;
    /**
     * Preferences file "indian_pref", read for Preferences.USER_TYPE1 when the Dashboard button is
     * pressed.
     */
    SharedPreferences indian_pref ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answers);
        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle("Answers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        indian_pref = getSharedPreferences("indian_pref", MODE_PRIVATE );

        finalAnsProviders=new ArrayList<>();
        // The launching intent must carry extras with "allAns" as a serializable ArrayList of
        // CorrectAnsProvider; the loop below and fillRecycler both call size() on it.
        bundle=getIntent().getExtras();
        correctAnsProviders = (ArrayList<CorrectAnsProvider>)bundle.getSerializable("allAns");

        // Logs each question's text and correct option number before the list is built.
        for(int i=0;i<correctAnsProviders.size();i++){
            Log.d("fjdfgdf1",correctAnsProviders.get(i).getQue_desc());
            Log.d("fjdfgdf11",correctAnsProviders.get(i).getTrueAns());
        }


        pvLoader = findViewById(R.id.pvLoader);
        llNoConnection = findViewById(R.id.llNoConnection);
        btRetry = findViewById(R.id.btRetry);
        btDashboard=findViewById(R.id.btDashboard);
        rvCorrectAns=findViewById(R.id.rvCorrectAns);
        // A span count of 1 lays the rows out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvCorrectAns.setLayoutManager(gridLayoutManager);
        rvCorrectAns.setItemAnimator(new DefaultItemAnimator());

        // Built on the still-empty list; fillRecycler fills it and attaches the adapter only at
        // its end.
        finalAnswerAdapter = new FinalAnswerAdapter(AnswersActivity.this, finalAnsProviders);

        // Only the connection check gates the list; fillRecycler itself reads just the in-memory
        // data from the extras.
        if (new ConnectionDetector(this).isConnectingToInternet()) {

            llNoConnection.setVisibility(View.GONE);
            fillRecycler();


        } else {
            // Hides the loader so only the retry panel is visible.
            pvLoader.setVisibility(View.GONE);
            llNoConnection.setVisibility(View.VISIBLE);

        }

        btRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the loader while the delayed re-check is pending, with the panel hidden.
                pvLoader.setVisibility(View.VISIBLE);
                llNoConnection.setVisibility(View.GONE);

                // Handler() with no argument binds to the current thread's Looper, here the main
                // thread, so run() may touch views; it fires once, 3000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Repeats the same branch as onCreate: fill the list when connected,
                        // otherwise show the panel again for another retry.
                        if (new ConnectionDetector(AnswersActivity.this).isConnectingToInternet()) {

                            llNoConnection.setVisibility(View.GONE);
                            fillRecycler();


                        } else {
                            pvLoader.setVisibility(View.GONE);
                            llNoConnection.setVisibility(View.VISIBLE);

                        }
                    }
                }, 3000);

            }
        });

        btDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // USER_TYPE1 must already be stored, because getString returns null when the key
                // is absent and equals is then called on the result. Only the exact value "kbc"
                // takes this branch.
                if(indian_pref.getString(Preferences.USER_TYPE1,null).equals("kbc")){
                    // Starts TestActivity with the fixed subject id and name "KBC" and an empty
                    // image extra.
                    startActivity(new Intent(AnswersActivity.this, TestActivity.class)
                            .putExtra("sub_id", "KBC")
                            .putExtra("sub_name", "KBC")
                            .putExtra("sub_q_image", ""));
                    // Closes this screen so that back from the next one does not return to these
                    // answers.
                    finish();
                } else {
                    // Any other stored user type goes to HomeActivity.
                    startActivity(new Intent(AnswersActivity.this, HomeActivity.class));
                    finish();
                }
            }
        });
    }

    // Resolves the chosen and the correct option of each question to its text and/or image.
    public void fillRecycler(){

       // For each question, maps getYourAns and getTrueAns, option numbers held as strings, to
       // that option's text and image, then adds one FinalAnsProvider row.
       for(int i=0;i<correctAnsProviders.size();i++){
                yourAnsText="";
                yourAnsImg="";
                truAnsText="";
                truAnsImg="";

                // An option counts as having an image only when its image field is neither empty
                // nor the literal "null". When text and image are both present, both are kept.
                // Example: ans1 "Paris" with image "null" fails here, and the else branch yields
                // text "Paris" and no image.
                if(correctAnsProviders.get(i).getYourAns().equals("1")){
                    if(!correctAnsProviders.get(i).getAns1().equals("")&&!correctAnsProviders.get(i).getAnsimage1().equals("")&& !correctAnsProviders.get(i).getAnsimage1().equals("null")){
                        yourAnsText=correctAnsProviders.get(i).getAns1();
                        yourAnsImg=correctAnsProviders.get(i).getAnsimage1();
                        Log.d("sssTextImage","inside if");
                        Log.d("sssTextImage",yourAnsText);
                        Log.d("sssTextImage",yourAnsText);
                    }else {
                        Log.d("sssText","inside else");
                        // In this branch at most one of the two checks passes, because both
                        // passing was handled above. Each check blanks the other field so that no
                        // stale value survives. If both are empty, both stay blank.
                        if(!correctAnsProviders.get(i).getAns1().equals("")){
                            yourAnsText=correctAnsProviders.get(i).getAns1();
                            yourAnsImg="";
                            Log.d("sssText",yourAnsText);
                        }
                        if(!correctAnsProviders.get(i).getAnsimage1().equals("")&& !correctAnsProviders.get(i).getAnsimage1().equals("null")){
                            yourAnsImg=correctAnsProviders.get(i).getAnsimage1();
                            yourAnsText="";
                            Log.d("sssImg",yourAnsImg);
                        }
                    }
                }
               // Options 2 to 4 repeat the option 1 rules with their own text and image getters.
               // These are separate ifs, but equals on one string lets at most one of them match.
               if(correctAnsProviders.get(i).getYourAns().equals("2")){
                   if(!correctAnsProviders.get(i).getAns2().equals("")&&!correctAnsProviders.get(i).getAnsimage2().equals("")&& !correctAnsProviders.get(i).getAnsimage2().equals("null")){
                       yourAnsText=correctAnsProviders.get(i).getAns2();
                       yourAnsImg=correctAnsProviders.get(i).getAnsimage2();
                       Log.d("sssTextImage","inside if");
                       Log.d("sssTextImage",yourAnsText);
                       Log.d("sssTextImage",yourAnsText);
                   }else {
                       Log.d("sssText","inside else");
                       if(!correctAnsProviders.get(i).getAns2().equals("")){
                           yourAnsText=correctAnsProviders.get(i).getAns2();
                           yourAnsImg="";
                           Log.d("sssText",yourAnsText);
                       }
                       if(!correctAnsProviders.get(i).getAnsimage2().equals("")&& !correctAnsProviders.get(i).getAnsimage2().equals("null")){
                           yourAnsImg=correctAnsProviders.get(i).getAnsimage2();
                           yourAnsText="";
                           Log.d("sssImg",yourAnsImg);
                       }
                   }
               }
               // Same rules for option 3; for example, ans3 "" with image "q3.png" resolves to
               // image "q3.png" and empty text.
               if(correctAnsProviders.get(i).getYourAns().equals("3")){
                   if(!correctAnsProviders.get(i).getAns3().equals("")&&!correctAnsProviders.get(i).getAnsimage3().equals("")&& !correctAnsProviders.get(i).getAnsimage3().equals("null")){
                       yourAnsText=correctAnsProviders.get(i).getAns3();
                       yourAnsImg=correctAnsProviders.get(i).getAnsimage3();
                       Log.d("sssTextImage","inside if");
                       Log.d("sssTextImage",yourAnsText);
                       Log.d("sssTextImage",yourAnsText);
                   }else {
                       Log.d("sssText","inside else");
                       if(!correctAnsProviders.get(i).getAns3().equals("")){
                           yourAnsText=correctAnsProviders.get(i).getAns3();
                           yourAnsImg="";
                           Log.d("sssText",yourAnsText);
                       }
                       if(!correctAnsProviders.get(i).getAnsimage3().equals("")&& !correctAnsProviders.get(i).getAnsimage3().equals("null")){
                           yourAnsImg=correctAnsProviders.get(i).getAnsimage3();
                           yourAnsText="";
                           Log.d("sssImg",yourAnsImg);
                       }
                   }
               }
               // Same rules for option 4. If getYourAns matches none of "1" to "4", the chosen
               // fields stay blank from the start of the loop.
               if(correctAnsProviders.get(i).getYourAns().equals("4")){
                   if(!correctAnsProviders.get(i).getAns4().equals("")&&!correctAnsProviders.get(i).getAnsimage4().equals("")&& !correctAnsProviders.get(i).getAnsimage4().equals("null")){
                       yourAnsText=correctAnsProviders.get(i).getAns4();
                       yourAnsImg=correctAnsProviders.get(i).getAnsimage4();
                       Log.d("sssTextImage","inside if");
                       Log.d("sssTextImage",yourAnsText);
                       Log.d("sssTextImage",yourAnsText);
                   }else {
                       Log.d("sssText","inside else");
                       if(!correctAnsProviders.get(i).getAns4().equals("")){
                           yourAnsText=correctAnsProviders.get(i).getAns4();
                           yourAnsImg="";
                           Log.d("sssText",yourAnsText);
                       }
                       if(!correctAnsProviders.get(i).getAnsimage4().equals("")&& !correctAnsProviders.get(i).getAnsimage4().equals("null")){
                           yourAnsImg=correctAnsProviders.get(i).getAnsimage4();
                           yourAnsText="";
                           Log.d("sssImg",yourAnsImg);
                       }
                   }
               }

               // "0" blanks both fields, as does a value outside "0" to "4".
               if(correctAnsProviders.get(i).getYourAns().equals("0")){
                    yourAnsText="";
                    yourAnsImg="";
               }

                // Resolves the correct answer with the same rules, writing into truAnsText and
                // truAnsImg instead of the chosen-answer fields.
                if(correctAnsProviders.get(i).getTrueAns().equals("1")){
                    if(!correctAnsProviders.get(i).getAns1().equals("")&&!correctAnsProviders.get(i).getAnsimage1().equals("")&& !correctAnsProviders.get(i).getAnsimage1().equals("null")){
                        truAnsText=correctAnsProviders.get(i).getAns1();
                        truAnsImg=correctAnsProviders.get(i).getAnsimage1();
                        Log.d("sssTextImage","inside if");
                        Log.d("sssTextImage",truAnsText);
                        Log.d("sssTextImage",truAnsImg);
                    }else {
                        Log.d("sssText","inside else");
                        if(!correctAnsProviders.get(i).getAns1().equals("")){
                            truAnsText=correctAnsProviders.get(i).getAns1();
                            truAnsImg="";
                            Log.d("sssText",truAnsText);
                        }
                        if(!correctAnsProviders.get(i).getAnsimage1().equals("")&& !correctAnsProviders.get(i).getAnsimage1().equals("null")){
                            truAnsImg=correctAnsProviders.get(i).getAnsimage1();
                            truAnsText="";
                            Log.d("sssImg",truAnsImg);
                        }
                    }
                }
               // Option 2 for the correct answer, using the ans2 and image2 getters.
               if(correctAnsProviders.get(i).getTrueAns().equals("2")){
                   if(!correctAnsProviders.get(i).getAns2().equals("")&&!correctAnsProviders.get(i).getAnsimage2().equals("")&& !correctAnsProviders.get(i).getAnsimage2().equals("null")){
                       truAnsText=correctAnsProviders.get(i).getAns2();
                       truAnsImg=correctAnsProviders.get(i).getAnsimage2();
                       Log.d("sssTextImage","inside if");
                       Log.d("sssTextImage",truAnsText);
                       Log.d("sssTextImage",truAnsImg);
                   }else {
                       Log.d("sssText","inside else");
                       if(!correctAnsProviders.get(i).getAns2().equals("")){
                           truAnsText=correctAnsProviders.get(i).getAns2();
                           truAnsImg="";
                           Log.d("sssText",truAnsText);
                       }
                       if(!correctAnsProviders.get(i).getAnsimage2().equals("")&& !correctAnsProviders.get(i).getAnsimage2().equals("null")){
                           truAnsImg=correctAnsProviders.get(i).getAnsimage2();
                           truAnsText="";
                           Log.d("sssImg",truAnsImg);
                       }
                   }
               }
               // Option 3 for the correct answer; text and image are both kept only when both pass
               // their checks.
               if(correctAnsProviders.get(i).getTrueAns().equals("3")){
                   if(!correctAnsProviders.get(i).getAns3().equals("")&&!correctAnsProviders.get(i).getAnsimage3().equals("")&& !correctAnsProviders.get(i).getAnsimage3().equals("null")){
                       truAnsText=correctAnsProviders.get(i).getAns3();
                       truAnsImg=correctAnsProviders.get(i).getAnsimage3();
                       Log.d("sssTextImage","inside if");
                       Log.d("sssTextImage", truAnsText);
                       Log.d("sssTextImage",truAnsImg);
                   }else {
                       Log.d("sssText","inside else");
                       if(!correctAnsProviders.get(i).getAns3().equals("")){
                           truAnsText=correctAnsProviders.get(i).getAns3();
                           truAnsImg="";
                           Log.d("sssText",truAnsText);
                       }
                       if(!correctAnsProviders.get(i).getAnsimage3().equals("")&& !correctAnsProviders.get(i).getAnsimage3().equals("null")){
                           truAnsImg=correctAnsProviders.get(i).getAnsimage3();
                           truAnsText="";
                           Log.d("sssImg",truAnsImg);
                       }
                   }
               }
               // Option 4 for the correct answer; on the image-only path, the text field is set
               // back to empty.
               if(correctAnsProviders.get(i).getTrueAns().equals("4")){
                   if(!correctAnsProviders.get(i).getAns4().equals("")&&!correctAnsProviders.get(i).getAnsimage4().equals("")&& !correctAnsProviders.get(i).getAnsimage4().equals("null")){
                       truAnsText=correctAnsProviders.get(i).getAns4();
                       truAnsImg=correctAnsProviders.get(i).getAnsimage4();
                       Log.d("sssTextImage","inside if");
                       Log.d("sssTextImage",truAnsText);
                       Log.d("sssTextImage",truAnsImg);
                   }else {
                       Log.d("sssText","inside else");
                       if(!correctAnsProviders.get(i).getAns4().equals("")){
                           truAnsText=correctAnsProviders.get(i).getAns4();
                           truAnsImg="";
                           Log.d("sssText",truAnsText);
                       }
                       if(!correctAnsProviders.get(i).getAnsimage4().equals("")&& !correctAnsProviders.get(i).getAnsimage4().equals("null")){
                           truAnsImg=correctAnsProviders.get(i).getAnsimage4();
                           truAnsText="";
                           Log.d("sssImg",truAnsImg);
                       }
                   }
               }

               // A correct answer of "0", or any value outside "1" to "4", leaves both correct
               // fields blank.
               if(correctAnsProviders.get(i).getTrueAns().equals("0")){
                    truAnsText="";
                    truAnsImg="";
               }

                 // Every question gets a row, even one answered "0". The row holds the resolved
                 // text and image for both answers next to their raw option numbers.
                 FinalAnsProvider finalListRes = new FinalAnsProvider(
                        correctAnsProviders.get(i).getQueId(),
                        correctAnsProviders.get(i).getQue_desc(),
                        correctAnsProviders.get(i).getQue_desc_image(),
                        yourAnsText,
                        yourAnsImg,
                        truAnsText,
                        truAnsImg,
                         correctAnsProviders.get(i).getYourAns(),
                         correctAnsProviders.get(i).getTrueAns()
                         );
                // Appends to the list the adapter was built with.
                finalAnsProviders.add(finalListRes);
        }

        // Runs after the loop, so the adapter is attached only once every row is in the list.
        pvLoader.setVisibility(View.GONE);
        rvCorrectAns.setAdapter(finalAnswerAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour with nothing added.
        super.onBackPressed();
    }
}
