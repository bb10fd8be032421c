/*
 * Runs a timed test: it fetches the questions from a web service, shows them one per page in a
 * RecyclerView that the user cannot swipe and moves through with Prev, Next and Finish, and counts
 * the test time down once a second. It then posts the answers held in the adapter to a save
 * service and opens ScoreActivity with the score and the answer list that come back. Intent extras
 * and the "indian_pref" preferences supply the fields for both requests. updateTimer drives the
 * countdown and fills the time-taken strings that saveTest sends. updateTimer1 runs only when
 * user_type1 is "kbc" and kbcactive is "active", and shows the time left until end_date_time. The
 * countdown starts only after the questions arrive. Finish, the countdown reaching zero and a
 * confirmed exit each cancel both timers before calling saveTest.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.rey.material.widget.Button;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.adapter.QuestionAdapter;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.elrolix.elrolix.provider.CorrectAnsProvider;
import org.elrolix.elrolix.provider.QuestionProvider;
import org.elrolix.elrolix.provider.ResultProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsActivity extends AppCompatActivity {
    SharedPreferences indian_pref;
    Bundle bundle;

    /**
     * status holds the status of the last reply parsed. takenMinStr and takenSecStr are
     * zero-padded and are written only by the countdown tick, so they stay null until that tick
     * first runs.
     */
    String status,takenMinStr,takenSecStr,elapsedHours1,elapsedMinutes1,elapsedSeconds1;
    ProgressBar pvLoader;
    LinearLayout llNoConnection,llNext,llPrev,lvTime,ll1,ll2;
    Button btRetry;
    RecyclerView rvwQuestions;
    QuestionAdapter questionAdapter;
    ProgressDialog progressDialog;
    TextView tvwNext,tvwStartTime,tvwEndTime,tvwRemainTime,tvDataMessage,tvTime;
    ImageView ivQImg;
    /**
     * updateTimer runs the per-second countdown and updateTimer1 runs the end-time clock. A
     * cancelled java.util.Timer can't be scheduled again, so after a cancel neither clock can
     * restart in this instance.
     */
    Timer updateTimer,updateTimer1;
    /**
     * remaintime holds the remaining time as unpadded "m:s", for example "5:0" for five minutes.
     * Each tick parses it and writes it back.
     */
    String remaintime,remaintime1;
    /**
     * currentQuestion is the adapter position on screen. Prev and Next keep it between 0 and the
     * last index.
     */
    int takenSec,takenMin,currentQuestion=0;
/**
 * Filled from the save reply and handed whole to ScoreActivity.
 */
ArrayList<CorrectAnsProvider>correctAnsProviders;
 ArrayList<ResultProvider>arrayList;
/**
 * The adapter is built over this same list, and fillRecycler appends to it in place. Its size also
 * decides whether leaving the screen asks for confirmation.
 */
