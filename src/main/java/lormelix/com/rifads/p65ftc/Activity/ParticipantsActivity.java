/*
 * Shows participants from the local DBHelper store in a list and narrows it through four filter
 * spinners or a free-text search field. onCreate fills each spinner from its own db lookup and
 * shows the unfiltered list via getPartData. Any spinner change then runs getSpinData, which reads
 * all four selections, turns placeholder entries into empty strings and hands them to getData
 * through the shared data object. Typing in the search box runs getPartSearchData instead, which
 * ignores the spinners. Each path builds a new ParticipantsAdapter and sets it on the same
 * ListView.
 */
package lormelix.com.rifads.p65ftc.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lormelix.com.rifads.p65ftc.Adapter.ParticipantsAdapter;
import lormelix.com.rifads.p65ftc.Model.Participants;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.DBHelper;

public class ParticipantsActivity extends AppCompatActivity {

    Spinner spinnerCadre, spinnerHomeDistrict, spinnerStation, spinnerSection;

    ArrayAdapter<String> cadreArrayAdapter, homeDistrictArrayAdapter, stationArrayAdapter, sectionsArrayAdapter;
    /**
     * Current filter values; an empty string stands for a filter the user left on its placeholder.
     */
    String cadreString, homeDistrictString, stationString, sectionString;

    ArrayList<String> participantArrayList;
    ArrayAdapter<String> listAdapter;

    ListView listViewParicipants;

    ArrayAdapter<String> aaa;
    ArrayAdapter<String> batchArrayAdapter;
    DBHelper db;

    Button buttonSearch;
    ParticipantsAdapter adapter;
    ImageView back;
    EditText editTextSearch;
    TextView no_data;

    ArrayList<String> userId,userDesignation,userName,userRoll,userImage;

