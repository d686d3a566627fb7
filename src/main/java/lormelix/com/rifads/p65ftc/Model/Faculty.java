/*
 * Plain holder for one faculty row: seven string fields, each with a getter and setter and no
 * checks, so any field is null until it is set. The faculty screen shows the name, designation,
 * mobile and mail, and uses the id to look a member up again.
 */
package lormelix.com.rifads.p65ftc.Model;

public class Faculty {

    /**
     * All fields are text, including id, so lookups compare ids as strings, for example "1" and
     * "2" in the tests.
     */
    String id, f_name, f_mail, f_mobile, f_image, f_category, f_designation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_mail() {
        return f_mail;
    }

    public void setF_mail(String f_mail) {
        this.f_mail = f_mail;
    }

    public String getF_mobile() {
        return f_mobile;
    }

    public void setF_mobile(String f_mobile) {
        this.f_mobile = f_mobile;
    }

    public String getF_image() {
        return f_image;
    }

    public void setF_image(String f_image) {
        this.f_image = f_image;
    }

    public String getF_category() {
        return f_category;
    }

    public void setF_category(String f_category) {
        this.f_category = f_category;
    }

    public String getF_designation() {
        return f_designation;
    }

    public void setF_designation(String f_designation) {
        this.f_designation = f_designation;
    }
}
