/*
 * Groups shared helpers: resizing views through their LayoutParams, playing an animation and then
 * running a click action, opening store and share intents, adding coins to the stored balance, and
 * checking the network. ApplyAnimation refreshes the cached screen metrics, starts the animation,
 * and when it ends runs the action named by whatTodo. Billing actions go to ManageInAppPurchases,
 * and the token list receives the cached metrics.
 */
package dalvavel.quiz.teamsquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appmediation.sdk.AMRewardedVideo;

class MyUtilities {

    /**
     * Filled by ApplyAnimation on each call and passed to tokensClick. If no window manager is
     * found, they keep the values from the previous call.
     */
    private static int screen_width;
    private static int screen_height;
    private static float screen_density;

    /**
     * -1 leaves a height or width unchanged; margins are set only when all four are given.
     * Example: (h/12, w/10, -1, -1, -1, -1) changes only the size.
     */
    static void ApplyLayoutParams(View view, String type, int height, int width, int stX, int stY, int edX, int edY) {
        if (type.equalsIgnoreCase(MyConstants.RelativeLP)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (height != -1) {layoutParams.height = height;}
            if (width != -1) {layoutParams.width = width;}
            if (stX != -1 && stY != -1 && edX != -1 && edY != -1) {layoutParams.setMargins(stX, stY, edX, edY);}
            view.setLayoutParams(layoutParams);
        }
        // A type string matches at most one of the two branches; any other tag changes nothing.
        if (type.equalsIgnoreCase(MyConstants.LinearLP)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (height != -1) {layoutParams.height = height;}
            if (width != -1) {layoutParams.width = width;}
            if (stX != -1 && stY != -1 && edX != -1 && edY != -1) {layoutParams.setMargins(stX, stY, edX, edY);}
            view.setLayoutParams(layoutParams);
        }
    }

    static void ApplyAnimation(final IInAppBillingService mService, final Activity myAct, View view, String anim_type, final String whatTodo, final Dialog dialog) {

        //container width and height
        WindowManager windowManager = (WindowManager) myAct.getSystemService(Context.WINDOW_SERVICE);
        // Screen size is read again on each call, so later actions get the current metrics.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = myAct.getResources().getDisplayMetrics();
            screen_width = ManageScreenSize.GetScreenWidth(display, displayMetrics);
            screen_height = ManageScreenSize.GetScreenHeight(display, displayMetrics);
            screen_density = ManageScreenSize.GetScreenDensity(displayMetrics);
        }

        //load animation
        Animation animation = null;
        // The checks are independent and at most one key matches; an unknown key leaves animation
        // null.
        if (anim_type.equalsIgnoreCase(MyConstants.anim_alpha)) {animation = AnimationUtils.loadAnimation(myAct.getApplicationContext(), R.anim.anim_alpha);}
        if (anim_type.equalsIgnoreCase(MyConstants.anim_scale)) {animation = AnimationUtils.loadAnimation(myAct.getApplicationContext(), R.anim.anim_scale);}
        if (anim_type.equalsIgnoreCase(MyConstants.anim_translate)) {animation = AnimationUtils.loadAnimation(myAct.getApplicationContext(), R.anim.anim_translate);}
        if (anim_type.equalsIgnoreCase(MyConstants.anim_rotation)) {animation = AnimationUtils.loadAnimation(myAct.getApplicationContext(), R.anim.anim_rotate);}
        if (anim_type.equalsIgnoreCase(MyConstants.anim_set)) {animation = AnimationUtils.loadAnimation(myAct.getApplicationContext(), R.anim.anim_set);}
        if (anim_type.equalsIgnoreCase(MyConstants.anim_fadeout)) {animation = AnimationUtils.loadAnimation(myAct.getApplicationContext(), R.anim.anim_fadeout);}
        if (anim_type.equalsIgnoreCase(MyConstants.anim_fadein)) {animation = AnimationUtils.loadAnimation(myAct.getApplicationContext(), R.anim.anim_fadein);}
        view.startAnimation(animation);

