/*
 * Plain holder for one participant row: eighteen string fields, each with a getter and setter and
 * no validation, so unset fields stay null. Rows are written to the database through
 * DBHelper.insert and read back for the directory and the details page, where roll is the key
 * passed between screens.
 */
package lormelix.com.rifads.p65ftc.Model;

public class Participants {

    /**
     * Every value is kept as text, including birth, lat and lon, so any parsing is left to whoever
     * reads them; the test helper fills roll, name, cadre, section, both districts, mobile, email
     * and designation.
     */
    String id, name, section, email, designation, work_station, work_district, home_district, roll, batch, cadre, birth, blood, mobile, lat, lon, password, fb_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getWork_station() {
        return work_station;
    }

    public void setWork_station(String work_station) {
        this.work_station = work_station;
    }

    public String getWork_district() {
        return work_district;
    }

    public void setWork_district(String work_district) {
        this.work_district = work_district;
    }

    public String getHome_district() {
        return home_district;
    }

    public void setHome_district(String home_district) {
        this.home_district = home_district;
    }

    /**
     * The roll travels as the "roll" extra to the details page, and the same value is the key for
     * getParticipantsDetailsData.
     */
    public String getRoll() {
        return roll;
    }

    public void setRoll(String roll) {
        this.roll = roll;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getCadre() {
        return cadre;
    }

    public void setCadre(String cadre) {
        this.cadre = cadre;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * After the batch login copies participants into the database, the tests expect no row to keep
     * a non-empty password.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }
}
