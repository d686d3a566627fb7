/*
 * Covers what the phone book's buttons start: the participant directory with its spinners and name
 * search, a participant's details page with its call, SMS and mail actions, the faculty list with
 * its dialog, the group page in the container, and two link buttons. Robolectric records started
 * intents rather than launching them, so each test builds the next activity from the captured
 * intent. JUnit builds a new instance per test, and the field initialiser gives each test its own
 * dashboard.
 */
package lormelix.com.rifads.p65ftc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import lormelix.com.rifads.p65ftc.Activity.DashboardActivity;
import lormelix.com.rifads.p65ftc.Activity.FacultyActivity;
import lormelix.com.rifads.p65ftc.Activity.ParticipantsActivity;
import lormelix.com.rifads.p65ftc.Activity.ParticipantsDetailsActivity;
import lormelix.com.rifads.p65ftc.Fragment.FacebookFragment;

/** The phone book's buttons on the Dashboard, the directory and a participant's details. */
public class PhoneBookTest extends AppTest {

    DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);

    /**
     * The click may commit a fragment or post work, so the looper is idled first; the result is
     * the next started intent, or null if none was started.
     */
    Intent press(int button) {
        dashboard.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    /**
     * Selects whichever item equals the value exactly, case included; idling afterwards lets the
     * selection listener refilter the list.
     */
    static void select(ParticipantsActivity directory, int spinner, String value) {
        Spinner s = (Spinner) directory.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).equals(value)) s.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the roll text of every row with spaces, for example "1001 1003", and yields an empty
     * string when the list is empty.
     */
    static String rolls(ParticipantsActivity directory) {
        ListAdapter adapter = ((ListView) directory.findViewById(R.id.listViewParticipants)).getAdapter();
        StringBuilder rolls = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rolls.append(((TextView) adapter.getView(i, null, null).findViewById(R.id.TextViewPRoll)).getText()).append(' ');
        }
        return rolls.toString().trim();
    }

    ParticipantsActivity openDirectory() {
        participants();
        Intent intent = press(R.id.bt_participants);
        assertEquals(ParticipantsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ParticipantsActivity.class, intent).setup().get();
    }

    @Test
    public void theDirectoryFiltersBySpinnersTogetherAndByName() {
        ParticipantsActivity directory = openDirectory();
        // With no filter chosen, all four rows appear in insertion order.
        assertEquals("1001 1002 1003 1004", rolls(directory));

        select(directory, R.id.spinnerCadre, "Admin");
        assertEquals("1001 1003", rolls(directory));
        // Admin leaves 1001 and 1003, and section B then leaves only 1003, so the spinners
        // combine.
        select(directory, R.id.spinnerSection, "B");
        assertEquals("1003", rolls(directory));
        select(directory, R.id.spinnerWorkStation, "Dhaka");
        // 1003 works in Chittagong, so adding Dhaka matches nobody; the empty-state view replaces
        // the list.
        assertEquals(View.VISIBLE, directory.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, directory.findViewById(R.id.listViewParticipants).getVisibility());
        ((EditText) directory.findViewById(R.id.et_search)).setText("Nasrin");
        // Typing a name brings back 1003 even though the Dhaka filter still excludes it, so the
        // name search does not combine with the spinner filters.
        assertEquals("1003", rolls(directory));
        assertEquals(View.VISIBLE, directory.findViewById(R.id.listViewParticipants).getVisibility());
        assertEquals(View.GONE, directory.findViewById(R.id.no_data).getVisibility());

        select(directory, R.id.spinnerCadre, "Select Cadre");
        select(directory, R.id.spinnerSection, "Select Section");
        select(directory, R.id.spinnerWorkStation, "Select Work District");
        select(directory, R.id.spinnerBlood, "Comilla");
        // The spinner with id spinnerBlood selects here by home district: Comilla matches 1001 and
        // 1004, even though the search text is still in the field.
        assertEquals("1001 1004", rolls(directory));
        assertEquals(View.GONE, directory.findViewById(R.id.no_data).getVisibility());

        ((EditText) directory.findViewById(R.id.et_search)).setText("KARIM");
        // Matching ignores case, and 1002 appears even though its home district is not Comilla.
        assertEquals("1002", rolls(directory));
    }

    @Test
    public void aRowOpensItsDetailsAndItsCallIconCalls() {
        ParticipantsActivity directory = openDirectory();
        ListAdapter adapter = ((ListView) directory.findViewById(R.id.listViewParticipants)).getAdapter();

        // Row 1 is roll 1002, so its call icon dials that participant's mobile.
        adapter.getView(1, null, null).findViewById(R.id.imageViewParticipantsCall).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01711000002", call.getDataString());

        // Clicking the row itself opens the details page, which receives the roll as the "roll"
        // extra.
        adapter.getView(0, null, null).performClick();
        Intent details = started();
        assertEquals("1001", details.getStringExtra("roll"));
        ParticipantsDetailsActivity page = Robolectric.buildActivity(ParticipantsDetailsActivity.class, details).setup().get();
        assertEquals("Abdur Rahim", ((TextView) page.findViewById(R.id.textViewFName)).getText().toString());
        assertEquals("Comilla", ((TextView) page.findViewById(R.id.textViewPHomeDistricts)).getText().toString());
        // The photo comes from a drawable named after the roll, p1001 for roll 1001.
        assertEquals(R.drawable.p1001,
                shadowOf(((android.widget.ImageView) page.findViewById(R.id.imageViewParticipantsDeatilsImage)).getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.textViewFCall).performClick();
        assertEquals("tel:01711000001", started().getDataString());
        page.findViewById(R.id.textViewFSms).performClick();
        // The SMS intent carries the number in the "address" extra.
        assertEquals("01711000001", started().getStringExtra("address"));
        page.findViewById(R.id.textViewFmail).performClick();
        // The mail intent comes wrapped in a chooser, so the real one sits under EXTRA_INTENT.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"rahim@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void theFacultyListShowsTheFacultyAndTheirDetails() {
        faculty("1", "Dr. Mahbub Alam", "Course Director", "01811000001", "mahbub@example.com");
        faculty("2", "Shirin Sultana", "Deputy Director", "01811000002", "shirin@example.com");
        Intent intent = press(R.id.bt_fac);
        FacultyActivity list = Robolectric.buildActivity(FacultyActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listViewFaculty);
        assertEquals(2, listView.getCount());
        // Each row shows the name and designation on separate lines, in insertion order.
        assertEquals("Shirin Sultana\nDeputy Director", listView.getItemAtPosition(1));

        // Position 1 is the second member, so the dialog shows that member's designation, mobile
        // and mail.
        listView.performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Deputy Director\n01811000002\nshirin@example.com", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theGroupOpensInTheContainerAndTheLinksInTheBrowser() {
        press(R.id.bt_fb_group);
        // The group page is loaded into the dashboard's container instead of starting a new
        // activity.
        FacebookFragment group = (FacebookFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        WebView web = (WebView) group.getView().findViewById(R.id.webView);
        assertEquals(dashboard.getString(R.string.fb_group_url), shadowOf(web).getLastLoadedUrl());

        // The group page replaced the phone book in the container, so a new dashboard is needed to
        // get the phone book back before pressing the link buttons.
        dashboard = Robolectric.setupActivity(DashboardActivity.class);
        Intent album = press(R.id.bt_album);
        // The link buttons start an ACTION_VIEW intent on a fixed URL, which hands the link to the
        // browser.
        assertEquals(Intent.ACTION_VIEW, album.getAction());
        assertEquals("https://goo.gl/9zgUaN", album.getDataString());
        assertEquals("https://goo.gl/GD3UVX", press(R.id.bt_materials).getDataString());
    }
}
