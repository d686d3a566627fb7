package lormelix.com.rifads.p65ftc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lormelix.com.rifads.p65ftc.Activity.UserProfileActivity;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;

public class UserProfileTest extends AppTest {

    UserProfileActivity profile;

    @Before
    public void openTheProfileOfTheLoggedInUser() {
        participants();
        SharedPreferences prefs = new SharedPreferences(RuntimeEnvironment.getApplication());
        prefs.setIsLoggedIn(true);
        prefs.setUserId("1001");
        prefs.setUserPassword("rahim01");
        profile = Robolectric.setupActivity(UserProfileActivity.class);
    }

    EditText field(int id) {
        return (EditText) profile.findViewById(id);
    }

    @Test
    public void showsTheStoredUsersRecordLockedAndEditTogglesTheEditing() {
        assertEquals("Abdur Rahim", ((TextView) profile.findViewById(R.id.textViewFName)).getText().toString());
        assertEquals("01711000001", field(R.id.editTextUMobile).getText().toString());
        assertFalse(field(R.id.editTextUMobile).isEnabled());
        profile.findViewById(R.id.edit).performClick();
        assertTrue(field(R.id.editTextUMobile).isEnabled());
        profile.findViewById(R.id.edit).performClick();
        assertFalse(field(R.id.editTextUMobile).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.buttonUpdate).getVisibility());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void updateWithTheRightPasswordChangesTheBackendAndSQLite() throws Exception {
        startBackend();
        profile.findViewById(R.id.edit).performClick();
        assertTrue(field(R.id.editTextUMobile).isEnabled());
        field(R.id.editTextUMobile).setText("01999999999");
        field(R.id.editTextUPassword).setText("rahim01");
        profile.findViewById(R.id.buttonUpdate).performClick();
        settle();

        assertEquals("01999999999", db().getParticipantsDetailsData("1001").getMobile());
        assertTrue(Files.readString(data).contains("\t01999999999\t"));
    }

    @Test
    public void aWrongPasswordShowsTheFieldErrorAndChangesNothing() throws Exception {
        profile.findViewById(R.id.edit).performClick();
        field(R.id.editTextUMobile).setText("01999999999");
        field(R.id.editTextUPassword).setText("wrong");
        profile.findViewById(R.id.buttonUpdate).performClick();
        settle();

        assertEquals("Password not match", field(R.id.editTextUPassword).getError().toString());
        assertEquals("01711000001", db().getParticipantsDetailsData("1001").getMobile());
    }
}
