/*
 * Shows the launch screen, sizes its texts from the screen metrics, then routes to LevelActivity.
 * With a network, a background thread fetches a remote page and compares the version published
 * there with the installed versionName. Back on the UI thread, it either shows a non-cancelable
 * update dialog or forwards after two seconds. Without a network it forwards after three seconds,
 * and any exception during setup forwards after two. A separate timer thread animates the loading
 * dots each second until the dialog sets stopLoading, and onDestroy interrupts it.
 */
package dalvavel.quiz.teamsquiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appmediation.sdk.AMSDK;

import org.jsoup.Jsoup;

import java.util.Locale;

public class Splash extends Activity {
    // Set the duration of the splash screen
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    private int screen_width, screen_height;
    private float screen_density;

    Context myContext;
    Activity myActivity;

    /**
     * stopLoading is written and read only inside code running on the UI thread: the result
     * runnable sets it and the dot-tick runnables check it.
     */
    boolean stopLoading =false;
    boolean stopAds =false;

    /**
     * True only when a connectivity service exists and its active network reports connected; a
     * null service or no active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Written by the background check thread just before it posts the Runnable that reads it, so
     * the read always sees the check's result.
     */
    boolean isUpdateAvailable;

    // The loading dots timer, interrupted when the splash is destroyed.
    Thread timer;

    /**
     * Does network I/O, so it must stay off the UI thread; onCreate calls it from a worker thread.
     * Any failure, such as a timeout, a page without a description meta tag (first() then returns
     * null), or a non-numeric version, lands in the catch and counts as no update.
     */
    private boolean web_update() {
        try {
            String curVersion;
            String newVersion = curVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            // The page address comes from the update_page_url preference, with a built-in default;
            // only the content attribute of the first description meta tag is read.
            newVersion = Jsoup.connect((String) SharedPreferencesManagement.getSharedPref(this, "update_page_url", "https://social.example/quizmaker/posts/1", SharedPreferencesManagement.stringType))
                    .timeout(6000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("meta[name=description]")
                    .first()
                    .attr("content");

            // The content is split on dashes, and the first piece containing CLUBS decides; the
            // text after its first colon is the published version. For content "A-CLUBS:1.2-B" the
            // piece "CLUBS:1.2" yields "1.2"; an installed 1.1 (1.001) ranks below 1.2 (1.002), so
            // true is returned.
            String[] newVersions = newVersion.split("-");

            for(String item : newVersions){
                if(item.contains("CLUBS")){
                    // Only the first CLUBS piece is compared: a higher published value returns
                    // true, an equal or lower one returns false.
                    return value(curVersion) < value(item.split(":")[1]);
                }
            }

            // No published version found: treat as up to date
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keeps the first dot and gives each later part three digits so a dotted version parses as one
     * number ranked part by part: "2.0.1" becomes 2.000001, "1.10" becomes 1.010 (above 1.9, which
     * becomes 1.009), and "3" becomes 3.0. Non-numeric text throws NumberFormatException.
     */
    private double value(String string) {
        // Trimming first stops spaces around the published version from reaching the integer and
        // double parses.
        string = string.trim();

        if (string.contains(".")) {
            final int index = string.indexOf(".");
            StringBuilder parts = new StringBuilder();
            for (String part : string.substring(index + 1).split("\\.")) {
                parts.append(String.format(Locale.US, "%03d", Integer.parseInt(part)));
            }
            string = string.substring(0, index) + "." + parts;
        }

        // A version with no dot is parsed as is, so "3" gives 3.0 and ranks equal to "3.0", which
        // becomes 3.000.
        return Double.parseDouble(string);
    }

    //DIALOGUE
    @SuppressLint("InflateParams")
    public void UpdateDialog() {
        // Builds the update prompt over the splash. Cancel and outside-touch are disabled and the
        // close button is hidden, so the only way out is OK, which opens the store listing and
        // finishes the splash without ever reaching LevelActivity.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        LayoutInflater customInflater = getLayoutInflater();

        @SuppressLint("InflateParams")
        View view = customInflater.inflate(R.layout.global_dialog_layout, null);

        LinearLayout dialogItemTopLayout = (LinearLayout) view.findViewById(R.id.dialogItemTopLayout);
        //REGION : APPLY ON LAYOUT PARAMETERS
        MyUtilities.ApplyLayoutParams(dialogItemTopLayout, "LLP", screen_height / 8, screen_width / 3 * 2, -1, -1, -1, -1);

        LinearLayout dialogItemDownLayout = (LinearLayout) view.findViewById(R.id.dialogItemDownLayout);
        dialogItemDownLayout.setBackgroundResource(R.drawable.bgd_dialog_item_down_update);

        //REGION : APPLY ON LAYOUT PARAMETERS
        MyUtilities.ApplyLayoutParams(dialogItemDownLayout, "LLP", screen_height / 8, screen_width / 3 * 2, -1, -1, -1, -1);

        TextView dialogItemTopMsgTxt = (TextView) view.findViewById(R.id.dialogItemTopMsgTxt);
        // Text size is an integer pixel share of the width divided by density: 1080 wide at
        // density 3 gives 43 / 3, about 14.3, so the text keeps the same share of the width across
        // screens.
        dialogItemTopMsgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 25) / screen_density);
        //REGION : APPLY TEXT COLOR
        int colorId = ContextCompat.getColor(getApplicationContext(), R.color.app_color);
        dialogItemTopMsgTxt.setTextColor(colorId);
        //END REGION
        dialogItemTopMsgTxt.setText(getString(R.string.splash_dialog_new_version_msg));

        // The token count, its image and the premium button belong to the shared dialog layout;
        // here the count and the button are hidden.
        TextView dialogItemTopTokensTxt = (TextView) view.findViewById(R.id.dialogItemTopTokensTxt);
        dialogItemTopTokensTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 25) / screen_density);
        dialogItemTopTokensTxt.setText(String.valueOf(90));
        dialogItemTopTokensTxt.setVisibility(View.GONE);

