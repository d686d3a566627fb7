/*
 * Lists the participants returned by DBHelper.getMailData with checkboxes and sends one email to
 * all checked addresses. onCreateView wires the views, then getData fills parallel lists and
 * builds an EmailAdapter, whose static flag list holds which rows are checked. A select-all
 * checkbox sets every flag at once, and the send button collects the flagged addresses by index
 * into a send intent shown through a chooser. The email list must stay aligned with the flag list,
 * index for index.
 */
package lormelix.com.rifads.p65ftc.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import lormelix.com.rifads.p65ftc.Adapter.EmailAdapter;
import lormelix.com.rifads.p65ftc.Model.Participants;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.DBHelper;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;

public class MailFragment extends Fragment {
    Participants data;
    CheckBox checkBox;
    TextView send_mail;
    ImageButton cancel;
    EmailAdapter adapter;
    ImageButton edit;
    ListView mylist;
    DBHelper db;
    TextView no_data;
    SharedPreferences sharePref;
    ArrayList<String> userId;
    ArrayList<String> userDesignation;
    ArrayList<String> userImage;
    ArrayList<String> userName;
    ArrayList<String> userRoll, email;
    /**
     * Fixed-size buffer for selected addresses; only the first pos entries are used.
     */
    String[] TO = new String[10000];
    /**
     * Number of addresses placed in TO by the latest send.
     */
    int pos = 0;

    public MailFragment() {
        data = new Participants();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mail, container, false);
        send_mail = v.findViewById(R.id.sendmail);
        mylist = v.findViewById(R.id.companionsearch_listView1);
        checkBox = v.findViewById(R.id.checkboxMail);

        db = new DBHelper(getContext());
        sharePref = new SharedPreferences(getActivity());

        send_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        // Must exist before getData, which appends to it rather than creating it.
        email = new ArrayList<String>();
        getData();

        // Select-all toggle: sets every row's flag to the box's new state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkBox.isChecked()) {
                    int count = mylist.getCount();
                    for (int i = 0; i < count; i++) {
                        // Builds a detached row only to set its checkbox; those rows are never
                        // shown, so the flag list is what the visible rows read back when the list
                        // draws them again.
                        View wantedView = adapter.getView(i, null, mylist);
                        CheckBox checkbox = wantedView.findViewById(R.id.checkboxEmail);
                        checkbox.setChecked(true);
                        EmailAdapter.flag.set(i, true);
                    }
                    // Scrolling to the last row makes the list lay out rows again, which reads the
                    // updated flags.
                    mylist.setSelection(adapter.getCount() - 1);
                } else {
                    int count = mylist.getCount();
                    for (int i = 0; i < count; i++) {
                        View wantedView = adapter.getView(i, null, mylist);
                        CheckBox checkbox = wantedView.findViewById(R.id.checkboxEmail);
                        checkbox.setChecked(false);
                        EmailAdapter.flag.set(i, false);
                    }
                    // Scrolls to row 3 after clearing, which also makes the list draw rows again.
                    mylist.setSelection(3);
                }
            }
        });

        return v;
    }

    /**
     * Rebuilds the per-field lists from the database and attaches a new adapter, which also resets
     * every flag to unchecked.
     */
    public void getData() {
        userId = new ArrayList<String>();
        userName = new ArrayList<String>();
        userRoll = new ArrayList<String>();
        userDesignation = new ArrayList<String>();
        userImage = new ArrayList<String>();

        ArrayList<Participants> data = db.getMailData();
        for (int i = 0; i < data.size(); i++) {
            userId.add(data.get(i).getId());
            userName.add(data.get(i).getName());
            userRoll.add(data.get(i).getRoll());
            userDesignation.add(data.get(i).getDesignation());
            // The image list is filled with the roll, matching what the adapter uses for
            // portraits.
            userImage.add(data.get(i).getRoll());
            email.add(data.get(i).getEmail());
        }
        // The address list is passed in the same order as userId, so flag index i refers to
        // email.get(i).
        adapter = new EmailAdapter(getActivity(), userId, email, userName, userDesignation, userImage, userRoll);
        mylist.setAdapter(adapter);
    }

    protected void sendEmail() {
        ArrayList<Participants> data = new ArrayList<Participants>();
        // start each send with an empty recipient list
        TO = new String[TO.length];
        pos = 0;
        // Walks every flag; checked rows are packed to the front of TO in list order, for example
        // flags false, true, true give TO[0]=email 1, TO[1]=email 2 and pos 2.
        int size = EmailAdapter.flag.size();
        for (int i = 0; i < size; i++) {
            if (EmailAdapter.flag.get(i)) {
                TO[pos] = email.get(i);
                pos++;
            }
        }
        String[] CC = {""};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        // copyOf keeps only the pos filled entries, so the recipient array holds no trailing
        // nulls; with nothing checked it is empty.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, Arrays.copyOf(TO, pos));
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            // The chooser lets the user pick which app sends the message.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            Log.i("Finished sending Email", "");
        } catch (ActivityNotFoundException ex) {
        }

    }
}
