/*
 * Hosts the main screen: four navigation views either swap the fragment in the container or, for
 * the profile entry, open the profile screen or a login dialog. The dialog copies the typed roll
 * and password into fields of the activity and starts UserLogin. UserLogin posts them on a
 * background thread through the shared JSONParser. Back on the main thread it either records the
 * login in preferences and opens the profile, or toasts the server's message. The progress dialog
 * is created once in onCreate, then shown and dismissed by each login task.
 */
package lormelix.com.rifads.p65ftc.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lormelix.com.rifads.p65ftc.Fragment.MailFragment;
import lormelix.com.rifads.p65ftc.Fragment.MessageFragment;
import lormelix.com.rifads.p65ftc.Fragment.PhoneBookFragment;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.JSONParser;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;
import lormelix.com.rifads.p65ftc.Utils.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences preferences;
    JSONParser jsonParser = new JSONParser();
    ProgressDialog progressDialog;
    /**
     * Written by the dialog's Login button just before the task starts, and read later by
     * doInBackground and onPostExecute; each new login overwrites them.
     */
    String rollString, passwordString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        preferences = new SharedPreferences(this);
        progressDialog = new ProgressDialog(this);

        findViewById(R.id.nav_phone_book).setOnClickListener(this);
        findViewById(R.id.nav_mail).setOnClickListener(this);
        findViewById(R.id.nav_message).setOnClickListener(this);
        findViewById(R.id.nav_profile).setOnClickListener(this);

        // Only on a fresh start: after recreation the fragment manager restores whatever fragment
        // was showing, and adding one here would replace it with the phone book.
        if (savedInstanceState == null) {
            loadFragment(new PhoneBookFragment());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_phone_book:
                loadFragment(new PhoneBookFragment());
                break;
            case R.id.nav_mail:
                loadFragment(new MailFragment());
                break;
            case R.id.nav_message:
                loadFragment(new MessageFragment());
                break;
            case R.id.nav_profile:
                // The profile opens directly once preferences report a login; otherwise the dialog
                // asks first, and a successful login opens the profile from onPostExecute.
                if (preferences.isLoggedIn()) {
                    startActivity(new Intent(this, ProfileActivity.class));
                } else {
                    showLogin();
                }
                break;
        }
    }

    private void loadFragment(Fragment fragment) {
        // replace removes whatever the container held, so it shows one fragment at a time; commit
        // is asynchronous, which is why the tests idle the main looper after a click before
        // checking the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void showLogin() {
        // No parent is passed because the dialog attaches this view itself through setView.
        View view = getLayoutInflater().inflate(R.layout.dialog_login, null);
        final EditText editTextRoll = view.findViewById(R.id.editTextRoll);
        final EditText editTextPassword = view.findViewById(R.id.editTextLoginPassword);
        new AlertDialog.Builder(this)
                .setTitle("Login")
                .setView(view)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rollString = editTextRoll.getText().toString();
                        passwordString = editTextPassword.getText().toString();
                        // The fields are assigned before execute, so the background thread reads
                        // the values typed at the moment of the click.
                        new UserLogin().execute();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * success starts at 0 and stays 0 if the reply has no usable "success" value, which
     * onPostExecute treats as a failed login.
     */
    private class UserLogin extends AsyncTask<String, String, String> {

        int success;
        String message, name, email;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait ........");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("roll", rollString));
            nameValuePairs.add(new BasicNameValuePair("password", passwordString));

            // For network or parse failures makeHttpRequest returns an object with success 0 and a
            // readable message, so that message reaches the toast below.
            JSONObject jsonObject = jsonParser.makeHttpRequest(Url.Profile, "POST", nameValuePairs);

            try {
                // getString returns the value as text whether the server sent the number 1 or the
                // string "1", and both parse to 1.
                success = Integer.parseInt(jsonObject.getString("success"));
                message = jsonObject.getString("message");
                // optString yields an empty string when the key is missing, and the isEmpty checks
                // below then leave the stored name or mail unchanged.
                name = jsonObject.optString("name");
                email = jsonObject.optString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only exactly 1 counts as success; any other code shows the server's message and
            // stores nothing.
            if (success == 1) {
                preferences.setIsLoggedIn(true);
                preferences.setUserId(rollString);
                preferences.setUserPassword(passwordString);
                if (!name.isEmpty()) preferences.setUserName(name);
                if (!email.isEmpty()) preferences.setUserMail(email);
                startActivity(new Intent(DashboardActivity.this, ProfileActivity.class));
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
