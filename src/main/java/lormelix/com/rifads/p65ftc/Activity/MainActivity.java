/*
 * Signs the user in with a password checked by a server, then refreshes the local database with
 * faculty and participant records before opening DashboardActivity. Control runs through a chain
 * of AsyncTasks. SignIn posts the password and, on success, calls dbHelper.clearAndUpdateAll and
 * starts GetFacultyData. Its success starts GetParticipantData, whose success sets the signed-in
 * preference and opens the dashboard. The progress dialog shown in SignIn.onPreExecute stays up
 * across the chain and is dismissed by whichever task ends it, while the shared message field
 * carries the server text, or a fallback, to the failure toast.
 */
package lormelix.com.rifads.p65ftc.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lormelix.com.rifads.p65ftc.Model.Faculty;
import lormelix.com.rifads.p65ftc.Model.Participants;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.ConnectionDetector;
import lormelix.com.rifads.p65ftc.Utils.DBHelper;
import lormelix.com.rifads.p65ftc.Utils.JSONParser;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;
import lormelix.com.rifads.p65ftc.Utils.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    EditText editTextPassword;
    Button buttonLogin;
    SharedPreferences preferences;
    /**
     * Captured at click time and read later by SignIn's background thread, so it must be set
     * before the task starts.
     */
    String passwordString;
    /**
     * One parser is shared by all three tasks; they never overlap because each next task is
     * started from the previous one's onPostExecute.
     */
    JSONParser jsonParser = new JSONParser();
    ProgressDialog progressDialog;
    /**
     * Written by whichever background step last parsed a reply and shown as the toast text on
     * failure; it is not reset between attempts, so a reply lacking the key leaves an earlier text
     * in place.
     */
    String message;
    ConnectionDetector connectionDetector;
    boolean isInternet = false;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = new SharedPreferences(MainActivity.this);
        connectionDetector = new ConnectionDetector(getApplicationContext());

        progressDialog = new ProgressDialog(this);

        dbHelper = new DBHelper(this);

        editTextPassword = findViewById(R.id.editTextPassword);
        buttonLogin = findViewById(R.id.bt_login);


        // A stored signed-in flag, set only after a full download, skips the login form; finish()
        // drops this screen from the back stack, though the rest of onCreate still runs.
        if(preferences.isSystemIn()){
            startActivity(new Intent(MainActivity.this,DashboardActivity.class));
            finish();
        }

        buttonLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                passwordString = editTextPassword.getText().toString();
                // Passwords under five characters are rejected locally, so a four-character entry
                // only shows the field error and sends nothing.
                if(passwordString.length() < 5){
                    editTextPassword.setError("Invaild password length");
                }
                else {
                    // Connectivity is checked only after the length rule passes, and SignIn starts
                    // only when the detector reports a connection.
                    isInternet = connectionDetector.isConnectingToInternet();
                    if (isInternet) {
                        new SignIn().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        createinternetalert();
                    }
                }
            }
        });

    }

    /**
     * The dialog is not cancellable, so the user must pick a button: one opens the system Settings
     * screen, the other closes this activity.
     */
    private void createinternetalert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Your internet is disconnected, please enable it for using the app")
                .setCancelable(false)
                .setPositiveButton("Enable internet", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the general Settings screen with request code 0; the login attempt
                        // is not retried automatically, so the user taps login again afterwards.
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                    }
                });
        builder.setNegativeButton("Do nothing", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Last step: posts part=part to Url.GetData and stores each element of the results array as a
     * Participants row through dbHelper.insert. Every field is read with getString, which throws
     * when a key is missing, except password, which optString turns into an empty string.
     */
    private class GetParticipantData extends AsyncTask<String,String,String>{

        int success, ins_part;

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("part","part"));

            JSONObject jsonObject = jsonParser.makeHttpRequest(Url.GetData,"POST",nameValuePairs);

            try {
                success = Integer.parseInt(jsonObject.getString("success"));
                message = jsonObject.getString("message");

                JSONArray ja = jsonObject.getJSONArray("results");
                for(int i = 0 ; i < ja.length() ; i++){
                    JSONObject c = ja.getJSONObject(i);
                    Participants participants = new Participants();
                    participants.setName(c.getString("name"));
                    participants.setSection(c.getString("sec"));
                    participants.setEmail(c.getString("email"));
                    participants.setDesignation(c.getString("designation"));
                    participants.setWork_station(c.getString("work_station"));
                    participants.setWork_district(c.getString("work_district"));
                    participants.setHome_district(c.getString("home_district"));
                    participants.setRoll(c.getString("roll"));
                    participants.setBatch(c.getString("batch"));
                    participants.setCadre(c.getString("cadre"));
                    participants.setBirth(c.getString("birth"));
                    participants.setBlood(c.getString("blood"));
                    participants.setMobile(c.getString("mobile"));
                    participants.setLat(c.getString("lat"));
                    participants.setLon(c.getString("lon"));
                    participants.setPassword(c.optString("password"));
                    participants.setFb_id(c.getString("fb_id"));

                    ins_part = dbHelper.insert(participants);

                }



            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure after the server reported success becomes a failure with a local
                // message; for example, success 1 with an element lacking roll ends here, so
                // onPostExecute shows the toast instead of opening the dashboard.
                if (success == 1) {
                    success = 0;
                    message = "Could not read the participants";
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This is the end of the chain either way, so the dialog shown by SignIn is dismissed
            // here unconditionally.
            progressDialog.dismiss();
            if(success == 1){
                preferences.setIsSystemIn(true);
                startActivity(new Intent(MainActivity.this,DashboardActivity.class));
                finish();
            }
            else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Middle step: posts fac=fac to Url.GetFaculty and inserts each results element as a Faculty
     * row via dbHelper.insertFaculty, logging each return value. A JSON failure here only prints
     * the trace and leaves success as parsed, so a reply with success 1 still moves on to the
     * participant step.
     */
    private class GetFacultyData extends AsyncTask<String,String,String>{

        int success;
        int ins_fac;

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("fac","fac"));

            JSONObject jsonObject = jsonParser.makeHttpRequest(Url.GetFaculty,"POST",nameValuePairs);

            try {
                success = Integer.parseInt(jsonObject.getString("success"));
                message = jsonObject.getString("message");

                JSONArray json = jsonObject.getJSONArray("results");
                for (int i = 0 ; i < json.length() ; i++){
                    JSONObject c = json.getJSONObject(i);
                    Faculty faculty  = new Faculty();
                    faculty.setId(c.getString("id"));
                    faculty.setF_name(c.getString("f_name"));
                    faculty.setF_mail(c.getString("f_mail"));
                    faculty.setF_mobile(c.getString("f_mobile"));
                    faculty.setF_image(c.getString("f_image"));
                    faculty.setF_category(c.getString("f_category"));
                    faculty.setF_designation(c.getString("f_designation"));

                    ins_fac = dbHelper.insertFaculty(faculty);

                    Log.e("faculty", String.valueOf(ins_fac));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog stays up on success because GetParticipantData still has to run and
            // dismisses it itself.
            if(success == 1){
                new GetParticipantData().execute();
            }
            else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * First step: sends the entered password to Url.Login and reads success and message from the
     * reply.
     */
    private class SignIn extends AsyncTask<String,String,String>{

        int success;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before the request, so the dialog is visible from
            // the start of the whole chain.
            super.onPreExecute();
            progressDialog.setMessage("Please wait ........");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("password",passwordString));

            JSONObject jsonObject = jsonParser.makeHttpRequest(Url.Login,"POST",nameValuePairs);

            try {
                // A reply without a success key leaves the field at its default 0, which
                // onPostExecute treats as a failed login.
                success = Integer.parseInt(jsonObject.getString("success"));
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(success == 1){
                // Runs on the UI thread before either download task starts, so it always completes
                // ahead of any insertFaculty or insert call made by the later steps.
                dbHelper.clearAndUpdateAll();
                new GetFacultyData().execute();

            }
            else {

                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
            }
        }
    }

}
