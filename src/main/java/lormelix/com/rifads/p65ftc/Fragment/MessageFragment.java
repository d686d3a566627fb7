/*
 * Lists the participants returned by DBHelper.getMessageData with checkboxes and opens an SMS
 * composer addressed to every checked mobile number. getData fills parallel lists and builds a
 * MessageAdapter whose static flag list records checked rows, and a select-all checkbox sets every
 * flag at once. sendSMS reads those flags by index against the mobile list, joins the chosen
 * numbers with commas into an smsto address and starts the composer, showing a toast if no app can
 * take it.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lormelix.com.rifads.p65ftc.Adapter.MessageAdapter;
import lormelix.com.rifads.p65ftc.Model.Participants;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.DBHelper;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;

public class MessageFragment extends Fragment {
    TextView send_sms;
    CheckBox checkBox;
    DBHelper db;
    SharedPreferences sharePref;
    Participants data;
    MessageAdapter adapter;
    ListView listView;
    TextView no_data;
    ArrayList<String> mobile;
    ArrayList<String> userId;
    ArrayList<String> userDesignation;
    ArrayList<String> userImage;
    ArrayList<String> userName;
    ArrayList<String> userRoll;
    /**
     * Kept as a field; the send path below builds its own list.
     */
    String[] TO = new String[1000];
    int pos = 0;
    public MessageFragment() {
        data=new Participants();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_message, container, false);
        sharePref = new SharedPreferences(getActivity());
        db= new DBHelper(getContext());
        listView=v.findViewById(R.id.message_listView1);
        send_sms=v.findViewById(R.id.sendMessage);
        checkBox=v.findViewById(R.id.checkboxMail);
        // Created before getData, which only appends to it.
        mobile=new ArrayList<String>();

        getData();

        send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });

        // Select-all: writes the box's new state into every flag.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkBox.isChecked()) {
                    int count = listView.getCount();
                    for (int i = 0; i < count; i++) {
                        // The row built here is a detached copy; the flag list is what makes the
                        // change stick when the list redraws.
                        View wantedView = adapter.getView(i, null, listView);
                        CheckBox checkbox = wantedView.findViewById(R.id.checkboxMessage);
                        checkbox.setChecked(true);
                        MessageAdapter.flag.set(i, true);
                    }
                    // Scrolling to the last row triggers a redraw that shows the new flags.
                    listView.setSelection(adapter.getCount() - 1);
                }else{
                    int count = listView.getCount();
                    for (int i = 0; i < count; i++) {
                        View wantedView = adapter.getView(i, null, listView);
                        CheckBox checkbox = wantedView.findViewById(R.id.checkboxMessage);
                        checkbox.setChecked(false);
                        MessageAdapter.flag.set(i, false);
                    }
                    // After clearing, scrolls to row 3, which redraws the rows from the flags.
                    listView.setSelection(3);
                }
            }
        });

        return v;
    }
    public void getData(){
        userId= new ArrayList<String>();
        userName= new ArrayList<String>();
        userRoll= new ArrayList<String>();
        userDesignation= new ArrayList<String>();
        userImage = new ArrayList<String>();

        // Each participant adds one entry to every list, keeping all of them index-aligned with
        // the flags.
        ArrayList<Participants> data = db.getMessageData();
        for (int i=0; i<data.size(); i++){
            userId.add(data.get(i).getId());
            userName.add(data.get(i).getName());
            userRoll.add(data.get(i).getRoll());
            userDesignation.add(data.get(i).getDesignation());
            userImage.add(data.get(i).getRoll());
            mobile.add(data.get(i).getMobile());

            Log.e("da",""+data+userName);
        }
        // A new adapter resets all flags to unchecked.
        adapter=new MessageAdapter(getActivity(),userId,mobile,userName,userDesignation,userImage,userRoll);
        listView.setAdapter(adapter);

    }

    protected void sendSMS() {
        Log.i("Send SMS", "");
        ArrayList<String> selectedMobiles=new ArrayList<>();
        int size=MessageAdapter.flag.size();
        // Collects the mobile number of every checked row, in list order.
        for (int i=0;i<size;i++) {
            if (MessageAdapter.flag.get(i)){
                selectedMobiles.add(mobile.get(i));
            }
        }
        String numbers="";
        // Joins with commas and none after the last, so "111" and "222" become "111,222"; with
        // nothing checked the string stays empty.
        for (int i=0;i<selectedMobiles.size();i++){
            numbers+=selectedMobiles.get(i);
            if (i!=selectedMobiles.size()-1){
                numbers+=",";
            }
        }
        // Gives smsto:111,222 for that example, or just smsto: when nothing is selected.
        Uri sms_uri = Uri.parse("smsto:"+numbers);
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        sms_intent.putExtra("sms_body", "");
        try {
            // ACTION_SENDTO opens a composer, so the user still sends the message.
            startActivity(sms_intent);
            Log.i("Finished sending SMS...", "");
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
        }
    }


}
