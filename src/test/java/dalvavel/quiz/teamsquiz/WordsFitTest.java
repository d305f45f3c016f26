/*
 * Builds several screens and dialogs with native graphics, so each TextView has a real measured
 * Layout, and walks every shown view. It collects a fault when a word is split across two lines or
 * when the text needs more height than its view has. The faults from all screens are joined and
 * compared with "", so a single failure lists every problem.
 */
package dalvavel.quiz.teamsquiz;

import static org.junit.Assert.assertEquals;

import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordsFitTest {

    /** Level screen, joker dialog, logo screen with its hints open, show-letter and remove-letters dialogs, next dialog. */
    @Test
    public void everyShownWordStandsWholeInsideItsView() {
        List<String> faults = new ArrayList<>();
        check(Robolectric.buildActivity(LevelActivity.class).setup().get().getWindow().getDecorView(), faults);
        Play.prefs().edit().putString("nb_coins", "500").commit();
        LogoActivity logo = Play.openLogo(0, 0);
        Play.tap(logo.findViewById(R.id.logoJokerBtn));
        check(ShadowDialog.getLatestDialog().getWindow().getDecorView(), faults);
        // OK closes the joker dialog, so the logo screen itself is checked next.
        Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogItemDownOkBtn));
        check(logo.getWindow().getDecorView(), faults);
        for (int hint : new int[] {R.id.logoShowLetterBtn, R.id.logoRemoveLettersBtn}) {
            Play.tap(logo.findViewById(hint));
            check(ShadowDialog.getLatestDialog().getWindow().getDecorView(), faults);
            // Each hint dialog is dismissed before the next hint button is tapped on the logo
            // screen.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Solving the logo opens the next dialog, which is checked last.
        Play.spell(logo, "MANCHESTERUNITED");
        check(ShadowDialog.getLatestDialog().getWindow().getDecorView(), faults);
        assertEquals("", String.join("\n", faults));
    }

    private static void check(View view, List<String> faults) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), faults);
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            TextView text = (TextView) view;
            Layout layout = text.getLayout();
            String name = "\"" + text.getText() + "\"";
            // For example, a layout 40 px high with 8 px of total padding above and 8 px below
            // needs 56 px; in a 50 px view this records "needs 56 px in 50".
            int needed = layout.getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom();
            for (int line = 1; line < layout.getLineCount(); line++) {
                int start = layout.getLineStart(line);
                // A line counts as a broken word when its first character and the last character
                // of the line before are both letters or digits, as in MANCHES / TER; a break
                // after a space is not counted.
                if (Character.isLetterOrDigit(text.getText().charAt(start - 1)) && Character.isLetterOrDigit(text.getText().charAt(start))) {
                    faults.add(name + " breaks a word");
                }
            }
            if (needed > text.getHeight()) {
                faults.add(name + " needs " + needed + " px in " + text.getHeight());
            }
        }
    }
}
