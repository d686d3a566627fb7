/*
 * Shared base for the Robolectric tests. It gives them a backend server over a throwaway copy of
 * its data file, a way to drain AsyncTasks, and helpers that write participant and faculty rows
 * through DBHelper. startBackend is opt-in: a test that never calls it leaves backend null, and
 * stopBackend then skips both the stop and the file deletion.
 */
package lormelix.com.rifads.p65ftc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import lormelix.com.rifads.p65ftc.Model.Faculty;
import lormelix.com.rifads.p65ftc.Model.Participants;
import lormelix.com.rifads.p65ftc.Utils.DBHelper;

/** What the tests share: the stand-in backend on a copy of its data, waiting for AsyncTasks, SQLite rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendStub backend;
    protected Path data;

    protected void startBackend() throws Exception {
        // The data file is copied so changes made during a test never reach the source file named
        // by the backend.data property; the port comes from backend.port.
        data = Files.createTempFile("backend", ".tsv");
        Files.copy(Paths.get(System.getProperty("backend.data")), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        backend = new BackendStub(data);
        backend.start(Integer.getInteger("backend.port"));
    }

    @After
    public void stopBackend() throws Exception {
        // Null when the test never started a server, which is how the unreachable-server test runs
        // with nothing listening.
        if (backend != null) {
            backend.stop();
            Files.delete(data);
        }
    }

    /** Lets every queued AsyncTask finish its background work, then runs what it posts, until none is left. */
    protected static void settle() throws Exception {
        // Four rounds. Each round waits for a marker queued behind any pending background work on
        // the serial executor, then idles the main looper so onPostExecute and whatever it posts
        // can run. A task started from one round's results is drained by the next round, so a
        // chain of up to four tasks settles.
        for (int i = 0; i < 4; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            // The timeout raises an exception after 30 seconds, so a task that never finishes
            // fails the test instead of hanging it.
            marker.get(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity that the app started, from any of its contexts. */
    protected static Intent started() {
        // Each call removes and returns the oldest recorded start, or null when none is left, so
        // consecutive calls walk through the starts in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static DBHelper db() {
        // Every call opens a new helper on the application context, and all of them share the same
        // database.
        return new DBHelper(RuntimeEnvironment.getApplication());
    }

    protected static void participant(String roll, String name, String cadre, String section, String workDistrict,
                                      String homeDistrict, String mobile, String email) {
        Participants p = new Participants();
        p.setRoll(roll);
        p.setName(name);
        p.setCadre(cadre);
        p.setSection(section);
        p.setWork_district(workDistrict);
        p.setHome_district(homeDistrict);
        p.setMobile(mobile);
        p.setEmail(email);
        // The designation is derived from the roll; for example, roll 1001 gets "Officer 1001".
        p.setDesignation("Officer " + roll);
        db().insert(p);
    }

    /** Four participants whose cadres, sections and districts overlap in different ways. */
    protected static void participants() {
        participant("1001", "Abdur Rahim", "Admin", "A", "Dhaka", "Comilla", "01711000001", "rahim@example.com");
        participant("1002", "Fazlul Karim", "Police", "A", "Chittagong", "Dhaka", "01711000002", "karim@example.com");
        participant("1003", "Nasrin Akter", "Admin", "B", "Chittagong", "Sylhet", "01711000003", "nasrin@example.com");
        participant("1004", "Tanvir Hasan", "Audit", "B", "Sylhet", "Comilla", "01711000004", "tanvir@example.com");
    }

    protected static void faculty(String id, String name, String designation, String mobile, String mail) {
        Faculty f = new Faculty();
        f.setId(id);
        f.setF_name(name);
        f.setF_designation(designation);
        f.setF_mobile(mobile);
        f.setF_mail(mail);
        db().insertFaculty(f);
    }
}
