package lormelix.com.rifads.p65ftc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import lormelix.com.rifads.p65ftc.Activity.DashboardActivity;

/** Dashboard > mail and > message: ticks, "select all", and the intent that send starts. */
public class SendToManyTest extends AppTest {

    DashboardActivity dashboard;

    @Before
    public void openTheDashboard() {
        participants();
        dashboard = Robolectric.setupActivity(DashboardActivity.class);
    }

    void open(int tab) {
        dashboard.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tick(int list, int checkbox, int... rows) {
        ListView listView = (ListView) dashboard.findViewById(list);
        for (int row : rows) {
            ((CheckBox) listView.getAdapter().getView(row, null, listView).findViewById(checkbox)).setChecked(true);
        }
    }

    Intent send(int button) {
        dashboard.findViewById(button).performClick();
        return started();
    }

    String mailedTo() {
        Intent mail = send(R.id.sendmail).getParcelableExtra(Intent.EXTRA_INTENT);
        return String.join(" ", mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void mailGoesToTheTickedParticipantsOrToAll() {
        open(R.id.nav_mail);
        tick(R.id.companionsearch_listView1, R.id.checkboxEmail, 0, 2);
        assertEquals("rahim@example.com nasrin@example.com", mailedTo());

        CheckBox all = (CheckBox) dashboard.findViewById(R.id.checkboxMail);
        all.setChecked(true);
        assertEquals("rahim@example.com karim@example.com nasrin@example.com tanvir@example.com", mailedTo());
        all.setChecked(false);
        assertEquals("", mailedTo());
    }

    @Test
    public void smsGoesToTheTickedNumbersJoinedByCommas() {
        open(R.id.nav_message);
        tick(R.id.message_listView1, R.id.checkboxMessage, 0, 2);
        Intent sms = send(R.id.sendMessage);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:01711000001,01711000003", sms.getDataString());

        ((CheckBox) dashboard.findViewById(R.id.checkboxMail)).setChecked(true);
        assertEquals("smsto:01711000001,01711000002,01711000003,01711000004", send(R.id.sendMessage).getDataString());
    }

    @Test
    public void withNoParticipantsSelectAllAndSendStillWork() {
        db().clearAndUpdateAll();
        dashboard = Robolectric.setupActivity(DashboardActivity.class);
        open(R.id.nav_mail);
        ((CheckBox) dashboard.findViewById(R.id.checkboxMail)).setChecked(true);
        assertEquals("", mailedTo());

        open(R.id.nav_message);
        ((CheckBox) dashboard.findViewById(R.id.checkboxMail)).setChecked(true);
        assertEquals("smsto:", send(R.id.sendMessage).getDataString());
    }
}
