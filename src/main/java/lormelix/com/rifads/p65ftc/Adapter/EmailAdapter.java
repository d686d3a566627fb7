/*
 * Backs a selectable list of participants for the mail screen, where each row shows a name,
 * designation and roll plus a portrait and a checkbox. Seven parallel lists arrive in the
 * constructor and are read by position, so they must be the same length and order. The checked
 * state lives in the static flag list, not in the row views, so MailFragment can read it directly
 * and rows keep their state when the list recycles them.
 */
package lormelix.com.rifads.p65ftc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import lormelix.com.rifads.p65ftc.R;

public class EmailAdapter extends BaseAdapter {
    String userDesignationString, userImageString, userRollString, userIdString;
    String userNameString;
    /**
     * One Boolean per row, indexed like userId; it is static, so each new EmailAdapter replaces
     * the list that every reader sees.
     */
    public static ArrayList<Boolean> flag;
    public Context context;
    ArrayList<String> userId;
    ArrayList<String> userDesignation;
    ArrayList<String> userImage;
    ArrayList<String> userName;
    ArrayList<String> userRoll, email;

    public EmailAdapter(Context context, ArrayList<String> userId, ArrayList<String> email, ArrayList<String> userName, ArrayList<String> userDesignation, ArrayList<String> userImage, ArrayList<String> userRoll) {
        this.context = context;
        this.userId = userId;
        this.userDesignation = userDesignation;
        this.userImage = userImage;
        this.userName = userName;
        this.userRoll = userRoll;
        this.email = email;
        // Starts every row unchecked; the flag list is sized from userId, so getCount and the flag
        // indices agree.
        flag = new ArrayList<Boolean>();
        for (int i = 0; i < userId.size(); i++) {
            flag.add(i, false);
        }
    }

    @Override
    public int getCount() {
        return userId.size();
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
        // Reuses a recycled row when the list offers one, so each field below must be set again
        // for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.email_adapter, parent, false);
        }
        TextView textViewName = convertView.findViewById(R.id.TextViewPName);
        TextView textViewRoll = convertView.findViewById(R.id.TextViewPRoll);
        TextView textViewDesignation = convertView.findViewById(R.id.TextViewPDesignation);
        CircleImageView imageViewParticipant = convertView.findViewById(R.id.imageViewParticipantsadapter);
        final CheckBox checkBox = convertView.findViewById(R.id.checkboxEmail);

        userNameString = userName.get(position);
        userDesignationString = userDesignation.get(position);
        // The roll value serves both as the shown roll text and as the key for the portrait.
        userImageString = userRoll.get(position);

        Context c = imageViewParticipant.getContext();
        // Looks up a drawable named "p" plus the roll, so roll "12" picks drawable p12;
        // getIdentifier gives 0 when no such drawable exists.
        int drawableResourceId = c.getResources().getIdentifier("p" + userImageString, "drawable", c.getPackageName());
        imageViewParticipant.setImageResource(drawableResourceId);

        textViewName.setText(userNameString + "");
        textViewDesignation.setText(userDesignationString + "");
        textViewRoll.setText(userImageString + "");

        // The listener is replaced before setChecked, because a recycled checkbox still holds the
        // old listener for its previous position and would otherwise write this row's state into
        // that position.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flag.set(position, isChecked);
            }
        });
        // Restores the row's stored state; this also fires the new listener, which writes the same
        // value back.
        checkBox.setChecked(flag.get(position));

        return convertView;
    }

}
