/*
 * Shows the logged-in participant's profile, loaded from the local database by the roll id kept in
 * shared preferences. After the user re-enters the password, it lets six contact and work fields
 * be edited and saved. The edit button toggles edit mode: it enables the fields and shows the
 * cancel button, the update button and the password input, and cancel reverses this. Update copies
 * the inputs into String fields, checks the password against the stored one, checks connectivity
 * and runs Updating. When the server reports success, updateData writes the same values into the
 * local database. Name, blood group, home district and cadre are shown as read-only text.
 */
package lormelix.com.rifads.p65ftc.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lormelix.com.rifads.p65ftc.Model.Participants;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.ConnectionDetector;
import lormelix.com.rifads.p65ftc.Utils.DBHelper;
import lormelix.com.rifads.p65ftc.Utils.JSONParser;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;
import lormelix.com.rifads.p65ftc.Utils.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends AppCompatActivity {
    TextView
            textViewName,
            textViewBlood,
            textViewHomeDiistrict,
            textViewCall,
            textViewSms,
            textViewMail,
            textViewCadre;
    EditText
            editTextWorkStation,
            editTextDesignation,
            editTextMobile,
            editTextEmail,
            editTextWorkDistricts,
            editTextFbId,
            editTextPassword;
    ImageButton edit,cancel;
    TextInputLayout textInputLayout;
    Button update;
    String roll,passwordString,storedPasswordString,
            DesignationString,
            MobileString,
            EmailString,
            workDistrictsString,
            workStationString,
            fbIdString;
    /**
     * Tracks edit mode; the edit button reads it to decide between entering edit mode and
     * triggering cancel.
     */
    public boolean editable = false;
    /**
     * Only roll and the six edited fields are set on this object before db.update receives it; its
     * other properties keep whatever the constructor gives them.
     */
    Participants data = new Participants();
    DBHelper db;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    boolean isInternetAvailable = false;
    ImageView back,imageView;
    TextView disableLoc, enableLoc;
    ConnectionDetector cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        sharedPreferences = new SharedPreferences(this);
        cd = new ConnectionDetector(getApplicationContext());
        db = new DBHelper(this);
        progressDialog = new ProgressDialog(this);
        textViewName=findViewById(R.id.textViewFName);
        editTextEmail=findViewById(R.id.editTextUEmail);
        textViewBlood=findViewById(R.id.textViewPBloodGroup);
        textViewHomeDiistrict=findViewById(R.id.textViewPHomeDistricts);
        textViewCall=findViewById(R.id.textViewFCall);
        textViewSms=findViewById(R.id.textViewFSms);
        textViewMail=findViewById(R.id.textViewFmail);
        textViewCadre=findViewById(R.id.textViewPCadre);
        imageView=findViewById(R.id.imageViewFacultyDeatilsImage);
        editTextWorkStation=findViewById(R.id.editTextUWorkStation);
        editTextDesignation=findViewById(R.id.editTextUDesignation);
        editTextMobile=findViewById(R.id.editTextUMobile);
        editTextFbId =findViewById(R.id.editTextUFbId);
        editTextWorkDistricts=findViewById(R.id.edittextUWorkDistricts);
        editTextPassword=findViewById(R.id.editTextUPassword);
        textInputLayout=findViewById(R.id.uppass);
        cancel=findViewById(R.id.cancel);
        edit =findViewById(R.id.edit);
        update=findViewById(R.id.buttonUpdate);

        // INVISIBLE keeps the cancel button's space in the header, while GONE removes the update
        // button and the password input from the layout entirely.
        cancel.setVisibility(View.INVISIBLE);
        update.setVisibility(View.GONE);
        editTextPassword.setVisibility(View.GONE);
        textInputLayout.setVisibility(View.GONE);
        storedPasswordString = sharedPreferences.getUserPassword();
        roll = sharedPreferences.getUserId();

        data.setRoll(roll);
        // The record for the stored roll supplies every value displayed below. Its email also
        // seeds EmailString before any edit.
        final Participants p =   db.getParticipantsDetailsData(roll);


        Context c = imageView.getContext();
        // The photo is looked up by resource name "p" plus roll, so roll "12" resolves to drawable
        // p12. getIdentifier returns 0 when no such drawable exists.
        int id = c.getResources().getIdentifier("p"+roll  ,"drawable", c.getPackageName());
        imageView.setImageResource(id);
        EmailString = p.getEmail();
        // Overwrites the user name in preferences with the name from the database record.
        sharedPreferences.setUserName(p.getName());
        textViewName.setText(p.getName());
        textViewBlood.setText(p.getBlood());
        editTextEmail.setText(p.getEmail());
        textViewHomeDiistrict.setText(p.getHome_district());
        editTextDesignation.setText(p.getDesignation());
        editTextMobile.setText(p.getMobile());
        editTextFbId.setText(p.getFb_id());
        editTextWorkDistricts.setText(p.getWork_district());
        editTextWorkStation.setText(p.getWork_station());
        textViewCadre.setText(p.getCadre());
        // Runs after the fields are filled, so the screen opens read-only.
        disableAll();
        edit.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (!editable){
                    enableAll();
                    cancel.setVisibility(View.VISIBLE);
                    editable = true;
                    update.setVisibility(View.VISIBLE);
                    editTextPassword.setVisibility(View.VISIBLE);
                    textInputLayout.setVisibility(View.VISIBLE);
                }else{
                    // A second tap leaves edit mode through the cancel handler, so both exits hide
                    // the same controls.
                    cancel.performClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only disables the fields and hides the edit controls; text typed during
                // editing stays in the fields.
                disableAll();
                editable = false;
                update.setVisibility(View.GONE);
                cancel.setVisibility(View.INVISIBLE);
                editTextPassword.setVisibility(View.GONE);
                textInputLayout.setVisibility(View.GONE);
            }
        });

        back = findViewById(R.id.btnPrev);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition is set before finish, so closing uses the enter/leave animations
                // instead of the slide used when opening.
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                finish();
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All inputs are copied into fields because Updating.doInBackground reads them on
                // a worker thread after this handler returns.
                passwordString= editTextPassword.getText().toString();
                EmailString = editTextEmail.getText().toString();
                DesignationString = editTextDesignation.getText().toString();
                MobileString = editTextMobile.getText().toString();
                workDistrictsString = editTextWorkDistricts.getText().toString();
                workStationString = editTextWorkStation.getText().toString();
                fbIdString = editTextFbId.getText().toString();
                // The re-entered password must match the stored one before any request is made.
                // The connectivity result is kept in isInternetAvailable.
                if (!sharedPreferences.isUserPassword(passwordString)){
                    editTextPassword.setError("Password not match");
                }else {
                    isInternetAvailable = cd.isConnectingToInternet();
                    if (isInternetAvailable){
                        new Updating().execute();
                    }else {
                        // When offline, a short toast and the blocking settings dialog are both
                        // shown.
                        Toast.makeText(getApplicationContext(),"Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                        createinternetalert();
                    }


                }
            }
        });


    }
    private void createinternetalert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your internet is disconnected, please enable it for using the app").setCancelable(false).setPositiveButton("Enable internet", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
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
     * Toggles the same six editable fields as enableAll. The password input is controlled by
     * visibility instead, so it is not listed here.
     */
    public void disableAll(){
        editTextDesignation.setEnabled(false);
        editTextWorkStation.setEnabled(false);
        editTextMobile.setEnabled(false);
        editTextWorkDistricts.setEnabled(false);
        editTextEmail.setEnabled(false);
        editTextFbId.setEnabled(false);
    }
    public void enableAll(){
        editTextDesignation.setEnabled(true);
        editTextWorkStation.setEnabled(true);
        editTextMobile.setEnabled(true);
        editTextWorkDistricts.setEnabled(true);
        editTextEmail.setEnabled(true);
        editTextFbId.setEnabled(true);
    }


