/*
 * Shows the participant directory as rows built from Participants objects, each with portrait,
 * name, designation and roll. Tapping a row opens the details screen for that participant's roll,
 * and tapping the call icon hands the participant's mobile number to CallMember. Both click
 * handlers are rebound every time a row is drawn, so a recycled row always acts on the participant
 * it currently shows.
 */
package lormelix.com.rifads.p65ftc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import lormelix.com.rifads.p65ftc.Activity.ParticipantsDetailsActivity;
import lormelix.com.rifads.p65ftc.Model.Participants;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.CallMember;

public class ParticipantsAdapter extends BaseAdapter {
    String userDesignationString, userImageString, userRollString, userIdString;
    String userNameString;
    public Context context;
    ArrayList<String> userId;
    ArrayList<String> userDesignation;
    ArrayList<String> userImage;
    ArrayList<String> userName;
    ArrayList<String> userRoll, mobiles;
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list directly and
     * shows any later changes to it once the list is redrawn.
     */
    ArrayList<Participants> participantsArrayList = new ArrayList<Participants>();
    private List<Participants> list=null;

    public ParticipantsAdapter(Context context, ArrayList<Participants> partlist) {
        this.context = context;
        this.participantsArrayList = partlist;
    }

    @Override
    public int getCount() {
        // Row count follows the participants list.
        return participantsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled row to reuse; everything below is then filled
            // in for this position.
            convertView = LayoutInflater.from(context).inflate(R.layout.participants_adapter, parent, false);
        }
        TextView textViewName=convertView.findViewById(R.id.TextViewPName);
        TextView textViewRoll=convertView.findViewById(R.id.TextViewPRoll);
        TextView textViewDesignation=convertView.findViewById(R.id.TextViewPDesignation);
        CircleImageView imageViewParticipant=convertView.findViewById(R.id.cimageViewParticipantsadapter);
        ImageView imageViewCall=convertView.findViewById(R.id.imageViewParticipantsCall);
        // Final so the click handlers below capture this row's participant.
        final Participants participants= participantsArrayList.get(position);


        Context c =  imageViewParticipant.getContext();
       // Portrait is the drawable named "p" plus the roll, so roll "3" looks up p3; 0 comes back
       // when it is missing.
       int drawableResourceId = c.getResources().getIdentifier("p" + participants.getRoll(), "drawable", c.getPackageName());
        imageViewParticipant.setImageResource(drawableResourceId);

        textViewName.setText(participants.getName());
        // Concatenating with "" turns a null designation into the text "null" instead of passing
        // null to setText.
        textViewDesignation.setText("" + participants.getDesignation());
        textViewRoll.setText("" + participants.getRoll());

        // Set on every bind so a recycled row opens the details of its current participant.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParticipantsDetailsActivity.class);
                // The details screen receives only the roll under the key "roll".
                intent.putExtra("roll",participants.getRoll());
                context.startActivity(intent);
            }
        });

        // Rebound each time for the same reason as the row click, so the call goes to this row's
        // mobile number.
        imageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Call
                CallMember call = new CallMember(context,participants.getMobile());
                call.call();
            }
        });

        return convertView;
    }
}