    /**
     * Reused as the query argument for getParticipantsData; getData overwrites all four filter
     * fields before each query, so no earlier selection carries over.
     */
    Participants data = new Participants();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participants);

        db = new DBHelper(ParticipantsActivity.this);

        // The spinner choices are read once here, so they reflect the database as it was when the
        // screen opened.
        List<String> cadreList = db.getALlCadre();
        List<String> sectionList = db.getALlSection();
        List<String> workdisList = db.getALlWorkDistrict();
        List<String> homeDistrict = db.getHomeDistrict();

        editTextSearch = findViewById(R.id.et_search);

        spinnerCadre = findViewById(R.id.spinnerCadre);
        spinnerHomeDistrict = findViewById(R.id.spinnerBlood);
        spinnerSection = findViewById(R.id.spinnerSection);
        spinnerStation = findViewById(R.id.spinnerWorkStation);

        listViewParicipants = findViewById(R.id.listViewParticipants);
        no_data = findViewById(R.id.no_data);
        // Hidden at start because the first list shown is the unfiltered one; only getData turns
        // it on.
        no_data.setVisibility(View.GONE);

        back = findViewById(R.id.btnPrev);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                finish();
            }
        });


        userId = new ArrayList<String>();
        userDesignation = new ArrayList<String>();
        userName = new ArrayList<String>();
        userRoll = new ArrayList<String>();
        userImage = new ArrayList<String>();

        participantArrayList = new ArrayList<>();

        cadreArrayAdapter = new ArrayAdapter<String>(ParticipantsActivity.this,
                android.R.layout.simple_spinner_item, cadreList);
        cadreArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCadre.setAdapter(cadreArrayAdapter);

        sectionsArrayAdapter = new ArrayAdapter<String>(ParticipantsActivity.this,
                android.R.layout.simple_spinner_item, sectionList);
        sectionsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSection.setAdapter(sectionsArrayAdapter);

        stationArrayAdapter = new ArrayAdapter<String>(ParticipantsActivity.this,
                android.R.layout.simple_spinner_item, workdisList);
        stationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStation.setAdapter(stationArrayAdapter);

        homeDistrictArrayAdapter = new ArrayAdapter<String>(ParticipantsActivity.this,
                android.R.layout.simple_spinner_item, homeDistrict);
        homeDistrictArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerHomeDistrict.setAdapter(homeDistrictArrayAdapter);

        // Shows every participant before any listener is attached; Android spinners normally
        // report their initial selection after layout, which can replace this list with the result
        // of getSpinData.
        getPartData();

        // The call permission is requested up front with request code 123; setup continues without
        // waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            Log.d("PLAYGROUND", "Permission is not granted, requesting");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    123);

        } else {
            // Permission has already been granted
            Log.d("PLAYGROUND", "Permission is granted");
        }

        // All four spinners call the same getSpinData, which re-reads every spinner, so the query
        // always gets the current value of each filter rather than only the one that changed.
        spinnerCadre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getSpinData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerHomeDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getSpinData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getSpinData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getSpinData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased with the device locale before querying, so typing ABC searches for
                // abc; this runs after every edit, including deleting down to an empty field.
                String text = editTextSearch.getText().toString().toLowerCase(Locale.getDefault());
                getPartSearchData(text);
            }
        });

    }

    /**
     * Unlike getData, this always shows the list and hides no_data even when the search finds
     * nothing, which also clears a no-match state left by the spinners.
     */
    private void getPartSearchData(String text) {
        ArrayList<Participants> datas = db.getPartSearchData(text);
        adapter = new ParticipantsAdapter(ParticipantsActivity.this, datas);
        listViewParicipants.setVisibility(ListView.VISIBLE);
        adapter.notifyDataSetChanged();
        listViewParicipants.setAdapter(adapter);
        no_data.setVisibility(View.GONE);
    }

    /**
     * Builds the filter from all four spinners; for example, with the cadre spinner on its
     * placeholder and section A chosen, cadreString becomes empty and sectionString stays A before
     * getData runs.
     */
    public void getSpinData() {
        cadreString = spinnerCadre.getSelectedItem().toString();
        sectionString = spinnerSection.getSelectedItem().toString();
        stationString = spinnerStation.getSelectedItem().toString();
        homeDistrictString = spinnerHomeDistrict.getSelectedItem().toString();

        // Placeholder entries mean "no filter"
        if (cadreString.equals("Select Cadre")) {
            cadreString = "";
        }

        if (sectionString.equals("Select Section")) {
            sectionString = "";
        }

        if (stationString.equals("Select Work District")) {
            stationString = "";
        }

        if (homeDistrictString.equals("Select Home District")) {
            homeDistrictString = "";
        }
        getData();
    }

    /**
     * Loads every participant without filtering and leaves the visibility of the list and no_data
     * unchanged.
     */
    public void getPartData() {
        ArrayList<Participants> datas = db.getPartData();
        adapter = new ParticipantsAdapter(ParticipantsActivity.this, datas);
        adapter.notifyDataSetChanged();
        listViewParicipants.setAdapter(adapter);
    }

    /**
     * A non-empty result replaces the adapter and shows the list; an empty one hides the list and
     * shows no_data, keeping the previous adapter attached.
     */
    public void getData() {

        data.setCadre(cadreString);
        data.setSection(sectionString);
        data.setWork_district(stationString);
        data.setHome_district(homeDistrictString);

        ArrayList<Participants> datas = db.getParticipantsData(data);

        if (datas.size() > 0) {
            adapter = new ParticipantsAdapter(ParticipantsActivity.this, datas);
            listViewParicipants.setVisibility(ListView.VISIBLE);
            adapter.notifyDataSetChanged();
            listViewParicipants.setAdapter(adapter);
            no_data.setVisibility(View.GONE);
        } else {
            listViewParicipants.setVisibility(ListView.GONE);
            no_data.setVisibility(TextView.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Plays the same enter/leave animation pair as the back arrow before closing.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        finish();
        super.onBackPressed();
    }

}
