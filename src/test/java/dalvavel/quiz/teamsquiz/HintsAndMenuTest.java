/*
 * Exercises the paid hints on the logo screen and the menu navigation. openWithCoins seeds a coin
 * balance and opens logo 0 of level 0, whose answer is MANCHESTERUNITED, as the letters used below
 * show. Each hint is bought through Play.tapThenConfirm. The tests then compare the coin text on
 * screen, the stored nb_coins string, the name slots, the visible tiles and the per-logo
 * preference keys. The last two tests check which activity each navigation control starts, and the
 * share and rate intents.
 */
package dalvavel.quiz.teamsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HintsAndMenuTest {

    /**
     * Coins are stored as a string under nb_coins. commit writes synchronously, so the screen
     * reads the seeded balance when it is created.
     */
    private static LogoActivity openWithCoins(String coins) {
        Play.prefs().edit().putString("nb_coins", coins).commit();
        return Play.openLogo(0, 0);
    }

    private static String coins(Activity activity) {
        return Play.text(activity, R.id.logoBarreTokensTxt);
    }

    /**
     * Sorting both strings turns the comparison into one of letter counts, ignoring tile order.
     */
    private static String sorted(String letters) {
        char[] chars = letters.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    @Test
    public void jokerCosts20AndShowsTheHintButtons() {
        // 100 coins minus the joker's 20 leaves 80, both on screen and in preferences. The hint
        // row stays hidden until the joker is bought.
        LogoActivity logo = openWithCoins("100");
        assertFalse(logo.findViewById(R.id.logoLayoutJoker).isShown());

        Play.tapThenConfirm(logo, R.id.logoJokerBtn);

        assertEquals("80", coins(logo));
        assertEquals("80", Play.prefs().getString("nb_coins", null));
        assertTrue(logo.findViewById(R.id.logoShowLetterBtn).isShown());
        assertTrue(logo.findViewById(R.id.logoRemoveLettersBtn).isShown());
        // The joker button is disabled once bought, so it can't be paid for twice.
        assertFalse(logo.findViewById(R.id.logoJokerBtn).isEnabled());
    }

    @Test
    public void jokerIsFreeWithPremium() {
        // With the premium flag set, the joker opens no confirm dialog, so a plain tap is used and
        // the balance stays at 100.
        Play.prefs().edit().putBoolean("free_premium_access", true).commit();
        LogoActivity logo = openWithCoins("100");

        Play.tap(logo.findViewById(R.id.logoJokerBtn));

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("100", coins(logo));
        assertEquals("100", Play.prefs().getString("nb_coins", null));
        assertTrue(logo.findViewById(R.id.logoLayoutJoker).isShown());
        assertFalse(logo.findViewById(R.id.logoJokerBtn).isEnabled());
    }

    @Test
    public void showLetterCosts60AndPlacesTheNextLetterInOrange() {
        // 140 minus 20 for the joker leaves 120. Two show-letter hints at 60 each then take it to
        // 60 and to 0.
        LogoActivity logo = openWithCoins("140");
        Play.tapThenConfirm(logo, R.id.logoJokerBtn);
        // Fill MANCHESTER with the tile the app keeps for UNITED's N, so the next N must come from the other tile.
        String[] tileOf = Play.prefs().getString("lvl0logo1btnslogolandomlettersindex", "").split("-");
        // Positions 0 to 9 spell MANCHESTER, one tile per position. For position 2, the N, the
        // loop uses entry 11 of the stored list, which is the N of UNITED.
        for (int i = 0; i < 10; i++) {
            Play.tap(logo.findViewById(Play.TILES[Integer.parseInt(tileOf[i == 2 ? 11 : i])]));
        }

        // The first hint reveals the U at position 10. The second reveals the N at position 11,
        // whose recorded tile already sits in the third slot.
        Play.tapThenConfirm(logo, R.id.logoShowLetterBtn);
        assertEquals("60", coins(logo));
        Play.tapThenConfirm(logo, R.id.logoShowLetterBtn);

        assertEquals("0", coins(logo));
        assertEquals("0", Play.prefs().getString("nb_coins", null));
        assertEquals("MANCHESTERUN", Play.slots(logo));
        // logoLetter ids are 1-based, so logoLetter11 and logoLetter12 are positions 10 and 11.
        // Those two were revealed and turn orange; logoLetter10 was filled by a tap and keeps its
        // normal colour.
        int orange = logo.getColor(R.color.holo_orange_light);
        assertEquals(orange, ((Button) logo.findViewById(R.id.logoLetter11)).getCurrentTextColor());
        assertEquals(orange, ((Button) logo.findViewById(R.id.logoLetter12)).getCurrentTextColor());
        assertNotEquals(orange, ((Button) logo.findViewById(R.id.logoLetter10)).getCurrentTextColor());
        // No N tile remains visible, so the second reveal consumed the other N tile.
        assertFalse(Play.visibleTiles(logo).contains("N"));
        // The revealed positions are saved as a space-separated list under the per-level, per-logo
        // key, so they can be restored later.
        assertEquals("10 11", Play.prefs().getString("lvl0logo1list_letters_to_reveal", "").trim());
    }

    @Test
    public void removeLettersCosts90AndHidesEveryTileNotInTheName() {
        // 110 coins covers the joker (20) and remove-letters (90) exactly, ending at 0.
        LogoActivity logo = openWithCoins("110");
        Play.tapThenConfirm(logo, R.id.logoJokerBtn);
        // Strips every letter of the answer from the visible tiles and keeps the first letter
        // left, which is a decoy. Spelling M plus that decoy fills two slots.
        String extra = Play.visibleTiles(logo).replaceAll("[MANCHESTERUNITED]", "").substring(0, 1);
        Play.spell(logo, "M" + extra);

        // Removing letters hides every decoy tile and also takes the decoy back out of the second
        // slot. Only M stays placed, and the visible tiles are exactly the rest of the name.
        Play.tapThenConfirm(logo, R.id.logoRemoveLettersBtn);

        assertEquals("0", coins(logo));
        assertEquals("0", Play.prefs().getString("nb_coins", null));
        assertEquals("M", Play.slots(logo));
        assertEquals(sorted("ANCHESTERUNITED"), sorted(Play.visibleTiles(logo)));
        assertTrue(Play.prefs().getBoolean("lvl0logo1extralettersremoved", false));
        assertFalse(logo.findViewById(R.id.logoRemoveLettersBtn).isEnabled());
    }

    @Test
    public void tooFewCoinsOpenTheShopAndSpendNothing() {
        // 79 coins buys the joker, leaving 59. That is below both 60 for show-letter and 90 for
        // remove-letters, so each of those opens the shop instead.
        LogoActivity logo = openWithCoins("79");
        Play.tapThenConfirm(logo, R.id.logoJokerBtn);
        String tiles = Play.visibleTiles(logo);

        Play.tapThenConfirm(logo, R.id.logoShowLetterBtn);
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shop.isShowing());
        assertEquals(8, shop.getListView().getAdapter().getCount());
        shop.dismiss();
        Play.tapThenConfirm(logo, R.id.logoRemoveLettersBtn);
        // Comparing by identity shows that the second tap opened a new shop rather than leaving
        // the dismissed one.
        assertNotSame(shop, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Only the joker was charged. No slot was filled, no tile changed, and neither the reveal
        // list nor the removal flag was written.
        assertEquals("59", coins(logo));
        assertEquals("59", Play.prefs().getString("nb_coins", null));
        assertEquals("", Play.slots(logo));
        assertEquals(tiles, Play.visibleTiles(logo));
        assertEquals("", Play.prefs().getString("lvl0logo1list_letters_to_reveal", ""));
        assertFalse(Play.prefs().getBoolean("lvl0logo1extralettersremoved", false));
    }

    /**
     * Checks both that the named activity was started and that the source is finishing, so the
     * source screen closes as the new one opens.
     */
    private static void assertOpens(Class<? extends Activity> screen, Activity from) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void settingsOpensTheMenuAndBackLeadsToTheLevelScreen() {
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        Play.tap(level.findViewById(R.id.levelBarreSettingsLayout));
        assertOpens(MainActivity.class, level);

        // A fresh menu is built for each back check, because the previous one is already
        // finishing.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.tap(menu.findViewById(R.id.mainBarreBackBtn));
        assertOpens(LevelActivity.class, menu);

        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.onBackPressed();
        assertOpens(LevelActivity.class, menu);

        LogoActivity logo = Play.openLogo(0, 0);
        Play.tap(logo.findViewById(R.id.logoBarreBackBtn));
        assertOpens(LevelActivity.class, logo);
    }

    @Test
    public void shareSendsTheStoreLinkAndRateOpensTheStorePage() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Share opens a chooser wrapping a SEND intent whose text ends in the store details path
        // for this package.
        Play.tap(menu.findViewById(R.id.mainShareGameTxt));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=dalvavel.quiz.teamsquiz"));

        // Rate opens a market: URI for the same package directly, with no chooser.
        Play.tap(menu.findViewById(R.id.mainRateGameTxt));
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=dalvavel.quiz.teamsquiz"), rate.getData());
    }
}
