/*
 * Tests rewarded videos, coin rewards and ad banners through the Play helpers and the ad SDK
 * classes the app calls. The tests read results right after each tap, which relies on the reward
 * callbacks arriving within that tap; the AMRewardedVideo in stubs calls them at once. Each test
 * starts with 500 coins, so spending or earning shows as a change in both the stored "nb_coins"
 * string and the coin bar. The earned helper checks a free-coins reward in the same way wherever
 * it comes from.
 */
package dalvavel.quiz.teamsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoRewardTest {

    @Before
    public void setUp() {
        // apply updates the in-memory preferences at once, so the activities built afterwards see
        // 500.
        Play.prefs().edit().putString("nb_coins", "500").apply();
    }

    @Test
    public void jokerLetterAndRemoveVideosHelpWithoutSpendingCoins() {
        // The test treats this logo's answer as MANCHESTERUNITED; its saved state uses keys
        // prefixed "lvl0logo1".
        LogoActivity activity = Play.openLogo(0, 0);
        Play.tap(activity.findViewById(R.id.logoJokerBtn));
        Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogItemTopVideoBtn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logoLayoutJoker).getVisibility());
        assertFalse(activity.findViewById(R.id.logoJokerBtn).isEnabled());
        assertTrue(Play.prefs().getBoolean("lvl0logo1showjokerbuttons", false));

        Play.tap(activity.findViewById(R.id.logoShowLetterBtn));
        Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogItemTopVideoBtn));
        // The first letter, M, is revealed; its index is stored as "0 ", which suggests a list
        // separated by spaces.
        assertEquals("M", Play.slots(activity));
        assertFalse(activity.findViewById(R.id.logoLetter1).isEnabled());
        assertEquals("0 ", Play.prefs().getString("lvl0logo1list_letters_to_reveal", ""));

        Play.tap(activity.findViewById(R.id.logoRemoveLettersBtn));
        Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogItemTopVideoBtn));
        String tiles = Play.visibleTiles(activity);
        // After removal 15 tiles remain, each one a letter of the answer.
        assertEquals(15, tiles.length());
        assertTrue(tiles.matches("[MANCHESTERUNITED]+"));
        assertTrue(Play.prefs().getBoolean("lvl0logo1extralettersremoved", false));

        // Both the bar and the stored value stay at 500, showing that each video replaced a coin
        // cost.
        assertEquals("500", Play.text(activity, R.id.logoBarreTokensTxt));
        assertEquals("500", Play.prefs().getString("nb_coins", ""));
    }

    @Test
    public void doubleCoinsVideoMakesNextAdd20() {
        LogoActivity activity = Play.openLogo(0, 1);
        Play.spell(activity, "CHELSEA");
        Dialog next = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) next.findViewById(R.id.nextCoinsTxt)).getText().toString());
        Play.tap(next.findViewById(R.id.nextDoubleCoinsVideoBtn));
        // The video doubles the shown reward from 10 to 20, and moving on adds it: 500 + 20 = 520.
        assertEquals("20", ((TextView) next.findViewById(R.id.nextCoinsTxt)).getText().toString());
        Play.tap(next.findViewById(R.id.nextLogoBtn));
        assertEquals("520", Play.prefs().getString("nb_coins", ""));
        assertEquals("520", Play.text(activity, R.id.logoBarreTokensTxt));
    }

    @Test
    public void freeCoinsVideoFromShopAndMenuAdds10To19WithDialog() {
        LogoActivity activity = Play.openLogo(0, 0);
        Play.tap(activity.findViewById(R.id.logoBarreLayoutTokens));
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = shop.getListView();
        // The test treats the first row of the shop list as the free-coins video.
        Play.tap(list.getChildAt(0));
        int won = earned(500);
        Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogItemDownOkBtn));
        assertEquals(String.valueOf(500 + won), Play.text(activity, R.id.logoBarreTokensTxt));

        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.tap(menu.findViewById(R.id.mainEarnCoinsTxt));
        // The menu's earn-coins entry gives a second reward on top of 500 + won.
        earned(500 + won);
    }

    private static int earned(int before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int won = Integer.parseInt(((TextView) dialog.findViewById(R.id.dialogItemTopTokensTxt)).getText().toString());
        // A reward in the range 10 to 19 counts; for example 14 turns "500" into "514".
        assertTrue(won >= 10 && won <= 19);
        assertEquals(String.valueOf(before + won), Play.prefs().getString("nb_coins", ""));
        return won;
    }

    @Test
    public void bannerShowsOnLevelScreenAndMenuUnlessAdsStopped() {
        assertTrue(hasBanner(Robolectric.buildActivity(LevelActivity.class).setup().get()));
        assertTrue(hasBanner(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // Only activities built after this flag is set are expected to skip the banner.
        Play.prefs().edit().putBoolean("stop_all_ads", true).apply();
        assertFalse(hasBanner(Robolectric.buildActivity(LevelActivity.class).setup().get()));
        assertFalse(hasBanner(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    private static boolean hasBanner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // A banner is recognized as a direct child of the content frame whose text is "Ad".
            if (child instanceof TextView && ((TextView) child).getText().toString().equals("Ad")) {
                return true;
            }
        }
        return false;
    }
}