        //listener
        if (animation != null) {
            // Attached after startAnimation; the animation runs on later frames, so onAnimationEnd
            // still reaches this listener.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {

                    //premium confirmation
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_premium_item_ok)) {
                        // The confirmation path acts only when a dialog is given. It consumes
                        // first so that an earlier premium purchase doesn't block the new buy
                        // intent.
                        if (dialog != null) {
                            ManageInAppPurchases.consumeAllPurchase(mService, myAct);//consume previous purchases
                            ManageInAppPurchases.buyPremiumPack(mService, myAct);//begin buy process
                            dialog.cancel();//dismiss alert dialog that popup for confirmation
                        }
                    }

                    // Close action; it only cancels the dialog passed in.
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_item_close)) {
                        if (dialog != null) {
                            dialog.cancel();//dismiss alert dialog
                        }
                    }
                    //app back
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_previous)) {
                        // Goes back as if the back key were pressed, once the animation has
                        // finished.
                        myAct.onBackPressed();
                    }
                    //tokens
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_getCoins)) {
                        // Uses the metrics cached at the start of this call for the pack list
                        // layout.
                        ManageInAppPurchases.tokensClick(mService, myAct, screen_width, screen_height, screen_density);}
                    //premium
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_bePremium)) {
                        ManageInAppPurchases.consumeAllPurchase(mService, myAct);//consume previous purchases
                        ManageInAppPurchases.buyPremiumPack(mService, myAct);//begin buy process
                    }
                    //video
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_earnCoins)) {
                        // Checks the network before video readiness, so each failure shows its own
                        // toast.
                        if (isNetworkAvailable(myAct)) {
                            if (AMRewardedVideo.isReady()) {
                                AMRewardedVideo.show(myAct);//play video
                            } else {
                                Toast.makeText(myAct.getApplicationContext(), myAct.getString(R.string.global_toast_no_more_video_msg), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(myAct.getApplicationContext(), myAct.getString(R.string.game_services_verify_connexion_msg), Toast.LENGTH_LONG).show();}
                    }
                    //share
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_share)) {shareClick(myAct);}
                    //rate
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_rate)) {
                        // Tries the store app's market URI first and falls back to the web page if
                        // no activity handles it.
                        String appPackageName = myAct.getPackageName();
                        //open with Google Play
                        try {myAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));}
                        catch (ActivityNotFoundException anfe) {myAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));}}

                    // Each of these three keys opens a fixed package name in the store through
                    // openApplicationInStore.
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_first_app)) {
                        MyUtilities.openApplicationInStore(myAct, "com.worldmap.capitalsandflagsquiz");}
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_second_app)) {
                        MyUtilities.openApplicationInStore(myAct, "dalvavel.quiz.logoquiz");}
                    if(whatTodo.equalsIgnoreCase(MyConstants.click_third_app)) {
                        MyUtilities.openApplicationInStore(myAct, "dalvavel.quiz.flagsquiz");}
                }
            });
        }
    }

    //share click
    private static void shareClick(Activity act) {
        // Shares this app's web store link as plain text.
        final String shareBody = "http://play.google.com/store/apps/details?id="+act.getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        // A chooser lets the user pick the target app each time.
        act.startActivity(Intent.createChooser(i, act.getString(R.string.main_share_with_title)));
    }

    //open application in google play or store
    static void openApplicationInStore(Activity activity, String app_package_name) {
        // Tries the market URI, then the web URL, then shows a toast if both fail.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
        } catch (ActivityNotFoundException anfe) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package_name)));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(activity, R.string.game_services_verify_connexion_msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    //add nb of coins at your account
    static void updateScore (Activity act, int nb_coins_gained) {
        //TOKENS
        String current_nb_coins = (String) SharedPreferencesManagement.getSharedPref(act, "nb_coins", "0", SharedPreferencesManagement.stringType);
        // The balance is stored as a string under "nb_coins", with "0" as the default. A
        // non-numeric value makes parseInt throw NumberFormatException.
        int current_coins_nb_int = Integer.parseInt(current_nb_coins);
        // Example: a stored "500" with 10 gained is saved as "510". A negative argument lowers the
        // balance.
        current_coins_nb_int = current_coins_nb_int + nb_coins_gained;
        String nb_coins_tot_str = String.valueOf(current_coins_nb_int);
        SharedPreferencesManagement.saveSharedPref(act, "nb_coins", nb_coins_tot_str, "string");
    }

    //check for internet access
    private static boolean isNetworkAvailable(Activity act) {
        // Returns false when there is no connectivity service or no active network, and true only
        // when the active network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null)
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        //if activeNetworkInfo==null, there is no active network ==> no internet
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
