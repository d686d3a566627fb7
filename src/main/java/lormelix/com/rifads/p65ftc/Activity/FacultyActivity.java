/*
 * Lists every faculty row from the local database as a name line over a designation line, and
 * opens a dialog with one member's designation, mobile and mail when a row is tapped. The row
 * strings are built in the same order as facultyList, so a clicked position indexes straight into
 * that list to get the id. The id is then looked up again through the database for the dialog.
 */
package lormelix.com.rifads.p65ftc.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import lormelix.com.rifads.p65ftc.Model.Faculty;
import lormelix.com.rifads.p65ftc.R;
import lormelix.com.rifads.p65ftc.Utils.DBHelper;

public class FacultyActivity extends AppCompatActivity {

    DBHelper db;
    ListView listViewFaculty;
    ImageView back;
    ArrayList<Faculty> facultyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty);

        db = new DBHelper(this);
        facultyList = db.getFacData();

        // rows must stay parallel to facultyList, because the click handler maps a list position
        // back into facultyList.
        ArrayList<String> rows = new ArrayList<>();
        for (Faculty faculty : facultyList) {
            rows.add(faculty.getF_name() + "\n" + faculty.getF_designation());
        }
        listViewFaculty = findViewById(R.id.listViewFaculty);
        listViewFaculty.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listViewFaculty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // For example, tapping the second row gives position 1, so facultyList.get(1)
                // supplies the id.
                showDetails(facultyList.get(position).getId());
            }
        });

        back = findViewById(R.id.btnPrev);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen using the enter and leave animations from the anim resources.
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                finish();
            }
        });
    }

    private void showDetails(String id) {
        // The message joins designation, mobile and mail with newlines, giving three lines under
        // the name in the title.
        Faculty faculty = db.getFacultyDetailsData(id);
        new AlertDialog.Builder(this)
                .setTitle(faculty.getF_name())
                .setMessage(faculty.getF_designation() + "\n" + faculty.getF_mobile() + "\n" + faculty.getF_mail())
                .setPositiveButton("OK", null)
                .show();
    }
}
