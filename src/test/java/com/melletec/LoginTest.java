/*
 * Drives the login flow in Robolectric against a loopback ServerSocket that the client connects to
 * as its game server. open() writes that socket's host and port into the "client" shared
 * preferences before each test, so Client.start() connects there. login() accepts the connection
 * and checks the 54-byte login packet, after which a test may answer through socket. The static
 * App fields used here (connection, autoConnect, skipAutoLogin and Session.savedLogin) are reset
 * around each test, since they would otherwise carry over. The tests cover the start panel, the
 * data-download question, auto-login and the login form checks.
 */
package com.melletec;

import static app.net.handlers.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.ragnahubro.zph.R;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import app.net.handlers.LoadingContext;
import app.net.handlers.Session;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    ServerSocket server;
    /**
     * The accepted client connection, set by login(); tests write server replies to its output
     * stream.
     */
    Socket socket;

    @Before
    public void open() throws Exception {
        // Cleared first so that assertNull(connection) checks see only what this test opens.
        connection = null;
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(9000);
        // Port 0 lets the OS choose a free port, so the real port is read back here and stored as
        // a string preference.
        prefs("host", "127.0.0.1", "port", "" + server.getLocalPort());
    }

    @After
    public void close() throws Exception {
        server.close();
        // These statics outlive the test. Resetting them keeps one test's saved login or
        // auto-connect flags from changing the next test.
        Session.savedLogin = null;
        autoConnect = skipAutoLogin = false;
    }

    static void prefs(String... pairs) {
        for (int i = 0; i < pairs.length; i++) {
            RuntimeEnvironment.getApplication().getSharedPreferences("client", 0).edit().putString(pairs[i++] + 0, pairs[i]).commit();
        }
    }

    /**
     * Looks up the id in the current App.activity layout. It returns null when the screen holding
     * that id is not shown, which the tests use to tell screens apart.
     */
    static View v(int id) {
        return activity.findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Fills both login fields and presses the login button; validation and connecting follow from
     * the click.
     */
    static void type(String login, String password) {
        ((TextView) v(R.id.durian_loginInput)).setText(login);
        ((TextView) v(R.id.durian_passwordInput)).setText(password);
        v(R.id.durian_loginButton).performClick();
    }

    /**
     * Gives the two checkbox states followed by the stored save_login and save_password
     * preferences. For example, it gives "false true false true" when only the password box and
     * its preference are on.
     */
    static String boxes() {
        return ((CheckBox) v(R.id.durian_saveLoginCheck)).isChecked() + " " + ((CheckBox) v(R.id.durian_savePasswordCheck)).isChecked()
                + " " + prefs.getString("save_login", 0) + " " + prefs.getString("save_password", 0);
    }

    // the 0064 packet at the test's server
    void login() throws Exception {
        // The 54 bytes are a 2-byte opcode, a 4-byte little-endian version and two 24-byte padded
        // text fields for login and password.
        byte[] b = new byte[54];
        socket = server.accept();
        new DataInputStream(socket.getInputStream()).readFully(b);
        // The opcode is read low byte first.
        assertEquals(0x0064, b[0] | b[1] << 8);
        assertEquals(userInfo.serverVersion, ByteBuffer.wrap(b, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        // trim() drops the zero padding after each name, because it removes every char at or below
        // a space.
        assertEquals("hero secret", new String(b, 6, 24).trim() + " " + new String(b, 30, 24).trim());
    }

    @Test
    public void startPanelButtonsAndSettings() {
        Client.start();
        assertEquals(View.INVISIBLE, v(R.id.downloadLabel).getVisibility());
        v(R.id.settingsButton).performClick();
        ((TextView) v(R.id.settings_port)).setText("7001");
        // Set before leaving settings, so that returning to the start panel finds a newer APK and
        // fills the download label.
        activity.latestApkUrl = "http://127.0.0.1/new.apk";
        v(R.id.settings_back).performClick();
        assertEquals(7001, userInfo.port);
        assertEquals("A new version is available:\nDownload latest APK", text(v(R.id.downloadLabel)));

        // The flag is raised only around this click, so this press shows the toast and the next
        // press goes on.
        notAvailable = true;
        v(R.id.playButton).performClick();
        notAvailable = false;
        assertEquals("Not available for your app.", ShadowToast.getTextOfLatestToast());
        // A stale server name is stored to check that pressing play clears it and sets both auto
        // flags.
        prefs.put("server_name", 0, "Old");
        v(R.id.playButton).performClick();
        assertTrue(autoConnect && skipAutoLogin);
        assertNull(prefs.getString("server_name", 0));
        assertEquals("Server: Local Test Server", text(v(R.id.durian_actionbarTitle)));
        v(R.id.durian_closeLoginButton).performClick();
        assertNotNull(v(R.id.version));
    }

    @Test
    public void downloadQuestionBothWays() throws Exception {
        Client client = Client.start();
        // An in-memory zip with one mapnametable entry is served for every path. A full download
        // therefore replaces the bundled name of town01.rsw with "Downloaded Town".
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("data/mapnametable.txt"));
        out.write("town01.rsw#Downloaded Town#".getBytes());
        out.close();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            x.sendResponseHeaders(200, zip.size());
            x.getResponseBody().write(zip.toByteArray());
            x.close();
        });
        http.start();
        userInfo.dataUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        checkFiles = true;
        // Pass 0 answers with "Run real time" and keeps the bundled names. Pass 1 sets
        // needsFullDownload, which hides the negative button and downloads the zip into
        // Session.dataPath.
        for (int way = 0; way < 2; way++) {
            userInfo.needsFullDownload = way == 1;
            // Thread-safe because showProgress runs on the load thread while the test thread reads
            // the list.
            List<String> shown = new CopyOnWriteArrayList<>();
            activity.progress = new LoadingContext(activity) {
                public void showProgress(String text) {
                    shown.add(text);
                    super.showProgress(text);
                }
            };
            // Kept to detect the new dialog, because getLatestAlertDialog() still returns the
            // previous pass's question.
            AlertDialog before = getLatestAlertDialog();
            // loadData blocks until the question is answered, so it runs on its own thread while
            // the test thread clicks.
            Thread load = new Thread(activity::loadData);
            load.start();
            client.until(() -> getLatestAlertDialog() != before);
            AlertDialog question = getLatestAlertDialog();
            assertTrue(shadowOf(question).getMessage().toString().contains("~506 MB"));
            // After 200 ms the loader must still be waiting with no progress shown, which proves
            // nothing is read before an answer.
            Thread.sleep(200);
            assertTrue(load.isAlive() && shown.isEmpty());
            assertEquals(way == 1 ? View.GONE : View.VISIBLE, question.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            View ok = question.getButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals(way == 1 ? "Download Full Client" : "Run real time", text(ok));
            ok.performClick();
            client.until(() -> !load.isAlive());
            // Runs the main-looper work posted by the finished loader before its results are
            // checked.
            client.idle();
            assertTrue(shown.containsAll(Arrays.asList("Reading msgstringtable...", "Reading mapnametable...", "Reading metalprocessitemlist_db...")));
            assertEquals(way == 1, new File(Session.dataPath).isDirectory());
            assertEquals(way == 1 ? "Downloaded Town" : "Harbor Town", text.data.mapNames.nameTable.get("town01.rsw"));
        }
        http.stop(0);
    }

    @Test
    public void autoLoginNeedsEveryConditionThenCountsDownAndLogsInUntilLogout() throws Exception {
        // Every value except save_password is set, so the first start must show no countdown; the
        // second start adds save_password and gets one.
        prefs("last_login", "hero", "last_password", "secret", "server_name", "Local Test Server", "save_login", "true");
        Client.start();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        prefs("save_password", "true");
        Client.start();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertEquals("Initializing: [hero] at [Local Test Server]", text(countdown.findViewById(android.R.id.message)));
        // Polls for up to 100 rounds, each sleeping 50 ms of real time and advancing the main
        // looper by 100 ms. It stops once the countdown dialog closes and the client has
        // connected.
        for (int i = 0; i < 100 && countdown.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        login();
        Client.start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cleared so the checks below show that logging out returns to the login form without
        // opening a new connection.
        connection = null;
        v(R.id.logoutButton).performClick();
        assertNotNull(v(R.id.durian_loginInput));
        assertNull(connection);
    }

    @Test
    public void loginFormChecksCascadeAndReachesTheList() throws Exception {
        // Starts with the password box saved on but the login box off.
        prefs("save_login", "false", "save_password", "true");
        Client client = Client.start();
        v(R.id.logoutButton).performClick();
        assertEquals("false true false true", boxes());
        // The checks show that the two boxes and their preferences move together. Unchecking the
        // password leaves login off, checking it again also checks and saves login, and unchecking
        // login clears both.
        v(R.id.durian_savePasswordCheck).performClick();
        assertEquals("false false false false", boxes());
        v(R.id.durian_savePasswordCheck).performClick();
        assertEquals("true true true true", boxes());
        v(R.id.durian_saveLoginCheck).performClick();
        assertEquals("false false false false", boxes());

        // "abc" has three characters and fails each length check, and neither failure opens a
        // connection.
        type("abc", "secret");
        assertEquals("Login is too short", shadowOf(getLatestAlertDialog()).getMessage().toString());
        type("hero", "abc");
        assertEquals("Password is too short", shadowOf(getLatestAlertDialog()).getMessage().toString());
        assertNull(connection);
        type("hero", "secret");
        assertTrue(activity.ui.loadingDialog.isShowing());
        login();
        // Replies with a one-character list. putShort(2, position) writes the packet length into
        // the field after the opcode, and only position bytes of the array are sent.
        ByteBuffer list = Client.character(Client.packet(0x006b), 150001, 0, "Hero", 0);
        socket.getOutputStream().write(list.putShort(2, (short) list.position()).array(), 0, list.position());
        // Waits on the client until the character screen's root view exists.
        client.until(() -> v(R.id.layout_root) != null);
        // The one character sent gives two slot pages, and the loading dialog is gone.
        assertEquals(2, activity.ui.loginView.slotPager.getAdapter().getCount());
        assertNull(activity.ui.loadingDialog);
        // Closed so that the client's connection does not outlive the test.
        connection.close();
    }
}
