/*
 * Drives the login screen end to end. The right batch password is expected to refill the local
 * database and open the dashboard; a wrong one shows the server's message; a too-short one marks
 * the field; and no network or no server keeps the user at the login screen. A stored login is
 * expected to skip the screen entirely.
 */
package lormelix.com.rifads.p65ftc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lormelix.com.rifads.p65ftc.Activity.DashboardActivity;
import lormelix.com.rifads.p65ftc.Activity.MainActivity;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;

public class LoginTest extends AppTest {

    /**
     * Builds a fresh login screen, types the password, clicks login and settles, so every request
     * task and its result handling has finished before the caller asserts.
     */
    static MainActivity login(String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.editTextPassword)).setText(password);
        main.findViewById(R.id.bt_login).performClick();
        settle();
        return main;
    }

    @Test
    public void theBatchPasswordCopiesFacultyAndParticipantsAndOpensTheDashboard() throws Exception {
        startBackend();
        // With this stale row present, the final count of four shows that the copy replaces the
        // participant table instead of appending to it.
        participant("9999", "Stale Entry", "X", "X", "X", "X", "0", "x@example.com");
        MainActivity main = login("p65batch");

        assertEquals(4, db().getPartData().size());
        assertEquals("Abdur Rahim", db().getParticipantsDetailsData("1001").getName());
        assertEquals(3, db().getFacData().size());
        assertEquals("Course Director", db().getFacultyDetailsData("1").getF_designation());
        // Participant rows stored locally are expected to have empty passwords after the copy.
        assertEquals(0, db().getReadableDatabase().rawQuery("SELECT * FROM participants WHERE password <> ''", null).getCount());
        assertTrue(new SharedPreferences(main).isSystemIn());
        // The progress dialog must already be closed once the login has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes, so going back from the dashboard does not return to it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAShortOneAFieldError() throws Exception {
        startBackend();
        MainActivity main = login("wrong-password");
        // The toast carries the server's own text rather than a fixed message.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(new SharedPreferences(main).isSystemIn());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The reset lets the null check below show that the short password produced no toast at
        // all.
        ShadowToast.reset();
        main = login("p65b");
        assertEquals("Invaild password length", ((EditText) main.findViewById(R.id.editTextPassword)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // An empty faculty table shows the short password was rejected before any request, since a
        // successful request would have filled it.
        assertEquals(0, db().getFacData().size());
    }

    @Test
    public void withoutAConnectionItSaysSoAndPostsNothing() throws Exception {
        startBackend();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectionDetector reports offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = login("p65batch");
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // Besides the toast, an alert dialog is expected to be shown.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new SharedPreferences(main).isSystemIn());
    }

    @Test
    public void anUnreachableBackendLeavesTheUserAtTheLogin() throws Exception {
        // No backend is started, so the connection fails and JSONParser's failure message is what
        // the toast shows.
        MainActivity main = login("p65batch");
        assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());
        assertFalse(new SharedPreferences(main).isSystemIn());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void onceLoggedInItOpensTheDashboardAtOnce() {
        // Setting the flag before the screen is built makes it go straight to the dashboard.
        new SharedPreferences(RuntimeEnvironment.getApplication()).setIsSystemIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
