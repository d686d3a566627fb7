package lormelix.com.rifads.p65ftc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lormelix.com.rifads.p65ftc.Activity.DashboardActivity;
import lormelix.com.rifads.p65ftc.Activity.ProfileActivity;
import lormelix.com.rifads.p65ftc.Activity.UserProfileActivity;
import lormelix.com.rifads.p65ftc.Utils.JSONParser;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;
import lormelix.com.rifads.p65ftc.Utils.Url;

/** Dashboard > profile: the user's login, the profile menu, change of password and logout. */
public class ProfileTest extends AppTest {

    SharedPreferences prefs = new SharedPreferences(RuntimeEnvironment.getApplication());

    DashboardActivity loginFromDashboard(String roll, String password) throws Exception {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        dashboard.findViewById(R.id.nav_profile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextRoll)).setText(roll);
        ((EditText) dialog.findViewById(R.id.editTextLoginPassword)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return dashboard;
    }

    @Test
    public void aRightRollAndPasswordStoreTheUserAndOpenTheProfile() throws Exception {
        startBackend();
        DashboardActivity dashboard = loginFromDashboard("1002", "karim02");
        assertTrue(prefs.isLoggedIn());
        assertEquals("1002", prefs.getUserId());
        assertTrue(prefs.isUserPassword("karim02"));
        assertFalse(prefs.getUserPassword().contains("karim02"));
        assertEquals("Fazlul Karim", prefs.getUserName());
        assertEquals("karim@example.com", prefs.getUserMail());
        assertEquals(ProfileActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard.findViewById(R.id.nav_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPairShowsTheServersMessage() throws Exception {
        startBackend();
        DashboardActivity dashboard = loginFromDashboard("1002", "rahim01");
        assertEquals("Wrong roll or password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isLoggedIn());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    ProfileActivity changePassword(String old, String next, String retyped) throws Exception {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        profile.findViewById(R.id.changePass).performClick();
        ((EditText) profile.findViewById(R.id.oldPasswordEditeText)).setText(old);
        ((EditText) profile.findViewById(R.id.newPasswordEditeText)).setText(next);
        ((EditText) profile.findViewById(R.id.reTyPasswordEditeText)).setText(retyped);
        profile.findViewById(R.id.save).performClick();
        settle();
        return profile;
    }

    static int userLogin(String roll, String password) throws Exception {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("roll", roll));
        pairs.add(new BasicNameValuePair("password", password));
        return new JSONParser().makeHttpRequest(Url.Profile, "POST", pairs).getInt("success");
    }

    @Test
    public void changingThePasswordPostsItAndStoresIt() throws Exception {
        startBackend();
        prefs.setIsLoggedIn(true);
        prefs.setUserId("1003");
        prefs.setUserPassword("nasrin03");

        ProfileActivity profile = changePassword("nasrin03", "fresh-pass", "fresh-pass");
        assertEquals("Successfully Changed Your Password", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isUserPassword("fresh-pass"));
        assertEquals(1, userLogin("1003", "fresh-pass"));
        assertEquals(0, userLogin("1003", "nasrin03"));
    }

    @Test
    public void aBadEntryIsStoppedBeforeAnythingIsPosted() throws Exception {
        prefs.setUserId("1003");
        prefs.setUserPassword("nasrin03");

        ProfileActivity profile = changePassword("other", "fresh-pass", "fresh-pass");
        assertEquals("Old password not matched", ((EditText) profile.findViewById(R.id.oldPasswordEditeText)).getError().toString());
        profile = changePassword("nasrin03", "abc", "abc");
        assertEquals("Minimum 4 character needed", ((EditText) profile.findViewById(R.id.newPasswordEditeText)).getError().toString());
        profile = changePassword("nasrin03", "fresh-pass", "fresh-past");
        assertEquals("Password not matched", ((EditText) profile.findViewById(R.id.newPasswordEditeText)).getError().toString());
        assertTrue(prefs.isUserPassword("nasrin03"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileOpensTheUsersRecordAndLogoutClearsTheUser() {
        prefs.setIsLoggedIn(true);
        prefs.setUserId("1003");
        prefs.setUserMail("nasrin@example.com");
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);

        profile.findViewById(R.id.profile).performClick();
        assertEquals(UserProfileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        profile.findViewById(R.id.logout).performClick();
        assertFalse(prefs.isLoggedIn());
        assertEquals("", prefs.getUserId());
        assertEquals("", prefs.getUserMail());
        assertEquals(DashboardActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }
}
