/*
 * Checks the game-services side of the app under Robolectric: the sign-in and sign-out buttons on
 * the menu, level and logo screens, and what tapping achievements or ranking does before and after
 * sign-in. It also checks the scores and achievement steps pushed into the client's
 * leaderboardScores and achievementSteps maps. Each test starts signed out with both maps emptied
 * by the @Before method. Stored values such as my_score and the nb_stars counters are seeded
 * first, so that signing in has something to submit. The Play helper drives the screens by tapping
 * views and then letting the main looper run.
 */
package dalvavel.quiz.teamsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.BaseGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Runs before every test. Sign-in state and the two maps are reached through an unstarted
     * MainActivity. The later assertions read one activity's client after another activity signs
     * in, so clearing the maps here keeps one test's submissions out of the next.
     */
    @Before
    public void signOut() {
        // get() only constructs the activity without running its lifecycle, which is enough to
        // call signOut and getApiClient.
        BaseGameActivity any = Robolectric.buildActivity(MainActivity.class).get();
        any.signOut();
        any.getApiClient().leaderboardScores.clear();
        any.getApiClient().achievementSteps.clear();
    }

    @Test
    public void levelSignInSubmitsScoreAndStepsAndShowsFirstName() {
        // Seeds what sign-in must report: a score of 120, 5 stars overall stored as a string, and
        // per-country counts of 3 and 2. No German count is set, so the Germany achievement must
        // stay absent.
        Play.prefs().edit().putInt("my_score", 120).putString("nb_stars", "5")
                .putInt("nb_stars_english", 3).putInt("nb_stars_spanish", 2).commit();
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        // Signed out, the bar reads Guest and the sign-out button is hidden.
        assertEquals("Guest", Play.text(level, R.id.levelBarrePlayerName));
        assertEquals(View.GONE, level.findViewById(R.id.levelBarreSignOutBtn).getVisibility());

        Play.tap(level.findViewById(R.id.levelBarreSignInBtn));

        // After sign-in the name comes from the client (Local), and the sign-in and sign-out
        // buttons swap visibility.
        assertEquals("Local", Play.text(level, R.id.levelBarrePlayerName));
        assertEquals(View.VISIBLE, level.findViewById(R.id.levelBarreSignOutBtn).getVisibility());
        assertEquals(View.GONE, level.findViewById(R.id.levelBarreSignInBtn).getVisibility());
        GoogleApiClient client = level.getApiClient();
        // Sign-in submits the stored score to the ranking leaderboard. It sends each star count as
        // steps of one achievement: 5 total stars to soccer-teams expert, 3 English to England
        // beginner, and 2 Spanish to Spain intermediate.
        assertEquals(Long.valueOf(120), client.leaderboardScores.get(level.getString(R.string.leaderboard_ranking)));
        assertEquals(Integer.valueOf(5), client.achievementSteps.get(level.getString(R.string.achievement_soccer_teams__expert)));
        assertEquals(Integer.valueOf(3), client.achievementSteps.get(level.getString(R.string.achievement_england__beginner)));
        assertEquals(Integer.valueOf(2), client.achievementSteps.get(level.getString(R.string.achievement_spain__intermediate)));
        // With no stored German count, no entry is written for it at all.
        assertNull(client.achievementSteps.get(level.getString(R.string.achievement_germany__beginner)));

        // Emptying the leaderboard map and opening a fresh level screen shows that an existing
        // signed-in state resubmits the score on creation, with no second tap.
        client.leaderboardScores.clear();
        LevelActivity again = Robolectric.buildActivity(LevelActivity.class).setup().get();
        assertEquals("Local", Play.text(again, R.id.levelBarrePlayerName));
        assertEquals(Long.valueOf(120), client.leaderboardScores.get(level.getString(R.string.leaderboard_ranking)));
        assertEquals(View.GONE, again.findViewById(R.id.levelBarreSignInBtn).getVisibility());
    }

    @Test
    public void menuSignInAndSignOutSwapButtons() {
        // Uses setup() so the layout is inflated and the click listeners are attached.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup signIn = menu.findViewById(R.id.mainSignInBtn);
        ViewGroup signOut = menu.findViewById(R.id.mainSignOutBtn);
        // Each button is a ViewGroup whose first child carries its label; the sign-out one starts
        // hidden.
        assertEquals("Sign in", ((TextView) signIn.getChildAt(0)).getText().toString());
        assertEquals("Sign out", ((TextView) signOut.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, signOut.getVisibility());

        // One tap signs in and swaps the buttons; tapping sign-out reverses both.
        Play.tap(signIn);
        assertTrue(menu.isSignedIn());
        assertEquals(View.GONE, signIn.getVisibility());
        assertEquals(View.VISIBLE, signOut.getVisibility());

        Play.tap(signOut);
        assertFalse(menu.isSignedIn());
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, signOut.getVisibility());
    }

    @Test
    public void levelAchievementsAndRankingNeedSignIn() {
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        // The level bar's three ids are passed to the shared sequence below.
        checkGameScreens(level, R.id.levelBarreSignInBtn, R.id.levelBarreAchievementBtn, R.id.levelBarreRankingBtn);
    }

    @Test
    public void logoAchievementsAndRankingNeedSignIn() {
        // Opens logo 0 of level 0. The player name is read after the helper has signed in through
        // this screen's own button, so it reads Local.
        LogoActivity logo = Play.openLogo(0, 0);
        checkGameScreens(logo, R.id.logoBarreSignInBtn, R.id.logoBarreAchievementBtn, R.id.logoBarreRankingBtn);
        assertEquals("Local", Play.text(logo, R.id.logoBarrePlayerName));
    }

    /**
     * While signed out, each tap on achievements or ranking must raise its own not-available alert
     * and start nothing. After the screen's sign-in button is tapped, both taps must start
     * game-services activities for result with request code 5001. The ids are parameters so that
     * the same sequence serves the level and logo bars.
     */
    private static void checkGameScreens(Activity activity, int signInId, int achievementsId, int rankingId) {
        Play.tap(activity.findViewById(achievementsId));
        assertEquals(activity.getString(R.string.game_services_achievements_not_available_msg), latestMessage());
        Play.tap(activity.findViewById(rankingId));
        assertEquals(activity.getString(R.string.game_services_leaderboards_not_available_msg), latestMessage());
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivityForResult removes what it returns, so null here shows that neither
        // signed-out tap launched anything.
        assertNull(shadow.getNextStartedActivityForResult());

        Play.tap(activity.findViewById(signInId));
        Play.tap(activity.findViewById(achievementsId));
        ShadowActivity.IntentForResult achievements = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(5001, achievements.requestCode);
        Play.tap(activity.findViewById(rankingId));
        ShadowActivity.IntentForResult ranking = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", ranking.intent.getAction());
        // The ranking intent names its leaderboard with the same string resource that scores are
        // submitted to.
        assertEquals(activity.getString(R.string.leaderboard_ranking), ranking.intent.getStringExtra("leaderboard_id"));
        assertEquals(5001, ranking.requestCode);
    }

    /**
     * Reads the newest alert and then dismisses it, so the next call reports the dialog opened by
     * the next tap.
     */
    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void finishingALogoSignedInSubmitsNewScoreAndSteps() {
        // Starts from 100 points, 4 stars and 1 English star. Opening logo 1 of level 0 and
        // signing in submits these before the answer is given.
        Play.prefs().edit().putInt("my_score", 100).putString("nb_stars", "4").putInt("nb_stars_english", 1).commit();
        LogoActivity logo = Play.openLogo(0, 1);
        Play.tap(logo.findViewById(R.id.logoBarreSignInBtn));
        GoogleApiClient client = logo.getApiClient();
        assertEquals(Long.valueOf(100), client.leaderboardScores.get(logo.getString(R.string.leaderboard_ranking)));

        // Spelling the right name opens the next dialog, and its button records the win.
        Play.spell(logo, "CHELSEA");
        Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.nextLogoBtn));

        // This win adds 20 points (100 to 120), and the new score reaches the leaderboard without
        // another sign-in.
        assertEquals(120, Play.prefs().getInt("my_score", 0));
        assertEquals(Long.valueOf(120), client.leaderboardScores.get(logo.getString(R.string.leaderboard_ranking)));
        // Stars become 5 overall and 2 English. The same count goes to all three tiers of each
        // achievement family, not only the tier in reach.
        int[] england = {R.string.achievement_england__beginner, R.string.achievement_england__intermediate, R.string.achievement_england__expert};
        int[] all = {R.string.achievement_soccer_teams__beginner, R.string.achievement_soccer_teams__intermediate, R.string.achievement_soccer_teams__expert};
        for (int i = 0; i < 3; i++) {
            assertEquals(Integer.valueOf(2), client.achievementSteps.get(logo.getString(england[i])));
            assertEquals(Integer.valueOf(5), client.achievementSteps.get(logo.getString(all[i])));
        }
    }
}
