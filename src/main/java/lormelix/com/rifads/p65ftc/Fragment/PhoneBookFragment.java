/*
 * Acts as a menu screen of five buttons, each leading somewhere else. Two start the participants
 * and faculty activities, one swaps this screen in the host's container for a FacebookFragment,
 * and two open fixed web addresses in whatever app handles them. Nothing is shared between the
 * handlers; each click acts on its own.
 */
package lormelix.com.rifads.p65ftc.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import lormelix.com.rifads.p65ftc.Activity.FacultyActivity;
import lormelix.com.rifads.p65ftc.Activity.ParticipantsActivity;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.SharedPreferences;

public class PhoneBookFragment extends Fragment {
    Button buttonPart, buttonFac, buttonFb, buttonClassMat, buttonAlbum;

    SharedPreferences sharedPreferences;

    public PhoneBookFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_phone_book, container, false);

        buttonPart=v.findViewById(R.id.bt_participants);
        buttonFac=v.findViewById(R.id.bt_fac);
        buttonFb=v.findViewById(R.id.bt_fb_group);
        buttonClassMat=v.findViewById(R.id.bt_materials);

        // All five buttons must exist in fragment_phone_book, or the listener calls below fail.
        buttonAlbum=v.findViewById(R.id.bt_album);

        buttonPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), ParticipantsActivity.class));

            }
        });

        buttonFac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), FacultyActivity.class));
            }
        });


        buttonFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replaces whatever is in R.id.container with the Facebook screen; no back stack
                // entry is added, so Back does not return here through this transaction.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FacebookFragment fragment=  new FacebookFragment();

                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();
            }
        });

        buttonAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_VIEW on a web address hands it to the browser or any app that claims the
                // link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/9zgUaN"));
                startActivity(browserIntent);


            }
        });


        buttonClassMat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same pattern as the album button, opening a different fixed address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/GD3UVX"));
                startActivity(browserIntent);

            }
        });

        return v;
    }



}