// AsyncTask to access Server
private class Updating extends AsyncTask<String,String,String>{
    /**
     * Stays 0 when the response lacks the expected keys, which sends onPostExecute to the failure
     * branch.
     */
    int success;
    String message;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait Information updating......");
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONParser jsonParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends the roll, the six edited values and the re-entered password as POST form pairs.
        params.add(new BasicNameValuePair("roll", roll));
        params.add(new BasicNameValuePair("email", EmailString));
        params.add(new BasicNameValuePair("workDistrict", workDistrictsString));
        params.add(new BasicNameValuePair("workStation", workStationString));
        params.add(new BasicNameValuePair("mobile", MobileString));
        params.add(new BasicNameValuePair("designation", DesignationString));
        params.add(new BasicNameValuePair("fbId", fbIdString));
        params.add(new BasicNameValuePair("password", passwordString));

        JSONObject json_data;
        json_data = jsonParser.makeHttpRequest(Url.Update, "POST", params);
        try {
            success = Integer.parseInt(json_data.getString("success"));
            message = json_data.getString("message");
            // Replaces roll with the value the server returns; updateData later copies this value
            // into data.
            roll = json_data.getString("roll");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // The server's message is shown in both branches; only success 1 also updates the local
        // copy.
        if (success ==1){
            updateData();
            Toast.makeText(getApplicationContext(),message , Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(getApplicationContext(),message , Toast.LENGTH_LONG).show();
        }

    }
}

//update sqlite data
    public void updateData(){
        // Copies the submitted values into data and hands it to db.update. Only the fields are
        // disabled afterwards: editable stays true and the update and cancel controls stay
        // visible.
        data.setWork_station(workStationString);
        data.setWork_district(workDistrictsString);
        data.setDesignation(DesignationString);
        data.setMobile(MobileString);
        data.setEmail(EmailString);
        data.setRoll(roll);
        data.setFb_id(fbIdString);
        // The int returned by db.update is logged under tag "eee".
        int x = db.update(data);
        disableAll();
        Log.e("eee",String.valueOf(x));
    }
    @Override
    public void onBackPressed() {
        // Uses the same exit transition as the back arrow before finishing.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        finish();
        super.onBackPressed();
    }
}
