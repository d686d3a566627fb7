/*
 * Holds the backend endpoint addresses as static strings. Most are built by appending a script
 * name to DEFAULT, which the backend.url system property can override at class load.
 */
package lormelix.com.rifads.p65ftc.Utils;

public class Url {

    public static String DEFAULT=System.getProperty("backend.url","https://app-backend.example/p65/");

        public static String Login=DEFAULT+"login.php";
        public static String GetData=DEFAULT+"officer_retrieve.php";
        public static String GetCMT=DEFAULT+"cmt.php";
        public static String GetFaculty=DEFAULT+"faculty_retrieve.php";
        public static String Profile=DEFAULT+"user_login.php";
        public static String Map=DEFAULT+"map.php";
        public static String Update=DEFAULT+"update.php";
        /**
         * These two are fixed full addresses, so changing DEFAULT or backend.url does not affect
         * them.
         */
        public static String UpdateLocation="https://app-backend.example/p61/location.php";
        public static String GetLocation="https://app-backend.example/p61/getlocation.php";
        public static String Forget=DEFAULT+"forget.php";
        public static String CHANGE_PASSWORD=DEFAULT+"chng_pass.php";


}
