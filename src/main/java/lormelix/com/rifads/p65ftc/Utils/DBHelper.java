/*
 * Keeps participant and faculty records in a local SQLite database with two tables, and maps its
 * rows to and from the Participants and Faculty models. Insert and update methods write one model
 * at a time through ContentValues. The query methods read rows through a Cursor into new model
 * objects or string lists, and close the cursor before returning. Each method gets its own
 * database handle from getReadableDatabase or getWritableDatabase rather than keeping one in a
 * field. clearAndUpdateAll drops and recreates both tables, so a full refresh calls it first and
 * then the insert methods row by row.
 */
package lormelix.com.rifads.p65ftc.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lormelix.com.rifads.p65ftc.Model.Faculty;
import lormelix.com.rifads.p65ftc.Model.Participants;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASENAME = "P65th_db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_PARTICIPANTS = "participants";
    public static final String TABLE_FACULTY = "faculty";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String SHORT_NAME = "s_name";
    public static final String ROOM_NO = "room_no";
    public static final String DESIGNATION = "designation";
    public static final String WORK_STATION = "work_station";
    public static final String WORK_DISTRICT = "work_district";
    public static final String HOME_DISTRICT = "home_district";
    public static final String ROLL = "roll";
    public static final String BATCH = "batch";
    public static final String CADRE = "cadre";
    public static final String BIRTH = "birth";
    public static final String BLOOD = "blood";
    public static final String MOBILE = "mobile";
    public static final String EMAIL = "email";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String FB_ID = "fb_id";
    public static final String PASSWORD = "password";
    public static final String SECTION = "section";

    public static final String F_ID = "id";
    public static final String F_NAME = "name";
    public static final String F_DESIGNATION = "designation";
    public static final String F_MAIL = "email";
    public static final String F_MOBILE = "mobile";
    public static final String F_CATEGORY = "category";
    public static final String F_IMAGE = "image";
    /**
     * Participant schema: id is AUTOINCREMENT, so insert leaves it out and SQLite assigns it, and
     * every other column is text. insert never writes s_name or room_no, so rows it adds hold NULL
     * there.
     */
    public static final String CREATE_TABLE_PARICIPANTS = "CREATE TABLE IF NOT EXISTS " + TABLE_PARTICIPANTS + " (" +ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+NAME + " VARCHAR , " +SHORT_NAME + " VARCHAR , " +
            ROOM_NO+" VARCHAR , " +
            DESIGNATION + " VARCHAR, " +
            WORK_STATION + " VARCHAR, " +
            WORK_DISTRICT + " VARCHAR, " +
            HOME_DISTRICT + " VARCHAR, " +
            ROLL + " VARCHAR, " +
            BATCH + " VARCHAR, " +
            CADRE + " VARCHAR, " +
            BIRTH + " VARCHAR, " +
            BLOOD + " VARCHAR, " +
            MOBILE + " VARCHAR, " +
            EMAIL + " VARCHAR, " +
            LAT + " VARCHAR, " +
            LON + " VARCHAR, " +
            FB_ID + " VARCHAR, " +
            PASSWORD + " VARCHAR," +
            SECTION + " VARCHAR);";
    /**
     * The faculty table is built from the participant column constants; F_ID, F_NAME,
     * F_DESIGNATION, F_MAIL and F_MOBILE hold the same strings, so either set names the same
     * columns. id is a plain INTEGER PRIMARY KEY with no AUTOINCREMENT, and insertFaculty supplies
     * it from the model.
     */
    public static final String CREATE_TABLE_FACULTY= "CREATE TABLE IF NOT EXISTS " + TABLE_FACULTY + " (" +ID+" INTEGER PRIMARY KEY, "+NAME + " VARCHAR , " +
            DESIGNATION + " VARCHAR, " +
            MOBILE + " VARCHAR, " +
            EMAIL + " VARCHAR, " +
            F_CATEGORY+" VARCHAR, " +
            F_IMAGE+" VARCHAR);";
    Context context;



    public DBHelper(Context context) {


        // A null cursor factory gives default cursors. Raising DB_VERSION makes the framework call
        // onUpgrade on the next open.
        super(context, DATABASENAME, null, DB_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The framework calls onCreate only when the database file is first made. IF NOT EXISTS in
        // both statements lets onUpgrade and clearAndUpdateAll call it again after their drops.
        sqLiteDatabase.execSQL(CREATE_TABLE_PARICIPANTS);
        sqLiteDatabase.execSQL(CREATE_TABLE_FACULTY);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion: any upgrade deletes every stored row, and both tables
        // come back empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FACULTY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_PARTICIPANTS);
        onCreate(sqLiteDatabase);
    }
    public void clearAndUpdateAll(){

        // Dropping and recreating empties both tables in three statements, without deleting their
        // rows one by one.
        SQLiteDatabase db=this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FACULTY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARTICIPANTS);
        onCreate(db);
    }
    public int insert(Participants data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NAME, data.getName());
        values.put(SECTION,data.getSection());
        values.put(EMAIL,data.getEmail());
        values.put(DESIGNATION,data.getDesignation());
        values.put(WORK_STATION,data.getWork_station());
        values.put(WORK_DISTRICT,data.getWork_district());
        values.put(HOME_DISTRICT,data.getHome_district());
        values.put(ROLL , data.getRoll());
        values.put(BATCH , data.getBatch());
        values.put(CADRE , data.getCadre());
        values.put(BIRTH,data.getBirth());
        values.put(BLOOD,data.getBlood());
        values.put(MOBILE,data.getMobile());
        values.put(LAT,data.getLat());
        values.put(LON,data.getLon());
        values.put(PASSWORD,data.getPassword());
        values.put(FB_ID,data.getFb_id());

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. The cast to int
        // truncates ids that do not fit in an int.
        return (int)db.insert(TABLE_PARTICIPANTS, null, values);
    }
    public int insertFaculty(Faculty data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID,data.getId());
        values.put(NAME, data.getF_name());
        values.put(DESIGNATION,data.getF_designation());
        values.put(MOBILE,data.getF_mobile());
        values.put(EMAIL,data.getF_mail());
        values.put(F_IMAGE,data.getF_image());
        values.put(F_CATEGORY,data.getF_category());


        // id comes from the model. If that id already exists, the primary key conflict makes
        // insert return -1, and the existing row is left as it was.
        return (int)db.insert(TABLE_FACULTY, null, values);
    }

    /**
     * Rows are matched by roll, not id, and only designation, mobile, work district, work station,
     * email and fb_id change. The result is the number of rows changed: 0 for an unknown roll, and
     * more than 1 if several rows share that roll.
     */
    public int update(Participants data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DESIGNATION,data.getDesignation());
        values.put(MOBILE,data.getMobile());
        values.put(WORK_DISTRICT,data.getWork_district());
        values.put(WORK_STATION,data.getWork_station());
        values.put(EMAIL,data.getEmail());
        values.put(FB_ID,data.getFb_id());
        int ins=db.update(TABLE_PARTICIPANTS,values,ROLL+" = ?",
                new String[] { data.getRoll() });
        Log.e("aaa",String.valueOf(ins));
        return ins;
    }

    /**
     * Calls equals on the cadre, section, work district and home district getters, so each must be
     * non-null. An empty string means no filter on that field.
     */
    public ArrayList<Participants> getParticipantsData(Participants data) {

        ArrayList<Participants> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // At most four of the ten slots are used. pos is both the next free index and the number
        // of conditions built so far.
        String sql[]=new String[10];
        String args[]=new String[10];
        String query="";
        int pos=0;

        // Only non-empty filters become conditions; values are bound as arguments
        if(!data.getCadre().equals("")){
            sql[pos]=CADRE+"=?";
            args[pos]=data.getCadre();
            pos++;
        }
        if(!data.getSection().equals("")){
            sql[pos]=SECTION+"=?";
            args[pos]=data.getSection();
            pos++;
        }
        if(!data.getWork_district().equals("")){
            sql[pos]=WORK_DISTRICT+"=?";
            args[pos]=data.getWork_district();
            pos++;
        }
        if(!data.getHome_district().equals("")){
            sql[pos]=HOME_DISTRICT+"=? ";
            args[pos]=data.getHome_district();
            pos++;
        }

        // Joins the conditions with AND. For example, cadre "X", empty section, work district "Y"
        // and empty home district give pos 2 and "cadre=?  AND work_district=? ".
        for(int i=0;i<pos;i++){
            if(i>0)query+=" AND ";
            query+=(sql[i]+" ");
        }
        Log.e("query",query);
        if(!query.equals("")) {
            // Arrays.copyOf trims args to pos entries, so the number of bound arguments matches
            // the number of ? placeholders and the unused null slots are not passed.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARTICIPANTS + " WHERE "+query+" ", Arrays.copyOf(args, pos));

            // Only this filtered branch copies id into each result.
            if (cursor.moveToFirst()) {
                do {
                    Participants p = new Participants();
                    p.setId(cursor.getString(cursor.getColumnIndex(ID)));
                    p.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                    p.setDesignation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                    p.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                    p.setRoll(cursor.getString(cursor.getColumnIndex(ROLL)));

                    list.add(p);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        else{
            // With all four filters empty, every participant is returned, and these objects carry
            // no id.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARTICIPANTS, null);

            if (cursor.moveToFirst()) {
                do {
                    Participants p = new Participants();
                    p.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                    p.setDesignation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                    p.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                    p.setRoll(cursor.getString(cursor.getColumnIndex(ROLL)));

                    list.add(p);
                    Log.e("a",p.getName());
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return list;
    }
    /**
     * Returns a Participants object even when no row matches, with its fields left as the
     * constructor set them. If several rows share the roll, each pass overwrites p, so the last
     * row's values are the ones returned. Roll, password, lat, lon, s_name and room_no are not
     * copied.
     */
    public Participants getParticipantsDetailsData(String roll) {

        Participants p = new Participants();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARTICIPANTS + " WHERE roll=  ? ", new String[] { String.valueOf(roll) });
        // The loop reuses the single object p instead of creating one per row.
        if (cursor.moveToFirst()) {
            do {

                p.setId(cursor.getString(cursor.getColumnIndex(ID)));
                p.setWork_district(cursor.getString(cursor.getColumnIndex(WORK_DISTRICT)));
                p.setWork_station(cursor.getString(cursor.getColumnIndex(WORK_STATION)));
                p.setHome_district(cursor.getString(cursor.getColumnIndex(HOME_DISTRICT)));
                p.setBlood(cursor.getString(cursor.getColumnIndex(BLOOD)));
                p.setBatch(cursor.getString(cursor.getColumnIndex(BATCH)));
                p.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                p.setEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
                p.setDesignation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                p.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                p.setCadre(cursor.getString(cursor.getColumnIndex(CADRE)));
                p.setBirth(cursor.getString(cursor.getColumnIndex(BIRTH)));
                p.setSection(cursor.getString(cursor.getColumnIndex(SECTION)));
                p.setFb_id(cursor.getString(cursor.getColumnIndex(FB_ID)));

            } while (cursor.moveToNext());

        }
        cursor.close();


        return p;
    }

    /**
     * Same pattern for faculty by id: an unknown id gives a Faculty whose fields are not set by
     * the query, and if more than one row matched, the last one would win.
     */
    public Faculty getFacultyDetailsData(String id) {

        Faculty f = new Faculty();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FACULTY + " WHERE id=  ? ", new String[] { String.valueOf(id) });
        if (cursor.moveToFirst()) {
            do {


                f.setId(cursor.getString(cursor.getColumnIndex(ID)));
                f.setF_image(cursor.getString(cursor.getColumnIndex(F_IMAGE)));
                f.setF_name(cursor.getString(cursor.getColumnIndex(NAME)));
                f.setF_designation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                f.setF_mail(cursor.getString(cursor.getColumnIndex(EMAIL)));
                f.setF_mobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                f.setF_category(cursor.getString(cursor.getColumnIndex(F_CATEGORY)));

                // Logs the column index of image, which is -1 if the column is missing from the
                // result.
                Log.e("gggg",String.valueOf(cursor.getColumnIndex(F_IMAGE)));
            } while (cursor.moveToNext());

        }
        cursor.close();

        return f;
    }

    /**
     * Lists every participant, carrying only name, designation, mobile and roll, in the order
     * SQLite returns them, with no ORDER BY.
     */
    public ArrayList<Participants> getPartData() {

        ArrayList<Participants> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARTICIPANTS , null);
        if (cursor.moveToFirst()) {
            do {
                Participants p = new Participants();
                p.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                p.setDesignation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                p.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                p.setRoll(cursor.getString(cursor.getColumnIndex(ROLL)));

                list.add(p);
                Log.e("a",p.getName());
            } while (cursor.moveToNext());

        }
        cursor.close();


        return list;
    }
    /**
     * Same full-table read as getPartData, but carries email in place of mobile.
     */
    public ArrayList<Participants> getMailData() {

        ArrayList<Participants> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARTICIPANTS , null);
        if (cursor.moveToFirst()) {
            do {
                Participants p = new Participants();
                p.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                p.setDesignation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                p.setEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
                p.setRoll(cursor.getString(cursor.getColumnIndex(ROLL)));

                list.add(p);
                Log.e("a",p.getName());
            } while (cursor.moveToNext());

        }
        cursor.close();


        return list;
    }
    /**
     * Reads exactly the same columns as getPartData and returns the same kind of list.
     */
    public ArrayList<Participants> getMessageData() {

        ArrayList<Participants> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARTICIPANTS , null);
        if (cursor.moveToFirst()) {
            do {
                Participants p = new Participants();
                p.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                p.setDesignation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                p.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                p.setRoll(cursor.getString(cursor.getColumnIndex(ROLL)));

                list.add(p);
                Log.e("a",p.getName());
            } while (cursor.moveToNext());

        }
        cursor.close();


        return list;
    }



    /**
     * Every faculty row, with all stored columns except email.
     */
    public ArrayList<Faculty> getFacData() {

        ArrayList<Faculty> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FACULTY, null);
        if (cursor.moveToFirst()) {
            do {
                Faculty p = new Faculty();
                p.setId(cursor.getString(cursor.getColumnIndex(ID)));
                p.setF_name(cursor.getString(cursor.getColumnIndex(NAME)));
                p.setF_designation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                p.setF_mobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                p.setF_category(cursor.getString(cursor.getColumnIndex(F_CATEGORY)));
                p.setF_image(cursor.getString(cursor.getColumnIndex(F_IMAGE)));

                list.add(p);
            } while (cursor.moveToNext());

        }
        cursor.close();


        return list;
    }
    /**
     * Used to fill a choice list. DISTINCT and GROUP BY each collapse duplicate values, so every
     * cadre appears once, in ascending text order.
     */
    public List<String> getALlCadre() {
        List<String> cadreList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        // The prompt string goes in first, so real values start at index 1, and an empty table
        // still gives a list of size 1.
        cadreList.add("Select Cadre");
        // In an ascending ORDER BY, SQLite sorts NULL before all text, so a row with no cadre adds
        // a null entry right after the prompt.
        Cursor cursor = db.rawQuery("SELECT DISTINCT " + CADRE + " FROM " + TABLE_PARTICIPANTS + " GROUP BY "+CADRE+" ORDER BY "+CADRE, null);


        if (cursor.moveToFirst()) {
            do {
                cadreList.add(cursor.getString(cursor.getColumnIndex(CADRE)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return cadreList;
    }

    /**
     * Same prompt-then-sorted-distinct-values pattern as getALlCadre, for the work district
     * column.
     */
    public List<String> getALlWorkDistrict() {
        List<String> workDisList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        workDisList.add("Select Work District");
        Cursor cursor = db.rawQuery("SELECT DISTINCT " + WORK_DISTRICT + " FROM " + TABLE_PARTICIPANTS + " GROUP BY "+WORK_DISTRICT+" ORDER BY "+WORK_DISTRICT, null);


        if (cursor.moveToFirst()) {
            do {
                workDisList.add(cursor.getString(cursor.getColumnIndex(WORK_DISTRICT)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return workDisList;
    }
    /**
     * Batch values are stored as VARCHAR, so they sort as text: "10" comes before "9".
     */
    public List<String> getBatch() {
        List<String> bacthList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        bacthList.add("Select Batch");
        Cursor cursor = db.rawQuery("SELECT DISTINCT " + BATCH + " FROM " + TABLE_PARTICIPANTS + " GROUP BY "+BATCH+" ORDER BY "+BATCH, null);


        if (cursor.moveToFirst()) {
            do {
                bacthList.add(cursor.getString(cursor.getColumnIndex(BATCH)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return bacthList;
    }
    /**
     * Same pattern for home district, opening the readable database inline instead of through a
     * local variable.
     */
    public List<String> getHomeDistrict() {
        List<String> homeDistrictList = new ArrayList<>();

        homeDistrictList.add("Select Home District");
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT DISTINCT " + HOME_DISTRICT + " FROM " + TABLE_PARTICIPANTS + " GROUP BY "+HOME_DISTRICT+" ORDER BY "+HOME_DISTRICT, null);


        if (cursor.moveToFirst()) {
            do {
                homeDistrictList.add(cursor.getString(cursor.getColumnIndex(HOME_DISTRICT)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return homeDistrictList;
    }

    /**
     * Same pattern for section, so its index 0 is also a prompt, not a value.
     */
    public List<String> getALlSection() {
        List<String> sectionList = new ArrayList<>();

        sectionList.add("Select Section");
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT DISTINCT " + SECTION + " FROM " + TABLE_PARTICIPANTS + " GROUP BY "+SECTION+" ORDER BY "+SECTION, null);


        if (cursor.moveToFirst()) {
            do {
                sectionList.add(cursor.getString(cursor.getColumnIndex(SECTION)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return sectionList;
    }


    /**
     * Substring search on name only. It returns the same four fields as getPartData.
     */
    public ArrayList<Participants> getPartSearchData(String text) {

        ArrayList<Participants> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String query=NAME+" LIKE ?";
        // The text is wrapped in % on both sides and bound as an argument: "ali" becomes "%ali%"
        // and matches any name containing it. SQLite's LIKE ignores case for ASCII letters, and a
        // % or _ typed by the user also acts as a wildcard.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PARTICIPANTS + " WHERE "+query+" " , new String[] { "%" + text + "%" });
        if (cursor.moveToFirst()) {
            do {
                Participants p = new Participants();
                p.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                p.setDesignation(cursor.getString(cursor.getColumnIndex(DESIGNATION)));
                p.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                p.setRoll(cursor.getString(cursor.getColumnIndex(ROLL)));

                list.add(p);
                Log.e("a",p.getName());
            } while (cursor.moveToNext());

        }
        cursor.close();


        return list;
    }




}
