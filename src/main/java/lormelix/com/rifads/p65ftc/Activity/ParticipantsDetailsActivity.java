/*
 * Shows one participant's record, chosen by the roll extra in the launching Intent, and offers
 * call, email and SMS actions for that person. onCreate loads the record once with
 * db.getParticipantsDetailsData, picks a bundled drawable from the roll, fills the text views and
 * requests the call permission. The click handlers then read the mobile number and email from that
 * same loaded record. Calls go through CallMember, while email and SMS are handed to other apps
 * through Intents.
 */
package lormelix.com.rifads.p65ftc.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lormelix.com.rifads.p65ftc.Model.Participants;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.CallMember;
import lormelix.com.rifads.p65ftc.Utils.DBHelper;

public class ParticipantsDetailsActivity extends AppCompatActivity {

    DBHelper db;
    ImageView back, imageView;
    String DesignationString, NameString, HomeDistrictString,
            mailString, EmailString, MobileString, roll,bloodString,callString,smsString,workDistrictString,workStationString;
    TextView textViewHomeDistrict, textViewWorkDistrict, textViewWorkStation, textViewEmail, textViewName, textViewMobile,
            textViewDesignation, textViewFbId, textViewCall, textViewSms, textViewMail,
            textViewBlood, textViewCadre, textViewSection, textViewBirth, textViewBatch;

    Participants data = new Participants();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participants_details);

        db = new DBHelper(ParticipantsDetailsActivity.this);

        textViewName = findViewById(R.id.textViewFName);
        textViewEmail = findViewById(R.id.textViewFEmail);
        textViewMobile = findViewById(R.id.textViewFMobile);
        textViewFbId = findViewById(R.id.textViewFFbId);
        textViewDesignation = findViewById(R.id.textViewFDesignation);
        textViewCall = findViewById(R.id.textViewFCall);
        textViewSms = findViewById(R.id.textViewFSms);
        textViewMail = findViewById(R.id.textViewFmail);
        textViewHomeDistrict = findViewById(R.id.textViewPHomeDistricts);
        textViewWorkDistrict = findViewById(R.id.textViewPWorkDistricts);
        textViewWorkStation = findViewById(R.id.textViewPWorkStation);
        textViewBlood = findViewById(R.id.textViewPBloodGroup);
        textViewCadre = findViewById(R.id.textViewPCadre);
        textViewSection = findViewById(R.id.textViewPSection);

        imageView = findViewById(R.id.imageViewParticipantsDeatilsImage);

        // The launching Intent must carry extras holding a roll string; getExtras returns null
        // when there are none, and this line would then throw.
        roll = getIntent().getExtras().getString("roll");
        data.setRoll(roll);

        // The record is used below without a null check, so the roll has to exist in the local
        // participant table.
        Participants datas = db.getParticipantsDetailsData(roll);

        // Participant photos are bundled as drawables named "p<roll>"
        Context context = imageView.getContext();
        // getIdentifier returns 0 when no drawable of that name exists; for example, roll 12 looks
        // up the drawable p12.
        int imageResource = context.getResources().getIdentifier("p"+roll, "drawable", context.getPackageName());

        imageView.setImageResource(imageResource);

        textViewName.setText(datas.getName());
        textViewMobile.setText(datas.getMobile());
        textViewFbId.setText(datas.getFb_id());
        textViewEmail.setText(datas.getEmail());
        textViewDesignation.setText(datas.getDesignation());
        textViewBlood.setText(datas.getBlood());
        textViewWorkStation.setText(datas.getWork_station());
        textViewWorkDistrict.setText(datas.getWork_district());
        textViewHomeDistrict.setText(datas.getHome_district());
        textViewCadre.setText(datas.getCadre());
        textViewSection.setText(datas.getSection());

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            Log.d("PLAYGROUND", "Permission is not granted, requesting");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        123);

        } else {
            // Permission has already been granted
            Log.d("PLAYGROUND", "Permission is granted");
        }

        back = findViewById(R.id.btnPrev);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                finish();
            }
        });

        textViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is the image view's context, captured from onCreate together with the
                // loaded record, so the number dialled is the one shown on screen.
                CallMember callToMembers = new CallMember(context,datas.getMobile());
                callToMembers.call();
            }
        });

        textViewMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Send email" , "");
                // The recipient comes from the loaded record; subject, body and the single CC
                // entry are empty strings, left for the user to fill in the mail app.
                String[] TO = { datas.getEmail() };
                String[] CC = { "" };
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, CC);
                emailIntent
                        .putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                try {
                    // The chooser lets the user pick a mail app; when none can take the Intent the
                    // exception is caught and nothing is shown.
                    startActivity(Intent.createChooser(emailIntent,
                            "Send mail..."));
                    Log.i("Finished sending Email" , "");
                } catch (ActivityNotFoundException ex) {
                }

            }
        });

        textViewSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Send SMS", "");
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                smsIntent.setData(Uri.parse("smsto:"));
                smsIntent.setType("vnd.android-dir/mms-sms");
                // The address extra prefills the SMS recipient with the participant's mobile
                // number; if no app handles the Intent, a toast reports the failure instead.
                smsIntent.putExtra("address", datas.getMobile());

                try {
                    startActivity(smsIntent);
                    Log.i("Finished sending SMS...", "");
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
