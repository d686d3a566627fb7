/*
 * Offers three actions from one settings screen: opening the detailed profile screen, logging out,
 * and changing the password in a panel that expands in place. Clicks on the profile,
 * change-password, save and logout rows all arrive in the activity's own onClick, which branches
 * on the view id. The panel's open or closed state lives in flag, and its height is animated by
 * expand and collapse, which both build their animation with slideAnimator. Saving checks the
 * three password fields against the stored password, then checks connectivity and runs
 * ChangePassword. That task posts the change off the main thread and, on success, stores the new
 * password and closes the panel.
 */
package lormelix.com.rifads.p65ftc.Activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.ConnectionDetector;
import lormelix.com.rifads.p65ftc.Utils.JSONParser;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;
import lormelix.com.rifads.p65ftc.Utils.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back;
    TextView profile,changePassword,save,textViewlogout;
    LinearLayout cp_ll;
    EditText oldPassword,newPassword,reTypePassword;
    String oldPasswordString,newPasswordString,reTypePasswordString;
    /**
     * True while the password panel is expanded; each change-password click flips it, and a
     * successful change resets it to false.
     */
    boolean flag = false;
    /**
     * Loaded on each change-password click but never started on a view here; the visible motion
     * comes from the ValueAnimator in slideAnimator.
     */
    Animation ex_dn,coll_up;
    SharedPreferences prefs;
    ConnectionDetector connectionDetector;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        prefs = new SharedPreferences(this);
        progressDialog = new ProgressDialog(this);
        profile = findViewById(R.id.profile);
        changePassword=findViewById(R.id.changePass);
        save = findViewById(R.id.save);
        textViewlogout =findViewById(R.id.logout);
        cp_ll = findViewById(R.id.CP_ll);
        oldPassword = findViewById(R.id.oldPasswordEditeText);
        newPassword = findViewById(R.id.newPasswordEditeText);
        reTypePassword = findViewById(R.id.reTyPasswordEditeText);
        // The panel starts GONE, so the first expand measures it and grows it from zero height.
        cp_ll.setVisibility(View.GONE);
        profile.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        save.setOnClickListener(this);
        textViewlogout.setOnClickListener(this);
        // The panel itself is registered, but onClick has no case for its id, so taps on it pass
        // through the switch and do nothing.
        cp_ll.setOnClickListener(this);
        back = findViewById(R.id.btnPrev);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.changePass:
                ex_dn = AnimationUtils.loadAnimation(this, R.anim.expand_down);
                coll_up = AnimationUtils.loadAnimation(this,R.anim.collapse_up);
                // Toggles the panel: when closed it expands and sets flag; when open it clears
                // flag and collapses. Both branches set the same compound drawables.
                if (!flag){
                    expand(cp_ll);
                    flag = true;
                    changePassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vpn_key_black_24dp1,0,R.drawable.ic_keyboard_arrow_right_black_24dp,0);
                }
                else {
                    flag = false;
                    collapse(cp_ll);
                    changePassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vpn_key_black_24dp1,0,R.drawable.ic_keyboard_arrow_right_black_24dp,0);
                }
                break;
            case R.id.logout:
                logout();
                break;
            case R.id.profile:
                Intent intent = new Intent(this,UserProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.save:
                // The inputs are copied into fields because ChangePassword.doInBackground reads
                // them on a worker thread after this handler returns.
                oldPasswordString= oldPassword.getText().toString();
                newPasswordString = newPassword.getText().toString();
                reTypePasswordString = reTypePassword.getText().toString();
                // The checks run in order and only the first failure sets an error. For example, a
                // new password "abc" typed twice is rejected for length even though both entries
                // match.
                if (!prefs.isUserPassword(oldPasswordString)){
                    oldPassword.setError("Old password not matched");
                }
                else if (newPasswordString.length()<4){
                    newPassword.setError("Minimum 4 character needed");
                }
                else if (!newPasswordString.equals(reTypePasswordString)){
                    newPassword.setError("Password not matched");
                }
                else {
                    // The request starts only when a connection is reported; otherwise the
                    // blocking dialog below offers the system settings.
                    if (connectionDetector.isConnectingToInternet()){
                        new ChangePassword().execute();
                    }
                    else {
                        createinternetalert();
                    }

                }
                break;
        }
    }

    private void expand(View v) {
        v.setVisibility(View.VISIBLE);
        // UNSPECIFIED specs let the view report its full natural height without parent limits. If
        // the content measures 300 px, the height animates from 0 to 300.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, v.getMeasuredHeight(),v);
        mAnimator.start();
    }

    private ValueAnimator slideAnimator(int start, int end, final View v) {

        // ofInt steps integer heights from start to end, and each frame writes the value into the
        // view's layout height. The same helper therefore serves both expand (0 to measured) and
        // collapse (current to 0).
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                // Re-setting the params asks for a new layout; changing the height field alone
                // does not resize the view on screen.
                v.setLayoutParams(layoutParams);
            }
        });

        return animator;
    }
    private void collapse(final View v){
        // Collapse starts from the current laid-out height instead of measuring again. The view
        // stays VISIBLE at height 0, which is why expand sets visibility first and re-measures.
        int finalHeight = v.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0, v);

        mAnimator.start();
    }
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    /**
     * Clears the login flag, user id and mail, and sets the display name back to the default
     * label. It then opens the dashboard and finishes this screen so that Back does not return
     * here.
     */
    public void logout(){
        prefs.setIsLoggedIn(false);
        prefs.setUserId("");
        prefs.setUserMail("");
        prefs.setUserName("P65th FTC");
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
    private void createinternetalert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside. "Enable internet" opens system
        // Settings, and "Do nothing" closes this activity.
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
     * onPreExecute shows the progress dialog on the UI thread, doInBackground posts the request,
     * and onPostExecute runs on the UI thread again to update prefs and views.
     */
    private class ChangePassword extends AsyncTask<String,String,String>{
        int success;
        String roll,message;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("updating....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The stored user id is sent as the roll value, together with the new password and the
            // old password.
            params.add(new BasicNameValuePair("roll", prefs.getUserId()));
            params.add(new BasicNameValuePair("password",newPasswordString));
            params.add(new BasicNameValuePair("old_password",oldPasswordString));
            JSONObject json_data;
            json_data = jsonParser.makeHttpRequest(Url.CHANGE_PASSWORD, "POST", params);
            try {
                // The server returns success as a string, which is parsed to an int. If a key is
                // missing, the JSONException is caught and success keeps its default of 0.
                success = Integer.parseInt(json_data.getString("success"));
                message = json_data.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only the exact value 1 counts as success. The stored password is replaced, so the
            // next old-password check compares against the new one.
            if (success ==1){
                prefs.setUserPassword(newPasswordString);
                Toast.makeText(getApplicationContext(), "Successfully Changed Your Password", Toast.LENGTH_LONG).show();
                collapse(cp_ll);
                // Resetting flag together with the collapse makes the next change-password click
                // expand again.
                flag = false;
                changePassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_keyboard_arrow_right_black_24dp,0);
            }
            else {
                Toast.makeText(getApplicationContext(), "Somethings wrong", Toast.LENGTH_LONG).show();
            }

        }
    }

}