ArrayList<QuestionProvider>questionProviders;

 LinearLayout llFinish;
    Toolbar toolbar;
    AlertDialog.Builder builder;
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        // The time taken starts at zero and is counted up by the countdown tick.
        takenSec=0;
        takenMin=0;
        indian_pref=getSharedPreferences("indian_pref",MODE_PRIVATE);
        // The extras are read with no null checks, and test_time must parse as an int, so the
        // launching intent has to supply test_name, test_time, test_id and kbcactive.
        bundle=getIntent().getExtras();

        toolbar=findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle(bundle.getString("test_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled((true));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        toolbar.setTitleTextColor(Color.BLACK);
        arrayList=new ArrayList<>();
        correctAnsProviders=new ArrayList<>();
        questionProviders=new ArrayList<>();
        pvLoader=findViewById(R.id.pvLoader);
        llNoConnection=findViewById(R.id.llNoConnection);
        btRetry=findViewById(R.id.btRetry);
        rvwQuestions=findViewById(R.id.rvQuestions);
        llNext=findViewById(R.id.llNext);
        tvwNext=findViewById(R.id.tvNext);
        tvwStartTime=findViewById(R.id.tvStartTime);
        tvwRemainTime=findViewById(R.id.tvRemainTime);
        tvwEndTime=findViewById(R.id.tvEndTime);
        tvDataMessage=findViewById(R.id.tvDataMessage);
        ivQImg=findViewById(R.id.ivQImg);
        llPrev=findViewById(R.id.llPrev);
        llFinish = findViewById(R.id.llFinish);
        lvTime =findViewById(R.id.lvTime) ;
        tvTime=findViewById(R.id.tvTime);
        updateTimer = new Timer();
        updateTimer1 = new Timer();

        // The adapter is created now but attached to the RecyclerView only after the questions
        // have loaded.
        questionAdapter=new QuestionAdapter(this,questionProviders,this);
        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();

        // The snap helper settles the list on one whole page at a time.
        pagerSnapHelper.attachToRecyclerView(rvwQuestions);
        // The image loads only when sub_q_image is non-null and non-empty. Its file name is
        // appended to the upload path.
        if(bundle.getString("sub_q_image")!=null&&bundle.getString("sub_q_image").length()>0){
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load("https://www.quizportal.example/upload/profile/"+bundle.getString("sub_q_image"))
                    .into(ivQImg);
        }


        Calendar calendarInstance = Calendar.getInstance();

        // A 12-hour pattern with an AM/PM marker, used for the start and end labels.
        SimpleDateFormat formatter12=  new SimpleDateFormat("hh:mm a");
        // user_type1 is read with a null default and then dereferenced, so it has to be stored
        // before this screen opens.
        if(indian_pref.getString("user_type1",null).equals("kbc")&&bundle.getString("kbcactive").equals("active")){
            lvTime.setVisibility(View.VISIBLE);
            // The task runs at once and then every 1000 ms on the timer's background thread.
            // runOnUiThread moves the label update onto the main thread.
            updateTimer1.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            String INPUT_DATE_FORMAT1 = "yyyy-MM-dd HH:mm:ss";
                            String INPUT_DATE_FORMAT ="yyyy-MM-dd HH:mm:ss";

                            // The current time is formatted and parsed back in the same pattern.
                            // This drops the milliseconds and compares it on the same terms as
                            // end_date_time.
                            String currentTime = new SimpleDateFormat(INPUT_DATE_FORMAT1).format(new Date(System.currentTimeMillis()));
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat(INPUT_DATE_FORMAT);
                                Date now = sdf.parse(currentTime);
                                Date start = sdf.parse(bundle.getString("start_date_time"));
                                // end_date_time must match yyyy-MM-dd HH:mm:ss. Otherwise the
                                // ParseException is only logged and tvTime keeps its old text.
                                Date end = sdf.parse(bundle.getString("end_date_time"));
                                printDifference(now,end);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                                    }
                    });
                }
            }, 0, 1000);
        }



        tvwStartTime.setText("Start time: "+formatter12.format(calendarInstance.getTime()));
        // The end label is the current time plus test_time minutes. For example, "30" at 10:15 AM
        // shows 10:45 AM.
        calendarInstance.add(Calendar.MINUTE,Integer.parseInt(bundle.getString("test_time")));
        tvwEndTime.setText("End time: "+formatter12.format(calendarInstance.getTime()));
        // Example: test_time "30" gives 1800 s, so remaintime is "30:0". The label shows "30:0"
        // until the first tick pads it to "29:59".
        int totalSeconds=(Integer.parseInt(bundle.getString("test_time"))*60);
        remaintime=(totalSeconds/60)+":"+(totalSeconds%60);
        remaintime1=remaintime;

        tvwRemainTime.setText((totalSeconds/60)+":"+(totalSeconds%60));

        // Questions load only when a connection is detected. Otherwise the retry panel is shown.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            llNoConnection.setVisibility(View.GONE);
            fillRecycler();
        } else {
            pvLoader.setVisibility(View.GONE);
            llNoConnection.setVisibility(View.VISIBLE);
        }

        btRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvLoader.setVisibility(View.VISIBLE);
                llNoConnection.setVisibility(View.GONE);
                // Retry keeps the loader visible for 3000 ms and then checks the connection again
                // before loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new ConnectionDetector(QuestionsActivity.this).isConnectingToInternet()) {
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

        // canScrollHorizontally returning false blocks swiping. Pages change only through
        // scrollToPosition in the Prev and Next handlers, so the buttons control which question is
        // shown.
        final LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        rvwQuestions.setLayoutManager(linearLayoutManager);

        llPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving back never lands on the last page, so Finish is hidden and Next is shown.
                // On reaching page 0, Prev is hidden as well.
                if(currentQuestion > 0) {
                    currentQuestion--;
                    rvwQuestions.scrollToPosition(currentQuestion);
                    llNext.setVisibility(View.VISIBLE);
                    llPrev.setVisibility(View.VISIBLE);
                    llFinish.setVisibility(View.GONE);
                }


                if(currentQuestion==0) {
                llPrev.setVisibility(View.GONE);
            }

            }

        });

        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with 3 questions: from 0, Next moves to 1 and shows Prev and Next.
                // Pressing it again moves to 2, hides Next and shows Finish.
                if(currentQuestion < questionProviders.size()-1) {
                    currentQuestion++;
                    rvwQuestions.scrollToPosition(currentQuestion);
                }

               if(currentQuestion>=1){
                    llNext.setVisibility(View.VISIBLE);
                   llPrev.setVisibility(View.VISIBLE);
                    llFinish.setVisibility(View.GONE);
                }

                    if (currentQuestion == questionProviders.size() - 1) {
                        llNext.setVisibility(View.GONE);
                       llFinish.setVisibility(View.VISIBLE);
                        llPrev.setVisibility(View.VISIBLE);
                    }

                }



        });

        llFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both timers are cancelled before saving so that the countdown can't trigger a
                // second submission. When offline, nothing is cancelled and the test keeps
                // running.
                if (new ConnectionDetector(QuestionsActivity.this).isConnectingToInternet()) {

                    updateTimer.cancel();
                    updateTimer1.cancel();
                    saveTest();
                } else {
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Shows a progress dialog and posts the test id, user fields, time taken and every stored
     * answer. On "passed" it builds the answer list from "ans", opens ScoreActivity and closes
     * this screen. Any other status shows a toast, and a JSON error is only logged.
     */
    public void saveTest(){

        progressDialog=new ProgressDialog(QuestionsActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://www.quizportal.example/webservices/saveTest.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               Log.d("TestResponse",response);
                // The dialog is dismissed before parsing, so a malformed reply can't leave it
                // showing.
                progressDialog.dismiss();
                try {
                    status=new JSONObject(response).getString("status");
                    if (status.equals("passed")){
                        // "data" carries result_id, total_question and score, which are forwarded
                        // to ScoreActivity.
                        JSONObject jsonObject=new JSONObject(response).getJSONObject("data");
                        Log.d("dkfhjdf", String.valueOf(new JSONObject(response).getJSONArray("ans")));
                        JSONArray jsonArray=new JSONObject(response).getJSONArray("ans");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                           // Each entry in "ans" must contain every one of these keys. A missing
                           // key throws and skips the navigation below.
                           CorrectAnsProvider correctAnsProvider=new CorrectAnsProvider(jsonObject1.getString("que_id"),jsonObject1.getString("que_des"),jsonObject1.getString("que_desc_image"),jsonObject1.getString("ans1"),
                                   jsonObject1.getString("ans2"), jsonObject1.getString("ans3"),jsonObject1.getString("ans4"),jsonObject1.getString("ansimage1"),
                                   jsonObject1.getString("ansimage2"),jsonObject1.getString("ansimage3"),jsonObject1.getString("ansimage4")
                                   ,jsonObject1.getString("your_ans"),jsonObject1.getString("true_ans"));

                           Log.d("dddd",jsonObject1.getString("your_ans"));
                            Log.d("dddd",jsonObject1.getString("true_ans"));

                            correctAnsProviders.add(correctAnsProvider);
                        }

                        Bundle bundle1 = new Bundle();
                        // The whole list goes in as a single Serializable extra under "allAns".
                        bundle1.putSerializable("allAns", correctAnsProviders);
                        Intent intent = new Intent(QuestionsActivity.this,ScoreActivity.class);
                        intent.putExtra("result_id",jsonObject.getString("result_id"));
                        intent.putExtra("total_question",jsonObject.getString("total_question"));
                        intent.putExtra("score",jsonObject.getString("score"));
                        intent.putExtra("total_time",bundle.getString("test_time"));
                        // The time taken in mm:ss form from the tick counters, for example
                        // "04:07".
                        intent.putExtra("time_taken",takenMinStr+":"+takenSecStr);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        // Closing this screen keeps Back on the score screen from returning to a
                        // finished test.
                        finish();

                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Check Internet Connection",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form fields for the save request. user_type comes from the kbcactive extra
                // and is "kbc" or "normal".
                Map<String,String> hashMap=new HashMap<>();
                hashMap.put("test_id",bundle.getString("test_id"));
                hashMap.put("user_id",indian_pref.getString("user_id",null));
                hashMap.put("student_std",indian_pref.getString("student_std",null));
                hashMap.put("time_taken",takenMinStr+":"+takenSecStr);
                hashMap.put("exam_type",indian_pref.getString("exam_type",null));
                if (bundle.getString("kbcactive").equals("active")){
                    hashMap.put("user_type","kbc");
                }else{
                    hashMap.put("user_type","normal");
                }

                // Adds three fields for each entry in the adapter's arrayList1, keyed by question
                // id. For id 17 these are que_id_17, ans_17 and que_des_17. A repeated id
                // overwrites the earlier entry's fields.
                for (int i=0;i<questionAdapter.arrayList1.size();i++){
                        hashMap.put("que_id_"+questionAdapter.arrayList1.get(i).getQue_id(),questionAdapter.arrayList1.get(i).getQue_id());
                        hashMap.put("ans_"+ questionAdapter.arrayList1.get(i).getQue_id(), questionAdapter.arrayList1.get(i).getAns());
                        hashMap.put("que_des_"+questionAdapter.arrayList1.get(i).getQue_id(),questionAdapter.arrayList1.get(i).getQue_desc());
                    }
                Log.d("dsdsdsd", String.valueOf(hashMap));

                return hashMap;
            }
        };

        VolleySingleton.getInstance(QuestionsActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the test id and the user fields to fetch the questions. On "passed" it appends one
     * QuestionProvider per item to questionProviders, attaches the adapter, starts the countdown
     * and sets the buttons for page 0. Any other status shows the empty message.
     */
    public void fillRecycler(){

        StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://www.quizportal.example/webservices/GetQuestion.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssss",response);
                // A reply that comes after the screen was left starts no clock.
                if (isDestroyed()) return;
                try {
                    status=new JSONObject(response).getString("status");
                    if(status.equals("passed")){
                        JSONArray jsonArray1=new JSONObject(response).getJSONArray("data");
                        QuestionProvider questionProvider;

                        for(int i=0;i<jsonArray1.length();i++){
                            JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                            // Every listed key is required. A missing one throws into the catch
                            // below, which only logs, so the loader stays visible and the
                            // countdown never starts.
                            questionProvider=new QuestionProvider(jsonObject1.getString("que_id"),jsonObject1.getString("que_desc"),jsonObject1.getString("ans1"),
                                    jsonObject1.getString("ans2"),jsonObject1.getString("ans3"),jsonObject1.getString("ans4"),
                                    jsonObject1.getString("question_type"),jsonObject1.getString("true_ans")
                                    ,jsonObject1.getString("que_desc_image"),jsonObject1.getString("ansimage1"),
                                    jsonObject1.getString("ansimage2"),jsonObject1.getString("ansimage3"),
                                    jsonObject1.getString("ansimage4"),0);

                            questionProviders.add(questionProvider);
                        }

                        // The adapter is attached only after the list is filled, so the first
                        // layout shows every question.
                        rvwQuestions.setAdapter(questionAdapter);
                        tvDataMessage.setVisibility(View.GONE);
                        // Counts the remaining time down to 00:00 and the time taken up once per second
                        updateTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Tick trace: "10:0" becomes min 9 and sec 59, and
                                            // takenSec goes up by one. "0:0" matches neither
                                            // branch, so at zero no more time is added to the time
                                            // taken.
                                            String minSec[]=remaintime.split(":");
                                            int min=Integer.parseInt(minSec[0]);
                                            int sec=Integer.parseInt(minSec[1]);
                                            if(sec==0&&min>0){
                                                min=min-1;
                                                sec=59;
                                                takenSec=takenSec+1;
                                            }
                                            else if(sec>0){
                                                sec=sec-1;
                                                takenSec=takenSec+1;
                                            }
                                            // Sixty seconds roll over into one minute, so the time
                                            // taken stays in minutes and seconds, for example 0:59
                                            // then 1:00.
                                            if(takenSec==60){
                                                takenSec=0;
                                                takenMin=takenMin+1;
                                            }
                                            String secStr=String.valueOf(sec);
                                            String minStr=String.valueOf(min);
                                            // Padding is for display only. remaintime is stored
                                            // unpadded so the next split still parses it.
                                            if(sec<10)
                                                secStr="0"+secStr;
                                            if(min<10)
                                                minStr="0"+minStr;
                                            remaintime=min+":"+sec;
                                            tvwRemainTime.setText(minStr+":"+secStr);
                                            takenSecStr=String.valueOf(takenSec);
                                            takenMinStr=String.valueOf(takenMin);
                                            if(takenSec<10)
                                                takenSecStr="0"+takenSecStr;
                                            if(takenMin<10)
                                                takenMinStr="0"+takenMinStr;

                                            // Timeout is detected from the padded label. When
                                            // offline, the timer keeps running at 00:00 and shows
                                            // the toast every second until a connection returns,
                                            // and then it saves.
                                            if(tvwRemainTime.getText().equals("00:00")) {
                                                if (new ConnectionDetector(QuestionsActivity.this).isConnectingToInternet()) {
                                                    updateTimer.cancel();
                                                    updateTimer1.cancel();
                                                    saveTest();
                                                } else {
                                                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        }, 0, 1000);

                        pvLoader.setVisibility(View.GONE);
                        // With one question only Finish is shown. Otherwise the test starts on
                        // page 0 with Next only.
                        if(questionProviders.size()==1){
                            llNext.setVisibility(View.GONE);
                            llPrev.setVisibility(View.GONE);
                            llFinish.setVisibility(View.VISIBLE);
                        }
                        else{
                            llNext.setVisibility(View.VISIBLE);
                            llPrev.setVisibility(View.GONE);
                            llFinish.setVisibility(View.GONE);
                            }

                    }else{
                        pvLoader.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),"No Questions Available",Toast.LENGTH_SHORT).show();
                        tvDataMessage.setVisibility(View.VISIBLE);

                    }

            } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the retry panel so the user can fetch again.
                pvLoader.setVisibility(View.GONE);
                llNoConnection.setVisibility(View.VISIBLE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These fields choose the questions. user_type is "kbc" when user_type1 is "kbc",
                // and an empty string otherwise.
                Map<String,String> hashMap=new HashMap<>();
                hashMap.put("test_id",bundle.getString("test_id"));
                hashMap.put("exam_type",indian_pref.getString("exam_type",null));
                if(indian_pref.getString("user_type1",null).equals("kbc")){
                    hashMap.put("user_type","kbc");
                }else{
                    hashMap.put("user_type","");
                }
                hashMap.put("student_std",indian_pref.getString("student_std",null));
                Log.d("ggggggggggg", String.valueOf(hashMap));
                return hashMap;
            }
        };
        VolleySingleton.getInstance(QuestionsActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Splits the millisecond gap into days, hours, minutes and seconds by successive division and
     * remainder. Example: 3,725,000 ms gives 01:02:05. Days are not shown, so a gap of 90,000 s
     * reads 01:00:00.
     */
    public void printDifference(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Each part under 10 gets a leading zero, so the label keeps the hh:mm:ss shape.
        if (elapsedHours < 10) {
            elapsedHours1 = "0" + elapsedHours;
        } else {
            elapsedHours1 = "" + elapsedHours ;
        }

        if (elapsedMinutes < 10) {
            elapsedMinutes1 = "0" + elapsedMinutes;
        } else {
            elapsedMinutes1 = "" + elapsedMinutes;
        }

        if (elapsedSeconds < 10) {
            elapsedSeconds1 = "0" + elapsedSeconds;
        } else {
            elapsedSeconds1 = "" + elapsedSeconds;
        }


        tvTime.setText(elapsedHours1+":"+elapsedMinutes1+":"+ elapsedSeconds1);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Confirmation is asked only once questions are loaded. "Yes" cancels both timers and
        // saves without the connectivity check that Finish uses, so when offline the request fails
        // and shows only a toast.
        if(questionProviders.size()>0) {
            builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to Exit Exam?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateTimer.cancel();
                    updateTimer1.cancel();
                    saveTest();

                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }

            });
            alert = builder.create();
            alert.show();
        } else {
            // With no questions loaded there is nothing to submit, so the screen closes as a
            // normal back press.
            super.onBackPressed();
        }
        // Returning true marks the up navigation as handled.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen, submitted or not, stops both clocks.
        updateTimer.cancel();
        updateTimer1.cancel();
    }

    @Override
    public void onBackPressed() {
        // Same confirmation as for up navigation: once questions exist, leaving goes through
        // saveTest instead of closing straight away.
        if(questionProviders.size()>0) {
            builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to Exit Exam?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateTimer.cancel();
                    updateTimer1.cancel();
                    saveTest();

                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }

            });
            alert = builder.create();
            alert.show();
        }else {
            // With nothing loaded, the default back behaviour closes the screen.
            super.onBackPressed();
        }
    }
}
