package dalvavel.quiz.teamsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void offlineSplashShowsNameVersionAndDotsThenOpensLevelScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertEquals("TEAMS QUIZ", ((TextView) splash.findViewById(R.id.splashGameNameTxt)).getText().toString());
        assertEquals("FOOTBALL CLUB LOGOS", ((TextView) splash.findViewById(R.id.splashGameSubTitleTxt)).getText().toString());
        assertEquals("V1.0", ((TextView) splash.findViewById(R.id.splashVersionNumberTxt)).getText().toString());
        TextView loading = splash.findViewById(R.id.splashLoadingMsgTxt);
        // The dots timer ticks once a real second and posts to the main thread.
        String before = loading.getText().toString();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.getText().toString().matches("Loading\\.{1,4}"));
        assertNotEquals(before, loading.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(LevelActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
