/*
 * Checks the coin shop and the premium purchase from the logo screen and the menu. Opening a shop
 * shows an alert of product rows. Tapping a row launches an IntentSender carrying a request code
 * and an sku extra. Only a later onActivityResult, most carrying INAPP_PURCHASE_DATA, credits
 * coins or premium. openMenu and Play.openLogo bind billing through StartApp.bindBilling first.
 * The last test opens both screens without it and expects a connection message instead of a shop.
 */
package dalvavel.quiz.teamsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Expected rows in list order, each as name and price joined by " - " the way texts builds
     * them. The logo screen's list adds a free row in front.
     */
    private static final List<String> PRODUCTS = Arrays.asList("320 coins - €0.99", "Premium pack - €2.99", "700 coins - €1.99",
            "1540 coins - €3.99", "2500 coins - €5.99", "3580 coins - €7.99", "4800 coins - €9.99");

    @Test
    public void coinCounterListsPricedProductsAndOnlyAPurchaseResultCreditsCoins() {
        LogoActivity logo = Play.openLogo(0, 0);
        Play.tap(logo.findViewById(R.id.logoBarreLayoutTokens));
        List<View> rows = rows();
        List<String> expected = new ArrayList<>(PRODUCTS);
        expected.add(0, "Free coins - Free");
        assertEquals(expected, texts(rows));

        // On the logo screen, 700 coins is row 3, one past the free row. The tap starts request
        // 1002 for sku 700tokens and leaves the balance at 500.
        Play.tap(rows.get(3));
        assertBuyStarted(logo, 1002, "700tokens");
        assertEquals("500", Play.text(logo, R.id.logoBarreTokensTxt));

        // A result with matching purchase data credits 700: 500 + 700 = 1200, on screen and in
        // preferences.
        shadowOf(logo).callOnActivityResult(1002, Activity.RESULT_OK, purchase("700tokens"));
        assertEquals("1200", Play.text(logo, R.id.logoBarreTokensTxt));
        assertEquals("1200", Play.prefs().getString("nb_coins", null));
    }

    @Test
    public void menuBuyCoinsListsPricedProductsAndOnlyAPurchaseResultCreditsCoins() {
        Play.prefs().edit().putString("nb_coins", "100").commit();
        MainActivity menu = openMenu(true);
        Play.tap(menu.findViewById(R.id.mainBuyCoinsTxt));
        List<View> rows = rows();
        assertEquals(PRODUCTS, texts(rows));

        // The menu list has no free row, so 700 coins is row 2. After the result, 100 + 700 = 800.
        Play.tap(rows.get(2));
        assertBuyStarted(menu, 1002, "700tokens");
        assertEquals("100", Play.prefs().getString("nb_coins", null));

        shadowOf(menu).callOnActivityResult(1002, Activity.RESULT_OK, purchase("700tokens"));
        assertEquals("800", Play.prefs().getString("nb_coins", null));
    }

    @Test
    public void premiumFromJokerDialogOr1002GivesCoinsStopsAdsAndFreesJoker() {
        LogoActivity logo = Play.openLogo(0, 0);
        // Without premium, the joker opens its confirm dialog, which also offers premium. That buy
        // uses request 1001 and sku premium_pack.
        Play.tap(logo.findViewById(R.id.logoJokerBtn));
        Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogItemTopPremiumBtn));
        assertBuyStarted(logo, 1001, "premium_pack");
        assertEquals("500", Play.text(logo, R.id.logoBarreTokensTxt));
        // A 1001 result with an empty intent is enough for premium: 500 coins become 1000, the
        // flags are set and the joker row opens.
        shadowOf(logo).callOnActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertPremium("1000");
        assertEquals(View.VISIBLE, logo.findViewById(R.id.logoLayoutJoker).getVisibility());
        assertEquals("1000", Play.text(logo, R.id.logoBarreTokensTxt));

        // Clears every preference, then reaches premium a second way, through a 1002 result
        // carrying premium_pack data, and ends at the same 1000.
        Play.prefs().edit().clear().commit();
        logo = Play.openLogo(0, 1);
        shadowOf(logo).callOnActivityResult(1002, Activity.RESULT_OK, purchase("premium_pack"));
        assertPremium("1000");
        // Once premium, the joker opens its row directly and costs nothing.
        Play.tap(logo.findViewById(R.id.logoJokerBtn));
        assertEquals(View.VISIBLE, logo.findViewById(R.id.logoLayoutJoker).getVisibility());
        assertEquals("1000", Play.text(logo, R.id.logoBarreTokensTxt));
    }

    @Test
    public void menuPremiumByEitherResultGivesCoinsStopsAdsAndDisablesEntry() {
        // The same menu purchase is completed once with each request code. Both must add 500 (100
        // to 600), set the flags, and relabel and disable the entry.
        for (int request : new int[] {1001, 1002}) {
            Play.prefs().edit().clear().putString("nb_coins", "100").commit();
            MainActivity menu = openMenu(true);
            TextView premium = menu.findViewById(R.id.mainBePremiumTxt);
            Play.tap(premium);
            assertBuyStarted(menu, 1001, "premium_pack");
            assertEquals("100", Play.prefs().getString("nb_coins", null));
            // option_premium_disabled stays false until the result arrives, so only a completed
            // purchase locks the entry.
            assertFalse(Play.prefs().getBoolean("option_premium_disabled", false));

            shadowOf(menu).callOnActivityResult(request, Activity.RESULT_OK, purchase("premium_pack"));
            assertPremium("600");
            assertEquals("You are premium. Thank you!", premium.getText().toString());
            assertFalse(premium.isClickable());
        }
    }

    @Test
    public void withoutBillingServiceBothShopsAskToCheckTheConnection() {
        // The logo screen is built with no intent and without binding billing, so tapping the coin
        // counter must show the connection toast and no shop.
        Play.resetPicasso();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Play.idle();
        Play.tap(logo.findViewById(R.id.logoBarreLayoutTokens));
        assertEquals(logo.getString(R.string.game_services_verify_connexion_msg), ShadowToast.getTextOfLatestToast());
        assertNoShop();

        // Toasts are reset, so the menu's message is read from its own tap.
        ShadowToast.reset();
        MainActivity menu = openMenu(false);
        Play.tap(menu.findViewById(R.id.mainBuyCoinsTxt));
        assertEquals(menu.getString(R.string.game_services_verify_connexion_msg), ShadowToast.getTextOfLatestToast());
        assertNoShop();
    }

    /**
     * Picasso is reset before each screen. Billing is bound only on request, which lets the
     * no-billing test reuse this helper.
     */
    private static MainActivity openMenu(boolean billing) {
        Play.resetPicasso();
        if (billing) {
            StartApp.bindBilling(RuntimeEnvironment.getApplication());
        }
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.idle();
        return menu;
    }

    /**
     * Passes when there is no alert at all or the newest one is not showing.
     */
    private static void assertNoShop() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    /**
     * Builds each row view straight from the shop's adapter, so rows can be read and clicked
     * without a laid-out list.
     */
    private static List<View> rows() {
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shop.isShowing());
        ListView list = shop.getListView();
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    private static List<String> texts(List<View> rows) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(R.id.listItemProductNameTxt)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.listItemProductPriceTxt)).getText());
        }
        return texts;
    }

    /**
     * Reads the last IntentSender launch, checks its request code, and unwraps its pending intent
     * to compare the sku extra.
     */
    private static void assertBuyStarted(Activity activity, int request, String sku) {
        ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(request, buy.requestCode);
        Intent intent = shadowOf(((RoboIntentSender) buy.intentSender).getPendingIntent()).getSavedIntent();
        assertEquals(sku, intent.getStringExtra("sku"));
    }

    /**
     * The result's INAPP_PURCHASE_DATA is JSON naming the product; the tests vary only productId.
     */
    private static Intent purchase(String sku) {
        return new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t\"}");
    }

    /**
     * Premium means the expected balance plus all three flags: stop_all_ads, free_premium_access
     * and option_premium_disabled.
     */
    private static void assertPremium(String coins) {
        assertEquals(coins, Play.prefs().getString("nb_coins", null));
        assertTrue(Play.prefs().getBoolean("stop_all_ads", false));
        assertTrue(Play.prefs().getBoolean("free_premium_access", false));
        assertTrue(Play.prefs().getBoolean("option_premium_disabled", false));
    }
}
