/*
 * Checks that the dashboard opens on the phone book fragment and that the mail and message entries
 * replace it in the container.
 */
package lormelix.com.rifads.p65ftc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import lormelix.com.rifads.p65ftc.Activity.DashboardActivity;
import lormelix.com.rifads.p65ftc.Fragment.MailFragment;
import lormelix.com.rifads.p65ftc.Fragment.MessageFragment;
import lormelix.com.rifads.p65ftc.Fragment.PhoneBookFragment;

public class DashboardTest extends AppTest {

    @Test
    public void showsThePhoneBookFirstAndSwitchesToMailAndMessages() {
        participants();
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        assertTrue(shown(dashboard) instanceof PhoneBookFragment);

        dashboard.findViewById(R.id.nav_mail).performClick();
        // Idling runs the fragment transaction that the click committed asynchronously; without it
        // the container would still hold the previous fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(dashboard) instanceof MailFragment);

        dashboard.findViewById(R.id.nav_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(dashboard) instanceof MessageFragment);
    }

    static Fragment shown(DashboardActivity dashboard) {
        // Since loadFragment uses replace, the container holds a single fragment, and it is the
        // one returned here.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
