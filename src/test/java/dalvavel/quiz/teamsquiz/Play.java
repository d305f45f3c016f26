package dalvavel.quiz.teamsquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: plays the app as a player would, through its own screens. */
class Play {
    static final int[] TILES = {R.id.randomLetter1, R.id.randomLetter2, R.id.randomLetter3, R.id.randomLetter4, R.id.randomLetter5,
            R.id.randomLetter6, R.id.randomLetter7, R.id.randomLetter11, R.id.randomLetter12, R.id.randomLetter13, R.id.randomLetter14,
            R.id.randomLetter15, R.id.randomLetter16, R.id.randomLetter17, R.id.randomLetter21, R.id.randomLetter22, R.id.randomLetter23,
            R.id.randomLetter24, R.id.randomLetter25, R.id.randomLetter26, R.id.randomLetter27};
    static final int[] SLOTS = {R.id.logoLetter1, R.id.logoLetter2, R.id.logoLetter3, R.id.logoLetter4, R.id.logoLetter5,
            R.id.logoLetter6, R.id.logoLetter7, R.id.logoLetter8, R.id.logoLetter9, R.id.logoLetter10, R.id.logoLetter11,
            R.id.logoLetter12, R.id.logoLetter13, R.id.logoLetter14, R.id.logoLetter15, R.id.logoLetter16, R.id.logoLetter17,
            R.id.logoLetter18, R.id.logoLetter19, R.id.logoLetter20};

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Lets the clock run long enough for the click animations to end. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Picasso keeps one instance per process, tied to the first test's application: drop it. */
    static void resetPicasso() {
        try {
            java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a button, then the OK of the confirm dialog it opens. */
    static void tapThenConfirm(Activity activity, int button) {
        tap(activity.findViewById(button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogItemDownOkBtn));
    }

    /** Opens a level at a logo as the level screen does, with the billing stand-in bound. */
    static LogoActivity openLogo(int level, int logo) {
        resetPicasso();
        StartApp.bindBilling(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class)
                .putExtra("current_level", String.valueOf(level)).putExtra("current_logo", String.valueOf(logo));
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps, for each letter of the word, a visible tile that shows it. */
    static void spell(Activity activity, String word) {
        for (char letter : word.toCharArray()) {
            for (int id : TILES) {
                Button tile = activity.findViewById(id);
                if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals(String.valueOf(letter))) {
                    tap(tile);
                    break;
                }
            }
        }
    }

    /** The texts of the visible name slots, in order. */
    static String slots(Activity activity) {
        StringBuilder name = new StringBuilder();
        for (int id : SLOTS) {
            Button slot = activity.findViewById(id);
            if (slot.getVisibility() != View.GONE) {
                name.append(slot.getText());
            }
        }
        return name.toString();
    }

    /** The letters of the visible tiles, in tile order. */
    static String visibleTiles(Activity activity) {
        StringBuilder letters = new StringBuilder();
        for (int id : TILES) {
            Button tile = activity.findViewById(id);
            if (tile.getVisibility() == View.VISIBLE) {
                letters.append(tile.getText());
            }
        }
        return letters.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
