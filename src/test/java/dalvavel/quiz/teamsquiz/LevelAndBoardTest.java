/*
 * Covers the level screen and the letter board of a logo. The level screen shows each country's
 * solved count out of its total and the overall stars, and it opens LogoActivity at the saved
 * logo. On the board, tiles are tapped into slots. A full correct name opens the next dialog,
 * whose button saves progress and loads the next logo; a full wrong name opens nothing. Coins,
 * stars and progress are read back from default shared preferences through Play.prefs.
 */
package dalvavel.quiz.teamsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelAndBoardTest {

    @Test
    public void levelScreenShowsProgressAndOpensTheSavedLogo() {
        // Signs out through an unstarted activity, so the bar reads Guest.
        Robolectric.buildActivity(LevelActivity.class).get().signOut();
        // nb_logo_lvl2 is the saved logo index of the third country, Germany. apply updates the
        // in-memory preferences at once, which is all the activity reads.
        Play.prefs().edit().putString("nb_logo_lvl2", "5").putString("nb_stars", "7").apply();
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();

        // With no stored balance the screen writes a starting 500 coins. The end of the test
        // checks that an existing balance of 42 is kept rather than reset.
        assertEquals("500", Play.prefs().getString("nb_coins", null));
        // Each button shows the country, a newline, then solved/total: England 0 of 39, Germany 5
        // of 23. The star total is 230.
        assertEquals("England\n0/39", Play.text(level, R.id.btn_lvl1));
        assertEquals("Germany\n5/23", Play.text(level, R.id.btn_lvl3));
        assertEquals("7/230", Play.text(level, R.id.levelBarreStarsNbTotal));
        assertEquals("Guest", Play.text(level, R.id.levelBarrePlayerName));

        Play.tap(level.findViewById(R.id.btn_lvl3));
        Intent started = shadowOf(level).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), started.getComponent().getClassName());
        // Level and logo are passed as string extras, with the level zero-based: the third button
        // sends "2".
        assertEquals("2", started.getStringExtra("current_level"));
        assertEquals("5", started.getStringExtra("current_logo"));

        Play.prefs().edit().putString("nb_coins", "42").apply();
        Robolectric.buildActivity(LevelActivity.class).setup();
        assertEquals("42", Play.prefs().getString("nb_coins", null));
    }

    @Test
    public void rightNameOpensNextDialogAndNextSavesProgressAndShowsNextLogo() {
        LogoActivity logo = Play.openLogo(0, 0);
        // 16 visible slots, one per letter of MANCHESTERUNITED.
        assertEquals(16, visibleSlots(logo));
        Play.spell(logo, "MANCHESTERUNITED");

        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        assertEquals("Manchester United\nFootball Club", ((TextView) next.findViewById(R.id.nextNameTxt)).getText().toString());
        // The dialog shows the club name on two lines and a reward of 10, which its button adds:
        // 500 + 10 = 510.
        assertEquals("10", ((TextView) next.findViewById(R.id.nextCoinsTxt)).getText().toString());
        Play.tap(next.findViewById(R.id.nextLogoBtn));

        assertFalse(next.isShowing());
        assertEquals("510", Play.prefs().getString("nb_coins", null));
        assertEquals("510", Play.text(logo, R.id.logoBarreTokensTxt));
        // After the win there is one star overall (a string) and one for England (an int). The
        // score is 10, and nb_logo_lvl0 moves from logo 0 to logo 1.
        assertEquals("1", Play.prefs().getString("nb_stars", null));
        assertEquals(1, Play.prefs().getInt("nb_stars_english", 0));
        assertEquals(10, Play.prefs().getInt("my_score", 0));
        assertEquals("1", Play.prefs().getString("nb_logo_lvl0", null));
        // The board resizes to the 7 empty slots of CHELSEA, and that name can then be spelled.
        assertEquals(7, visibleSlots(logo));
        assertEquals("", Play.slots(logo));
        Play.spell(logo, "CHELSEA");
        assertEquals("CHELSEA", Play.slots(logo));
    }

    @Test
    public void wrongNameOpensNoDialogAndFilledSlotsGiveTheirLettersBack() {
        LogoActivity logo = Play.openLogo(0, 0);
        // Spells all but the final D. The loop keeps the last visible tile that isn't D, so the
        // name ends with a wrong letter.
        Play.spell(logo, "MANCHESTERUNITE");
        Button wrong = null;
        for (int id : Play.TILES) {
            Button tile = logo.findViewById(id);
            if (tile.getVisibility() == View.VISIBLE && !tile.getText().toString().equals("D")) {
                wrong = tile;
            }
        }
        // The sixteenth slot is filled and no dialog opens.
        Play.tap(wrong);
        assertEquals("MANCHESTERUNITE" + wrong.getText(), Play.slots(logo));
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping a filled slot empties it and shows its tile again. This is done first for the
        // wrong last letter, then for the M in slot 1, which leaves exactly one M tile visible.
        Play.tap(logo.findViewById(R.id.logoLetter16));
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertEquals("", Play.text(logo, R.id.logoLetter16));
        Play.tap(logo.findViewById(R.id.logoLetter1));
        assertEquals("", Play.text(logo, R.id.logoLetter1));
        assertEquals(1, Play.visibleTiles(logo).replaceAll("[^M]", "").length());

        // Putting back M and then D completes the right name and opens the next dialog.
        Play.spell(logo, "MD");
        assertEquals("MANCHESTERUNITED", Play.slots(logo));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void comingBackToALevelShowsTheSameTilesAndRevealedLetters() {
        LogoActivity first = Play.openLogo(0, 0);
        // One show-letter hint at 60 reveals the M, so the 500 start drops to 440.
        Play.tapThenConfirm(first, R.id.logoShowLetterBtn);
        assertEquals("M", Play.slots(first));
        // Snapshot of every tile's letter and visibility before leaving the screen.
        List<String> tiles = tiles(first);

        Play.tap(first.findViewById(R.id.logoBarreBackBtn));
        assertEquals(LevelActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Reopening the same logo must restore the same tiles, keep the revealed M in a disabled
        // slot, and keep the balance at 440.
        LogoActivity again = Play.openLogo(0, 0);

        assertEquals(tiles, tiles(again));
        assertEquals("M", Play.slots(again));
        assertFalse(again.findViewById(R.id.logoLetter1).isEnabled());
        assertEquals("440", Play.text(again, R.id.logoBarreTokensTxt));
    }

    @Test
    public void afterTheLastLogoOfALevelItsTrophyShows() throws Exception {
        // Logo 22 is the last of Germany's 23, since indexes run 0 to 22. After it the saved count
        // becomes 23, and the board hides the name, the tiles and the joker row.
        LogoActivity logo = Play.openLogo(2, 22);
        Play.spell(logo, "LEIPZIG");
        Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.nextLogoBtn));

        assertEquals("23", Play.prefs().getString("nb_logo_lvl2", null));
        assertEquals(View.GONE, logo.findViewById(R.id.logoLayoutName1).getVisibility());
        assertFalse(logo.findViewById(R.id.logoLayoutRandomLetters).isShown());
        assertFalse(logo.findViewById(R.id.logoLayoutJoker).isShown());
        assertEquals("", Play.slots(logo));
        ImageView image = logo.findViewById(R.id.logoLogoImg);
        // Picasso loads the trophy off the main thread. Each round therefore sleeps briefly in
        // real time for the decode, then advances the main looper, and gives up after 200 rounds.
        for (int i = 0; i < 200 && !shows(image, R.drawable.level_trophy_3); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(shows(image, R.drawable.level_trophy_3));
    }

    /** Picasso shows a resized copy of the bitmap decoded from the resource. */
    private static boolean shows(ImageView image, int drawable) {
        // Nothing counts until a bitmap drawable is set, so the polling loop keeps waiting.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap resized = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Robolectric records which bitmap a scaled copy came from, and which resource a decoded
        // bitmap came from. Two hops lead back to the drawable id.
        Bitmap decoded = shadowOf(resized).getCreatedFromBitmap();
        return decoded != null && shadowOf(decoded).getCreatedFromResId() == drawable;
    }

    /**
     * Counts only VISIBLE slots, whereas Play.slots skips only GONE ones, so the two can differ
     * for an INVISIBLE slot.
     */
    private static int visibleSlots(LogoActivity logo) {
        int n = 0;
        for (int id : Play.SLOTS) {
            n += logo.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /**
     * Records each tile's letter and marks the hidden ones, so a restored board must match both
     * letters and visibility, in tile order.
     */
    private static List<String> tiles(LogoActivity logo) {
        List<String> tiles = new ArrayList<>();
        for (int id : Play.TILES) {
            Button tile = logo.findViewById(id);
            tiles.add(tile.getText() + (tile.getVisibility() == View.VISIBLE ? "" : "-hidden"));
        }
        return tiles;
    }
}