        ImageView dialogItemTopTokensImg = (ImageView) view.findViewById(R.id.dialogItemTopTokensImg);
        //REGION : APPLY ON LAYOUT PARAMETERS
        MyUtilities.ApplyLayoutParams(dialogItemTopTokensImg, "LLP", screen_height / 15, screen_height / 15, screen_width / 100, screen_height / 60, 0, screen_height / 60);
        //END REGION
        //REGION : APPLY IMAGE RESOURCE
        dialogItemTopTokensImg.setImageResource(R.mipmap.ic_launcher);

        Button dialogWatchAdsBtn = (Button) view.findViewById(R.id.dialogItemTopPremiumBtn);
        dialogWatchAdsBtn.setVisibility(View.GONE);

        LinearLayout dialogItemDownCloseBtn = (LinearLayout) view.findViewById(R.id.dialogItemDownCloseBtn);
        //REGION : APPLY ON LAYOUT PARAMETERS
        MyUtilities.ApplyLayoutParams(dialogItemDownCloseBtn, "LLP", screen_height / 13, screen_height / 13, screen_height / 50, screen_height / 50, screen_height / 30, screen_height / 50);
        // This handler would forward to LevelActivity like the normal path, but the button is set
        // GONE just below, so it is never shown.
        dialogItemDownCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                //region START ACTIVITY
                Intent mainIntent = new Intent(Splash.this, LevelActivity.class);
                Splash.this.startActivity(mainIntent);
                Splash.this.finish();
                //endregion
            }
        });
        dialogItemDownCloseBtn.setVisibility(View.GONE);

        LinearLayout dialogItemDownOkBtn = (LinearLayout) view.findViewById(R.id.dialogItemDownOkBtn);
        //REGION : APPLY ON LAYOUT PARAMETERS
        MyUtilities.ApplyLayoutParams(dialogItemDownOkBtn, "LLP", screen_height / 13, screen_height / 13, screen_height / 30, screen_height / 50, screen_height / 50, screen_height / 50);
        dialogItemDownOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String package_name = getApplicationContext().getPackageName();
                // The store is opened through myActivity, which onCreate sets before the worker
                // thread that can lead to this dialog is started.
                MyUtilities.openApplicationInStore(myActivity, package_name);
                dialog.cancel();

                //region FINISH ACTIVITY
                Splash.this.finish();
                //endregion
            }
        });

        // Set Dialog View
        dialog.setContentView(view, new LinearLayout.LayoutParams(screen_width / 3 * 2, screen_height / 11 * 5));
        // Show Dialog
        dialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);/* Set splash screen from xml */

        try {
            // Every size below is derived from these metrics; if the window service is missing,
            // they keep their default of 0.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics DM = getResources().getDisplayMetrics();
                screen_width = ManageScreenSize.GetScreenWidth(display, DM);
                screen_height = ManageScreenSize.GetScreenHeight(display, DM);
                screen_density = ManageScreenSize.GetScreenDensity(DM);
            }

            //REGION : TEXT VIEW SIZE & TYPE FACE
            TextView gameNameTxt = (TextView) findViewById(R.id.splashGameNameTxt);
            gameNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 20) / screen_density);
            gameNameTxt.setText(getString(R.string.app_name).toUpperCase());

            TextView gameSubTitleTxt = (TextView) findViewById(R.id.splashGameSubTitleTxt);
            gameSubTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 24) / screen_density);
            gameSubTitleTxt.setText(getString(R.string.app_subtitle).toUpperCase());
            //endregion

            stopAds = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("stop_all_ads", false);
            // myActivity must be assigned before the worker thread starts, because that thread
            // posts its result through myActivity.runOnUiThread.
            myContext = this;
            myActivity = this;

            if (isNetworkAvailable()) {
                //region SHOW SPLASH SCREEN FOR 2 SECONDS
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // a potentially time consuming task
                        isUpdateAvailable = web_update();
                        // Showing a dialog and starting an activity must happen on the UI thread,
                        // so the check result is handed back through runOnUiThread.
                        myActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isUpdateAvailable) {
                                        //region SHOW UPDATE MESSAGE
                                        UpdateDialog();
                                        // Setting stopLoading makes the next dot tick hide the
                                        // loading text instead of advancing it; from here the
                                        // splash waits on the dialog rather than on a timer.
                                        stopLoading = true;
                                        //endregion
                                    } else {
                                        // The thread to wait for splash screen
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                /* Create an Intent that will start the Menu-Activity. */
                                                Intent mainIntent = new Intent(Splash.this, LevelActivity.class);
                                                Splash.this.startActivity(mainIntent);
                                                Splash.this.finish();
                                            }
                                        }, SPLASH_DISPLAY_LENGTH);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
                //endregion
            } else {
                //region SHOW SPLASH SCREEN FOR 3 SECONDS
                // The thread to wait for splash screen
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /* Create an Intent that will start the Menu-Activity. */
                        Intent mainIntent = new Intent(Splash.this, LevelActivity.class);
                        Splash.this.startActivity(mainIntent);
                        Splash.this.finish();
                    }
                }, 3000);
                //endregion
            }

            // The text starts at one dot; the timer below advances it.
            final TextView splashLoadingMsgTxt = (TextView) findViewById(R.id.splashLoadingMsgTxt);
            splashLoadingMsgTxt.setText(getString(R.string.splash_loading) + getString(R.string.splash_dot_1));
            splashLoadingMsgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 32) / screen_density);

            //region SET VERSION CODE OF APPLICATION
            TextView splashVersionNumberTxt = (TextView) findViewById(R.id.splashVersionNumberTxt);

            //region Get our current version name
            String packageName = getApplicationContext().getPackageName();
            PackageManager packageManager = getApplicationContext().getPackageManager();
            PackageInfo info;
            String versionName;
            try {
                info = packageManager.getPackageInfo(packageName, 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the package lookup fails, the label shows just "V".
                versionName = "";
            }
            //endregion

            splashVersionNumberTxt.setText("V" + versionName);
            splashVersionNumberTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 32) / screen_density);
            //endregion

            timer = new Thread() {
                public void run() {
                    try {
                        // The loop ends when onDestroy interrupts the thread: either isInterrupted
                        // turns true, or sleep throws InterruptedException, which is caught below.
                        while (!isInterrupted()) {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(!stopLoading) {
                                        String currentValue = splashLoadingMsgTxt.getText().toString();
                                        int count=0;
                                        for(int i=0; i<currentValue.length(); i++){
                                            if(currentValue.charAt(i) == '.')
                                                count++;
                                        }

                                        if (count == 1) {
                                            //region SET SECOND DOT OF LOADING TEXT
                                            String newValue = getString(R.string.splash_loading) + getString(R.string.splash_dot_2);
                                            splashLoadingMsgTxt.setText(newValue);
                                            //endregion
                                        }
                                        if (count == 2) {
                                            //region SET THIRD DOT OF LOADING TEXT
                                            String newValue = getString(R.string.splash_loading) + getString(R.string.splash_dot_3);
                                            splashLoadingMsgTxt.setText(newValue);
                                            //endregion
                                        }
                                        if (count == 3) {
                                            //region SET FOURTH DOT OF LOADING TEXT
                                            String newValue = getString(R.string.splash_loading) + getString(R.string.splash_dot_4);
                                            splashLoadingMsgTxt.setText(newValue);
                                            //endregion
                                        }
                                        if (count == 4) {
                                            //region RESET TO FIRST DOT OF LOADING TEXT
                                            String newValue = getString(R.string.splash_loading) + getString(R.string.splash_dot_1);
                                            splashLoadingMsgTxt.setText(newValue);
                                            //endregion
                                        }
                                    }else{
                                        //region HIDE LOADING MESSAGE
                                        splashLoadingMsgTxt.setVisibility(View.INVISIBLE);
                                        //endregion
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };

            timer.start();

        } catch (Exception e) {

            // The thread to wait for splash screen
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    /* Create an Intent that will start the Menu-Activity. */
                    Intent mainIntent = new Intent(Splash.this, LevelActivity.class);
                    Splash.this.startActivity(mainIntent);
                    Splash.this.finish();
                }
            }, SPLASH_DISPLAY_LENGTH);
        }
    }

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

        // The ads flag is reread on each resume and is false when it has never been saved.
        stopAds = (boolean) SharedPreferencesManagement.getSharedPref(this, "stop_all_ads", false, SharedPreferencesManagement.booleanType);
        if (isNetworkAvailable()) {
            // The ad SDK is initialized on every resume that finds a network, not only on the
            // first one.
            AMSDK.init(this, "YOUR_APPMEDIATION_APP_KEY");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting the timer here stops it from posting UI updates to a destroyed activity.
        if (timer != null) {
            timer.interrupt();
        }
    }

    /**
     * The empty body makes the back key do nothing on the splash, so the user cannot leave before
     * the splash forwards or the dialog is answered.
     */
    @Override
    public void onBackPressed() {
    }
}
