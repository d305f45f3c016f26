/*
 * Main menu screen built on BaseGameActivity. It shows game-services sign-in and sign-out buttons,
 * binds the in-app billing service, and sizes a title bar and a column of menu entries from the
 * screen dimensions. Each entry's click goes through MyUtilities.ApplyAnimation, together with the
 * possibly still null billing service and an action string. Purchase results are turned into coins
 * and flags stored in shared preferences. Every resume with a network starts the ad SDK and a
 * rewarded-video listener that grants 10 to 19 coins and shows a confirmation dialog sized from
 * the dimensions measured in onCreate.
 */
package dalvavel.quiz.teamsquiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.appmediation.sdk.AMBanner;
import com.appmediation.sdk.AMRewardedVideo;
import com.appmediation.sdk.AMSDK;
import com.appmediation.sdk.listeners.AMRewardedListener;
import com.appmediation.sdk.models.AMError;
import com.google.android.gms.common.SignInButton;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseGameActivity  {

    /**** Screen items ****/
    private int screen_width, screen_height;
    /**
     * Pixel dimensions and density are measured once in onCreate and reused later by the reward
     * dialog; they stay zero if no WindowManager was returned.
     */
    private float screen_density;
    /**
     * Only one of these two buttons is visible at a time; onCreate, the sign-out click handler and
     * onSignInSucceeded swap them.
     */
    SignInButton mainSignInBtn, mainSignOutBtn;
    /**** ____________ ****/

    IInAppBillingService mService;
    /**
     * Mirrors the "stop_all_ads" preference and is reread on each resume, so a purchase saved in
     * onActivityResult hides the banner from the next resume on.
     */
    boolean stopAds = false;

    /**
     * Binding is asynchronous, so mService is null until onServiceConnected runs and becomes null
     * again if the service disconnects.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    public void onDestroy() {
        // The explicit collection requests run before unbinding, and any exception they raise is
        // only printed.
        try {
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unbinding is skipped when mService is null, which covers both a connection that never
        // reported and one that already disconnected.
        if (mService != null) unbindService(mServiceConn);
        super.onDestroy();
    }


    /** Network Available */
    private boolean isNetworkAvailable() {
        // Reports true only when an active network exists and is connected; a missing
        // ConnectivityManager counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null)
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** onCreate Method ! */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The whole setup runs in one try block, so an exception at any step leaves the remaining
        // views unsized and without listeners, and only the stack trace is printed.
        try {
            stopAds = (boolean) SharedPreferencesManagement.getSharedPref(MainActivity.this, "stop_all_ads", false, SharedPreferencesManagement.booleanType);

            // Set after super.onCreate and before onStart, where the helper connects
            // automatically; automatic sign-in is limited to a single attempt.
            mHelper.setMaxAutoSignInAttempts(1);
            mHelper.setConnectOnStart(true);

            mainSignInBtn = (SignInButton) findViewById(R.id.mainSignInBtn);
            mainSignOutBtn = (SignInButton) findViewById(R.id.mainSignOutBtn);
            setGooglePlusButtonText(mainSignOutBtn, getString(R.string.game_services_sign_out_btn));
            setGooglePlusButtonText(mainSignInBtn, getString(R.string.common_signin_button_text));

            // At creation the helper has usually not connected yet, so the sign-in button normally
            // shows first and onSignInSucceeded swaps the buttons later.
            if (isSignedIn()) {
                mainSignInBtn.setVisibility(View.GONE);
                mainSignOutBtn.setVisibility(View.VISIBLE);
            } else {
                mainSignInBtn.setVisibility(View.VISIBLE);
                mainSignOutBtn.setVisibility(View.GONE);
            }

            // Set the listener
            findViewById(R.id.mainSignInBtn).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    beginUserInitiatedSignIn();
                }
            });

            // Set the listener
            findViewById(R.id.mainSignOutBtn).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    signOut();
                    // Counting the sign-out as a cancellation uses up the single automatic attempt
                    // allowed above, so the helper does not sign the user back in on its own.
                    mHelper.incrementSignInCancellations();
                    mainSignInBtn.setVisibility(View.VISIBLE);
                    mainSignOutBtn.setVisibility(View.GONE);
                }
            });


            // The package is set to make the intent explicit, which bindService requires on newer
            // Android versions; the binder arrives later through mServiceConn.
            Intent serviceIntent =
                    new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

            // Get the screen dimensions
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                screen_width = ManageScreenSize.GetScreenWidth(display, displayMetrics);
                screen_height = ManageScreenSize.GetScreenHeight(display, displayMetrics);
                screen_density = ManageScreenSize.GetScreenDensity(displayMetrics);
            }

            /** LAYOUT BARRE */
            // Modify layout dimensions
            RelativeLayout barreLayout = (RelativeLayout) findViewById(R.id.mainLayoutBarre);
            barreLayout.setBackgroundResource(R.color.app_color);
            // The bar takes one tenth of the screen height; for a 1920-pixel-high screen that is
            // 192 pixels.
            MyUtilities.ApplyLayoutParams(barreLayout, "LLP", screen_height / 10, -1, 0, 0, 0, 0);

            TextView barreTitleTxt = (TextView) findViewById(R.id.mainBarreTitleTxt);
            // Integer division happens first and the float division by density follows: width 1080
            // at density 3.0 gives 1080 / 17 = 63, then 63 / 3.0 = 21.0 sp.
            barreTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, screen_width / 17 / screen_density);
            MyUtilities.ApplyLayoutParams(barreTitleTxt, "RLP", screen_height / 10, (screen_width / 2)-(screen_height / 20), 0, 0, 0, 0);

            TextView barreBackBtn = (TextView) findViewById(R.id.mainBarreBackBtn);
            MyUtilities.ApplyLayoutParams(barreBackBtn, "RLP", screen_width / 9, screen_width / 9, (screen_width / 20), 0, 0, 0);
            barreBackBtn.setBackgroundResource(R.drawable.previous_white);
            barreBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mService may still be null here if the billing connection has not completed;
                    // the action string tells MyUtilities which behaviour to run after the
                    // animation.
                    MyUtilities.ApplyAnimation(mService, MainActivity.this, v, "anim_translate", "click_previous", null);
                }
            });


            TextView buyCoinsTxt = (TextView) findViewById(R.id.mainBuyCoinsTxt);
            buyCoinsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, screen_width / 24 / screen_density);
            MyUtilities.ApplyLayoutParams(buyCoinsTxt, "LLP", screen_height / 9, -1, 0, (screen_height / 200), 0, 0);
            buyCoinsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtilities.ApplyAnimation(mService, MainActivity.this, v, "anim_alpha", "click_getCoins", null);
                }
            });

            TextView bePremiumTxt = (TextView) findViewById(R.id.mainBePremiumTxt);
            // Once premium has been granted, onActivityResult sets this flag, and the premium
            // entry is hidden on later launches.
            boolean noPremium = (boolean) SharedPreferencesManagement.getSharedPref(MainActivity.this, "option_premium_disabled", false, SharedPreferencesManagement.booleanType);
            if (noPremium) {
                bePremiumTxt.setClickable(false);
                bePremiumTxt.setVisibility(View.GONE);
            }
            // Sizing and the click listener are applied even when the entry is hidden, so it is
            // fully configured if it is shown again.
            bePremiumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, screen_width / 24 / screen_density);
            MyUtilities.ApplyLayoutParams(bePremiumTxt, "LLP", screen_height / 9, -1, 0, 0, 0, 0);
            bePremiumTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtilities.ApplyAnimation(mService, MainActivity.this, v, "anim_alpha", "click_bePremium", null);
                }
            });


            TextView earnCoinsTxt = (TextView) findViewById(R.id.mainEarnCoinsTxt);
            earnCoinsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, screen_width / 24 / screen_density);
            MyUtilities.ApplyLayoutParams(earnCoinsTxt, "LLP", screen_height / 9, -1, 0, 0, 0, 0);
            earnCoinsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtilities.ApplyAnimation(mService, MainActivity.this, v, "anim_alpha", "click_earnCoins", null);
                }
            });

            TextView shareGameTxt = (TextView) findViewById(R.id.mainShareGameTxt);
            shareGameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, screen_width / 24 / screen_density);
            MyUtilities.ApplyLayoutParams(shareGameTxt, "LLP", screen_height / 9, -1, 0, 0, 0, 0);
            shareGameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtilities.ApplyAnimation(mService, MainActivity.this, v, "anim_alpha", "click_share", null);
                }
            });

            TextView rateGameTxt = (TextView) findViewById(R.id.mainRateGameTxt);
            rateGameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, screen_width / 24 / screen_density);
            MyUtilities.ApplyLayoutParams(rateGameTxt, "LLP", screen_height / 9, -1, 0, 0, 0, 0);
            rateGameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtilities.ApplyAnimation(mService, MainActivity.this, v, "anim_alpha", "click_rate", null);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back opens LevelActivity and finishes this activity instead of returning to whatever was
     * below it in the stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), LevelActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The lifecycle overrides below only delegate, so BaseGameActivity keeps its own handling,
     * such as connecting the helper in onStart.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult is delivered before onResume, so a purchase saved there is already
        // visible in this read.
        stopAds = (boolean) SharedPreferencesManagement.getSharedPref(MainActivity.this, "stop_all_ads", false, SharedPreferencesManagement.booleanType);
        // Without a network neither the ad SDK nor the rewarded listener is set up for this
        // resume; when online, both are set up again on every resume.
        if (isNetworkAvailable()) {
            AMSDK.init(MainActivity.this, "YOUR_APPMEDIATION_APP_KEY");
            setNewRewardedListener();

            if (!stopAds) AMBanner.show(MainActivity.this, Gravity.BOTTOM);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1001, a successful result grants 500 coins, sets the three purchase
        // flags and replaces the premium label with a congratulation message.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                updateScore(500);
                SharedPreferencesManagement.saveSharedPref(MainActivity.this, "stop_all_ads", true, "boolean");
                SharedPreferencesManagement.saveSharedPref(MainActivity.this, "free_premium_access", true, "boolean");
                SharedPreferencesManagement.saveSharedPref(MainActivity.this, "option_premium_disabled", true, "boolean");
                TextView bePremiumTxt = (TextView) findViewById(R.id.mainBePremiumTxt);
                bePremiumTxt.setClickable(false);
                bePremiumTxt.setText(getString(R.string.inapp_premium_congrats_msg));
            }
        }
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Request code 1002 reads the purchase JSON from the result; only the
                    // productId field decides what is granted.
                    String pData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    if (pData != null) {
                        JSONObject pObj = new JSONObject(pData);
                        String productId = pObj.getString("productId");
                        // The premium product, matched without regard to case, grants exactly what
                        // request code 1001 grants.
                        if (productId.equalsIgnoreCase("premium_pack")) {
                            updateScore(500);
                            SharedPreferencesManagement.saveSharedPref(MainActivity.this, "stop_all_ads", true, "boolean");
                            SharedPreferencesManagement.saveSharedPref(MainActivity.this, "free_premium_access", true, "boolean");
                            SharedPreferencesManagement.saveSharedPref(MainActivity.this, "option_premium_disabled", true, "boolean");
                            TextView bePremiumTxt = (TextView) findViewById(R.id.mainBePremiumTxt);
                            bePremiumTxt.setClickable(false);
                            bePremiumTxt.setText(getString(R.string.inapp_premium_congrats_msg));
                        } else {
                            // The coin count is stored as a string with a default of "0" and
                            // parsed before adding.
                            String currentTokens = (String) SharedPreferencesManagement.getSharedPref(MainActivity.this, "nb_coins", "0", SharedPreferencesManagement.stringType);
                            // The coin amount is the prefix of the product id before "tokens": for
                            // "100tokens", indexOf returns 3, the substring is "100", and 100
                            // coins are added.
                            int rewardTokens = Integer.parseInt(productId.substring(0, productId.indexOf("tokens")));
                            SharedPreferencesManagement.saveSharedPref(MainActivity.this, "nb_coins", Integer.toString(Integer.parseInt(currentTokens) + rewardTokens), "string");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every result is also forwarded to the games helper, whatever its code, so it can finish
        // its own sign-in flows.
        mHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the coin string, adds the amount and saves the sum back as a string; for example, a
     * stored "120" plus 500 is saved as "620". A negative amount subtracts.
     */
    public void updateScore(int amount) {
        String currentTokens = (String) SharedPreferencesManagement.getSharedPref(MainActivity.this, "nb_coins", "0", SharedPreferencesManagement.stringType);
        int newCoins = Integer.parseInt(currentTokens) + amount;
        SharedPreferencesManagement.saveSharedPref(MainActivity.this, "nb_coins", String.valueOf(newCoins), "string");
    }

    /**
     * Called by the helper after a successful connection, including the automatic one started in
     * onStart.
     */
    @Override
    public void onSignInSucceeded() {
        mainSignOutBtn.setVisibility(View.VISIBLE);
        mainSignInBtn.setVisibility(View.GONE);
    }

    /**
     * A failed sign-in changes nothing, so whichever button was visible stays visible.
     */
    @Override
    public void onSignInFailed() {}

    /**
     * Only the first TextView child receives the text; if the button has no TextView child, it is
     * left unchanged.
     */
    protected void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }

    private void setNewRewardedListener() {
        // Each call replaces the listener, so repeated resumes keep a single active listener; only
        // onCompleted acts, and the other callbacks ignore their events.
        AMRewardedVideo.setListener(new AMRewardedListener() {
            @Override
            public void onLoaded(String service, String network) {}

            @Override
            public void onFailed(AMError error) {}

            @Override
            public void onClosed() {}

            @Override
            public void onClicked() {}

            @Override
            public void onCompleted(String service, String network) {
                Random r = new Random();
                // nextInt(10) returns 0 to 9, so the reward is 10 to 19 coins, and it is saved
                // before the dialog is shown.
                final int nbTokensEarnReward = r.nextInt(10) + 10;
                MyUtilities.updateScore(MainActivity.this, nbTokensEarnReward);
                // View work is posted to the main thread with runOnUiThread, whatever thread
                // delivers the callback; the reward is final so the Runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new Dialog(MainActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        // Touches outside the dialog do not dismiss it, so the OK button is the
                        // visible way to close it.
                        dialog.setCanceledOnTouchOutside(false);
                        LayoutInflater inflater = getLayoutInflater();
                        // Inflated with no parent because the dialog has none yet; its size is
                        // given later in setContentView.
                        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.global_dialog_layout, null);

                        LinearLayout dialogTopLayout = (LinearLayout) layout.findViewById(R.id.dialogItemTopLayout);
                        // Both halves of the dialog use one eighth of the screen height and two
                        // thirds of the width, matching the dialog width set at the end.
                        MyUtilities.ApplyLayoutParams(dialogTopLayout, "LLP", screen_height / 8, ((screen_width / 3) * 2), -1, -1, -1, -1);

                        LinearLayout dialogDownLayout = (LinearLayout) layout.findViewById(R.id.dialogItemDownLayout);
                        MyUtilities.ApplyLayoutParams(dialogDownLayout, "LLP", screen_height / 8, ((screen_width / 3) * 2), -1, -1, -1, -1);

                        TextView topMsgTxt = (TextView) layout.findViewById(R.id.dialogItemTopMsgTxt);
                        topMsgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 25) / screen_density);
                        topMsgTxt.setText(getString(R.string.global_dialog_earn_coins_confirm_msg));

                        TextView tokensTxt = (TextView) layout.findViewById(R.id.dialogItemTopTokensTxt);
                        tokensTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 25) / screen_density);
                        tokensTxt.setText(String.valueOf(nbTokensEarnReward));
                        ImageView tokensImg = (ImageView) layout.findViewById(R.id.dialogItemTopTokensImg);
                        MyUtilities.ApplyLayoutParams(tokensImg, "LLP", screen_height / 36, (screen_height / 36), (screen_width / 100), (screen_height / 60), 0, (screen_height / 60));

                        Button premiumBtn = (Button) layout.findViewById(R.id.dialogItemTopPremiumBtn);
                        // The premium button and close button in the shared layout are hidden, so
                        // the reward dialog offers only OK.
                        premiumBtn.setVisibility(View.GONE);

                        LinearLayout closeBtn = (LinearLayout) layout.findViewById(R.id.dialogItemDownCloseBtn);
                        MyUtilities.ApplyLayoutParams(closeBtn, "LLP", screen_height / 13, (screen_height / 13), (screen_height / 50), (screen_height / 50), (screen_height / 30), (screen_height / 50));
                        closeBtn.setVisibility(View.GONE);

                        LinearLayout okBtn = (LinearLayout) layout.findViewById(R.id.dialogItemDownOkBtn);
                        MyUtilities.ApplyLayoutParams(okBtn, "LLP", screen_height / 13, (screen_height / 13), (screen_height / 30), (screen_height / 50), (screen_height / 50), (screen_height / 50));
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });

                        // Two thirds of the width and four elevenths of the height: on a 1080 by
                        // 1920 screen, 1080 / 3 * 2 = 720 and 1920 / 11 = 174, times 4 = 696
                        // pixels.
                        dialog.setContentView(layout, new LinearLayout.LayoutParams((screen_width / 3) * 2, (screen_height / 11) * 4));
                        dialog.show();
                    }
                });
            }

            @Override
            public void onShowed() {}
        });
    }

}
