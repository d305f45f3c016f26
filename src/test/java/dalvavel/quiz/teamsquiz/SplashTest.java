/*
 * Tests the splash screen under Robolectric in two modes: offline, and with an update check
 * against a page served on this machine. The offline test checks the labels and the animated
 * "Loading" dots, the move to the level screen, and that the dots thread ends once the splash is
 * destroyed. Each update test serves a page whose meta description lists versions and stores its
 * address in the app's preferences through pointAt. It then builds a Splash and calls
 * waitForSplash, which alternates real sleeps with main-looper time, since the answer depends on
 * both the network and the clock. The server field links servePage, stopServer and the @After
 * hook.
 */
package dalvavel.quiz.teamsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import android.app.Dialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void offlineSplashShowsNameVersionAndDotsThenOpensLevelScreenAndEndsItsTimer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline, which is the case this test names.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Threads that exist before the activity starts are recorded, so the final check only
        // looks at threads started after it.
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();

        assertEquals("TEAMS QUIZ", ((TextView) splash.findViewById(R.id.splashGameNameTxt)).getText().toString());
        assertEquals("FOOTBALL CLUB LOGOS", ((TextView) splash.findViewById(R.id.splashGameSubTitleTxt)).getText().toString());
        assertEquals("V1.0", ((TextView) splash.findViewById(R.id.splashVersionNumberTxt)).getText().toString());
        TextView loading = splash.findViewById(R.id.splashLoadingMsgTxt);
        // The dots timer ticks once a real second and posts to the main thread.
        String before = loading.getText().toString();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        // "Loading" followed by one to four dots.
        assertTrue(loading.getText().toString().matches("Loading\\.{1,4}"));
        assertNotEquals(before, loading.getText().toString());

        // Advances Robolectric's paused main-looper clock by three seconds so the splash's delayed
        // work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(LevelActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once the splash is destroyed, its dots timer thread ends.
        controller.pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The prefix match also covers nested and anonymous classes, such as a thread subclass
            // named Splash$1.
            if (!threadsBefore.contains(thread) && thread.getClass().getName().startsWith(Splash.class.getName())) {
                // The three-second bound makes a thread that is still running fail the assertion
                // instead of hanging the test.
                thread.join(3000);
                assertFalse(thread.isAlive());
            }
        }
    }

    /**
     * The page server for the current test, or null when none is running.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // The null check lets tests that never serve a page pass through; resetting the field to
        // null makes a second call harmless, as when dottedVersionsRankPartByPart stops the server
        // partway and @After runs again.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Serves an update page on this machine and points the app's setting at it. */
    private void servePage(String description) throws Exception {
        // For "TEAMS QUIZ - CLUBS: 1.0" the body is one meta description tag holding that text;
        // its byte length becomes the Content-Length sent below.
        final byte[] page = ("<html><head><meta name=\"description\" content=\"" + description + "\"></head></html>").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back when the address is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void pointAt(String address) {
        // commit writes synchronously, so a Splash built after this call reads the new address.
        Play.prefs().edit().putString("update_page_url", address).commit();
    }

    /** Runs real time and the clock until the splash starts an activity or shows a dialog. */
    private Intent waitForSplash(Splash splash) throws InterruptedException {
        // 200 rounds of 20 ms real time and 100 ms clock time give about 4 s of real time and 20 s
        // of clock time before failing.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null || ShadowDialog.getLatestDialog() != null) {
                // A shown dialog returns null here, so callers read null as "stopped on a dialog".
                return next;
            }
        }
        throw new AssertionError("the splash went nowhere");
    }

    @Test
    public void newerPublishedVersionShowsUpdateDialogWhoseOkOpensTheStore() throws Exception {
        // The test expects CLUBS 1.1 to count as newer than the app, with the OTHER entry not
        // preventing the dialog.
        servePage("TEAMS QUIZ - CLUBS: 1.1 - OTHER: 9.0");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertNull(waitForSplash(splash));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A new version is available. Please update the game.",
                ((TextView) dialog.findViewById(R.id.dialogItemTopMsgTxt)).getText().toString());
        dialog.findViewById(R.id.dialogItemDownOkBtn).performClick();

        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=dalvavel.quiz.teamsquiz", store.getDataString());
        assertTrue(splash.isFinishing());
        // After OK, five more clock seconds must start nothing, so the splash's pending move to
        // the level screen must not fire once it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void dottedVersionsRankPartByPart() throws Exception {
        // The mutable PackageInfo lets the test set the installed versionName that the app reads.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Compared part by part, 1.10 is newer than 1.9 because 10 > 9, although as a decimal or
        // as a string 1.9 ranks higher; a dialog is expected.
        installed.versionName = "1.9";
        servePage("TEAMS QUIZ - CLUBS: 1.10");
        assertNull(waitForSplash(Robolectric.buildActivity(Splash.class).setup().get()));
        assertNotNull(ShadowDialog.getLatestDialog());
        // The server is stopped and the recorded dialog cleared, so the reversed case starts
        // fresh.
        stopServer();
        ShadowDialog.reset();

        // Reversed: the installed 1.10 is newer than the published 1.9, so an activity starts and
        // no dialog appears.
        installed.versionName = "1.10";
        servePage("TEAMS QUIZ - CLUBS: 1.9");
        assertNotNull(waitForSplash(Robolectric.buildActivity(Splash.class).setup().get()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sameVersionMissingPieceOrUnreachablePageOpenTheLevelScreen() throws Exception {
        // A socket is bound only to get a free port and then closed, so nothing listens at that
        // address and the connection is refused.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        String unreachable = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        // The cases are an equal version, a page with only a FLAGS entry and no CLUBS entry, and
        // null, which stands for the unreachable address.
        for (String description : new String[]{"TEAMS QUIZ - CLUBS: 1.0", "TEAMS QUIZ - FLAGS: 3.0", null}) {
            if (description != null) {
                servePage(description);
            } else {
                pointAt(unreachable);
            }
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            assertEquals(LevelActivity.class.getName(), waitForSplash(splash).getComponent().getClassName());
            assertNull(ShadowDialog.getLatestDialog());
            stopServer();
        }
    }
}
