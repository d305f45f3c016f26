package dalvavel.quiz.teamsquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appmediation.sdk.AMRewardedVideo;
import com.appmediation.sdk.AMSDK;
import com.appmediation.sdk.listeners.AMRewardedListener;
import com.appmediation.sdk.models.AMError;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseGameActivity, which supplies mHelper, isSignedIn, getApiClient and
 * beginUserInitiatedSignIn used here for sign-in, the leaderboard and achievements;
 * onSignInSucceeded and onSignInFailed below are its callbacks.
 */
public class LogoActivity extends BaseGameActivity {

    /**
     * Filled by GetScreenSize at the start of every nextLogo; every size, margin and text size on
     * the board and in the dialogs is a fraction of these, so they read 0 until nextLogo has run
     * once.
     */
    private float screen_density;
    private int screen_width;
    private int screen_height;
    /**
     * Index 0 to 5 into the per-level tables built in InitVariables, in the order english,
     * spanish, german, italian, french, uefa; updateStars and the achievement switches map the
     * same numbers to their keys.
     */
    private int curr_lvl_int;
    /**
     * Starts at the logo index passed in the intent; generateLogo loads the logo at this index and
     * then increments it, so while a logo is on screen this is one past that logo's index.
     * Preference keys, the level progress, the score and the solved image in DialogNextItemShow
     * (which subtracts 1) all rely on this offset.
     */
    private int curr_logo_int;
    /**
     * These three arrays run parallel to indexList: entry i of the full names, the puzzle images
     * and the solved images all describe the logo whose key is indexList.get(i).
     */
    private String[] curr_logo_list_full_name;
    private int[] curr_logoIMG_list;
    private int[] curr_logoIMG_list_ok;
    /**
     * Trophy image per level, loaded by generateLogo into the logo box in place of a logo once the
     * level's list is used up.
     */
    private int[] badges_level_list;
    /**
     * For each slot of the first answer line, the pool button its letter came from, so tapping the
     * slot can hand the letter back; null when the slot is empty, was filled by a reveal, or has
     * already returned its letter. Recreated with ten nulls by every nextLogo, one per first-line
     * slot button.
     */
    private Button[] btns_retour1;
    /**
     * Same role as btns_retour1 for the second answer line, indexed from 0 within that line.
     */
    private Button[] btns_retour2;
    /**
     * Key of the logo on screen, for example "AB_CDE": the part before the underscore is the first
     * answer line, the part after it the second, and verifyLogo compares the filled slots with it
     * case-insensitively.
     */
    private String logoName;
    /**
     * Display name shown in the solved dialog; it may contain a newline that splits it over two
     * lines.
     */
    private String logoFullName;
    /**
     * Coin-count TextView of the currently open solved dialog; click_next adds the number this
     * view shows at that moment, not a constant, so the double-coins reward works by rewriting its
     * text.
     */
    private TextView next_nb_coins;
    /**
     * Pool buttons holding decoy letters, filled in pool-index order by generateRandomOtherLetters
     * or from the saved index list; RemoveLetterEvent and InitExtraLettersRemoved hide every
     * non-null entry.
     */
    private Button[] btns_extra_letters = new Button[21];
    /**
     * Entry i is the pool button that carries letter i of the answer with the underscore removed;
     * ShowLettersEvent and InitRevealedLetters use it to find the button for a given answer
     * position.
     */
    private Button[] btns_logo_random_letters = new Button[21];
    /**
     * Answer slots of the first line, one per character of the key before the underscore, taken in
     * order from logoLetter1 to logoLetter10.
     */
    private Button[] current_name_btns1;
    /**
     * Answer slots of the second line, taken from logoLetter11 to logoLetter20, or null for a key
     * without an underscore; every reader checks for null before using it.
     */
    private Button[] current_name_btns2;
    /**
     * Set by nextLogo when generateLogo finds no logo left; keeps InitShowJokerButtons from
     * showing the joker panel over the trophy.
     */
    boolean isLastLogo = false;
    Animation animation;
    /**
     * These five flags say which reward a finished rewarded video grants; every place that shows a
     * video sets exactly one of them true and the other four false, and onCompleted in
     * setNewRewardedListener acts on whichever is set.
     */
    boolean rewardForJoker = false;
    boolean rewardForCoins = false;
    boolean rewardForShowLetter = false;
    boolean rewardForRemoveLetters = false;
    /**
     * Dialog from which the video was started; the reward handler cancels it, or for the
     * double-coins reward looks up the coin text and video button inside it. It is null for the
     * free-coins row of the shop.
     */
    Dialog rewardDialog = null;
    boolean rewardForDoubleCoins = false;
    /**
     * Copied from the "stop_all_ads" preference in onCreate and onResume, and set true after a
     * premium purchase together with the saved flag.
     */
    boolean stopAds = false;
    /**
     * Keys of every logo in the current level in play order; its size is where generateLogo
     * reports the level finished.
     */
    private ArrayList<String> indexList;
    //skuList for inventory
    private ArrayList<String> skuList;
    /**
     * Row titles of the shop, aligned by index with skuList, descriptionList, coinsIMG_list and
     * productPriceList, so index 0 is always the free video offer and index 2 the premium pack.
     */
    private ArrayList<String> productList;
    private ArrayList<String> descriptionList;
    /**
     * Title plus price for each shop row, rebuilt by every buyProductsList; AccessoriesAdapter
     * takes its row count from this array.
     */
    private String[] products_list;
    /**
     * Price per skuList index from the last billing query; index 0 holds the fixed free label, and
     * a sku absent from the reply keeps null.
     */
    private String[] productPriceList;
    /**
     * Billing service proxy, set once the binding made in onCreate connects and cleared on
     * disconnect; calls made while it is null throw NullPointerException, which each billing
     * method catches and logs.
     */
    IInAppBillingService mService;
    /**
     * Binding callbacks for the billing service; onServiceConnected arrives asynchronously after
     * bindService, so a billing call made right after onCreate can still find mService null.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL interface so getBuyIntent, getSkuDetails,
            // getPurchases and consumePurchase can be called on it directly.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };
    /**
     * Coin balance used whenever "nb_coins" has never been saved.
     */
    private String nb_start_tokens = MyConstants.nb_tokens_start;
    /**
     * Joker offer dialog built by jokerClick; kept in a field so onActivityResult can close it
     * after a premium purchase started from it.
     */
    private Dialog dialogJoker;
    LinearLayout gift_item_ok_btn;
    /**
     * True once premium is owned, read from "free_premium_access"; the joker then unlocks without
     * a dialog and the solved dialog hides its premium button.
     */
    boolean freeAccessPremium = false;
    LinearLayout logoBarreSignOutBtn;
    Button logoBarreSignInBtn;
    /**
     * Set only when the premium purchase was started from the joker dialog, so that a successful
     * result also unlocks the joker for the current logo.
     */
    boolean premiumFromJoker = false;
    /**
     * Shop dialog from buyProductsList; onActivityResult closes it after a successful row
     * purchase.
     */
    private AlertDialog alertDialogCoins;
    /**
     * Row icon per shop item, aligned by index with skuList and drawn by AccessoriesAdapter.
     */
    private int[] coinsIMG_list;

    /**
     * True only when the connectivity service exists and reports an active network that is
     * connected; a missing service or no active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null &&
                activeNetwork.isConnected();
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

    /**
     * Reloads the ad flag and, only when a network is connected, initialises the rewarded-video
     * SDK and registers the reward listener; a resume without a connection registers no listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        stopAds = (boolean) SharedPreferencesManagement.getSharedPref(this,"stop_all_ads",false,SharedPreferencesManagement.booleanType);
        if (isNetworkAvailable()) {
            AMSDK.init(this, "YOUR_APPMEDIATION_APP_ID");
            setNewRewardedListener();
        }
    }

    /**
     * Requests garbage collection, then unbinds the billing connection when the service is
     * connected, before the base class teardown.
     */
    @Override
    public void onDestroy() {
        try {
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mService != null){
            unbindService(mServiceConn);
        }
        super.onDestroy();
    }

    /**
     * Back always opens LevelActivity and finishes this screen instead of returning to the screen
     * below; the back arrow in the top bar also ends here through the click_back action.
     */
    @Override
    public void onBackPressed() {
        Intent cloturer = new Intent(getApplicationContext(), LevelActivity.class);
        startActivity(cloturer);
        finish();
    }

    /**
     * Builds the level tables, picks the level and starting logo from the intent extras, and fills
     * the shop lists; it must run before nextLogo, which reads indexList and the image arrays
     * selected here.
     */
    public void InitVariables() {

        // Each level uses four arrays read by the same index: keys (the answers, an underscore
        // splitting them into two lines of at most ten slots each, at most 21 letters in all),
        // full display names, puzzle images and solved images. Entry i in all four must describe
        // the same logo, so additions have to keep the four in step.
        final String[] english_indexList = {"MANCHESTER_UNITED", "CHELSEA", "MANCHESTER_CITY", "LIVERPOOL", "ARSENAL", "TOTTENHAM_HOTSPUR", "NEWCASTLE_UNITED",
                "EVERTON", "FULHAM", "ASTON_VILLA", "WESTHAM_UNITED", "SUNDERLAND", "SWANSEA_CITY", "STOKE_CITY", "SOUTH_AMPTON", "NORWICH_CITY", "WIGAN_ATHLETIC",
                "BOLTON_WANDERERS", "WEST_BROMWICH", "BLACKBURN_ROVERS", "HULL_CITY", "BURNLEY", "MIDDLES_BROUGH", "QUEENSPARK_RANGERS", "PORTSMOUTH",
                "LEICESTER_CITY", "MILLWALL", "WATFORD", "DERBY_COUNTY", "CRYSTAL_PALACE", "CARDIFF_CITY", "LEEDS_UNITED", "BOURNE_MOUTH", "HUDDERS_FIELD",
                "BRIGHTON", "WOLVER_HAMPTON", "BLACKPOOL", "NOTTINGHAM_FOREST", "SHEFFIELD_WEDNESDAY"};

        final String[] english_LOGO_list_name_full = {"Manchester United\nFootball Club", "Chelsea\nFootball Club", "Manchester City\nFootball Club",
                "Liverpool\nFootball Club", "Arsenal\nFootball Club", "Tottenham Hotspur\nFootball Club", "Newcastle United\nFootball Club",
                "Everton\nFootball Club", "Fulham\nFootball Club", "Aston Villa\nFootball Club", "West Ham United\nFootball Club",
                "Sunderland Association\nFootball Club", "Swansea City Association\nFootball Club", "Stoke City\nFootball Club", "Southampton\nFootball Club",
                "Norwich City\nFootball Club", "Wigan Athletic\nFootball Club", "Bolton Wanderers\nFootball Club", "West Bromwich Albion\nFootball Club",
                "Blackburn Rovers\nFootball Club", "Hull City Association\nFootball Club", "Burnley\nFootball Club", "Middlesbrough\nFootball Club",
                "Queens Park Rangers\nFootball Club", "Portsmouth\nFootball Club", "Leicester City\nFootball Club", "Millwall\nFootball Club",
                "Watford\nFootball Club", "Derby County\nFootball Club", "Crystal Palace\nFootball Club", "Cardiff City\nFootball Club",
                "Leeds United\nFootball Club", "Athletic Football Club\nBournemouth", "Huddersfield Town\nAssociation Football Club",
                "Brighton and Hove Albion\nFootball Club", "Wolverhampton Wanderers\nFootball Club", "Blackpool\nFootball Club",
                "Nottingham Forest\nFootball Club", "Sheffield Wednesday\nFootball Club"};

        final int[] english_LOGO_list = {R.drawable.a01_man_united, R.drawable.a02_chelsea, R.drawable.a03_man_city, R.drawable.a04_liverpool, R.drawable.a05_arsenal,
                R.drawable.a06_tottenham_hotspur, R.drawable.a07_newcastle_united, R.drawable.a08_everton, R.drawable.a09_fulham_fc, R.drawable.a10_aston_villa,
                R.drawable.a11_west_ham_united, R.drawable.a12_sunderland_afc, R.drawable.a13_swansea_city, R.drawable.a14_stoke_city,
                R.drawable.a15_southampton_fc, R.drawable.a16_norwich_city, R.drawable.a17_wigan_athletic, R.drawable.a18_bolton_wanderers,
                R.drawable.a19_west_bromwich_albion, R.drawable.a20_blackburn_rovers, R.drawable.a21_hull_city, R.drawable.a22_burnley_fc,
                R.drawable.a23_middlesbrough, R.drawable.a24_queens_qark_rangers, R.drawable.a25_portsmouth_fc, R.drawable.a26_leicester_city,
                R.drawable.a27_millwall_fc, R.drawable.a28_watford_fc, R.drawable.a29_derby_county, R.drawable.a30_crystal_palace,
                R.drawable.a31_cardif, R.drawable.a32_leeds, R.drawable.a33_bournemouth, R.drawable.a34_huddersfield, R.drawable.a35_brighton,
                R.drawable.a36_wolverhampton, R.drawable.a37_blackpool, R.drawable.a38_nottingham_forest, R.drawable.a39_sheffield_wednesday};

        final int[] english_LOGO_list_ok = {R.drawable.a01_man_united_ok, R.drawable.a02_chelsea_ok, R.drawable.a03_man_city_ok, R.drawable.a04_liverpool_ok,
                R.drawable.a05_arsenal_ok, R.drawable.a06_tottenham_hotspur_ok, R.drawable.a07_newcastle_united_ok, R.drawable.a08_everton_ok,
                R.drawable.a09_fulham_fc, R.drawable.a10_aston_villa, R.drawable.a11_west_ham_united_ok, R.drawable.a12_sunderland_afc_ok,
                R.drawable.a13_swansea_city_ok, R.drawable.a14_stoke_city_ok, R.drawable.a15_southampton_fc_ok, R.drawable.a16_norwich_city,
                R.drawable.a17_wigan_athletic_ok, R.drawable.a18_bolton_wanderers, R.drawable.a19_west_bromwich_albion_ok, R.drawable.a20_blackburn_rovers_ok,
                R.drawable.a21_hull_city_ok, R.drawable.a22_burnley_fc, R.drawable.a23_middlesbrough_ok, R.drawable.a24_queens_qark_rangers_ok,
                R.drawable.a25_portsmouth_fc_ok, R.drawable.a26_leicester_city_ok, R.drawable.a27_millwall_fc_ok, R.drawable.a28_watford_fc_ok,
                R.drawable.a29_derby_county_ok, R.drawable.a30_crystal_palace_ok, R.drawable.a31_cardif_ok, R.drawable.a32_leeds,
                R.drawable.a33_bournemouth_ok, R.drawable.a34_huddersfield_ok, R.drawable.a35_brighton_ok, R.drawable.a36_wolverhampton,
                R.drawable.a37_blackpool_ok, R.drawable.a38_nottingham_forest, R.drawable.a39_sheffield_wednesday};

        final String[] spanish_indexList = {"BARCELONA", "VALENCIA", "BILBAO_ATHLETIC", "ATLÉTICO_MADRID", "LEVANTE", "MÁLAGA", "VILLAREAL", "OSASUNA",
                "SEVILLA", "ESPANYOL_BARCELONA", "DEPORTIVO_LACORUÑA", "REAL_SOCIEDAD", "CELTA_VIGO", "MALLORCA", "RAYO_VALLECANO", "REAL_BETIS", "REAL_ZARAGOZA",
                "SPORTING_GIJÓN", "REAL_VALLADOLID", "GETAFE", "EIBAR", "ELCHE", "GRANADA", "ALMERÍA", "ALBACETE", "DEPORTIVO_ALAVÉS", "CÁDIZ",
                "CÓRDOBA", "RACING_SANTANDER", "TENERIFE", "NUMANCIA", "LEGANÉS", "HUESCA", "GIRONA"};

        final String[] spanish_LOGO_list_name_full = {"Futbol Club\nBarcelona", "Valencia\nClub de Fútbol", "Bilbao\nAthletic Club", "Club Atlético\nde Madrid",
                "Levante\nUnion Deportiva", "Málaga\nClub de Fútbol", "Villarreal\nClub de Fútbol", "Club Atlético\nOsasuna", "Sevilla\nFútbol Club",
                "Real Club Deportivo\nEspañol de Barcelona", "Real Club\nDeportivo de La Coruña", "Real Sociedad\nde Fútbol", "Real Club\nCelta de Vigo",
                "Real Club\nDeportivo Mallorca", "Rayo Vallecano\nde Madrid", "Real Betis\nBalompié", "Real\nZaragoza", "Real Sporting\nde Gijón",
                "Real Valladolid\nClub de Fútbol", "Getafe\nClub de Fútbol", "Sociedad Deportiva\nEibar", "Elche\nClub de Fútbol",
                "Granada\nClub de Fútbol", "Unión Deportiva\nAlmería", "Albacete\nBalompié", "Deportivo\nAlavés", "Cádiz\nClub de Fútbol",
                "Córdoba\nClub de Fútbol", "Real Racing\nClub de Santander", "Club Deportivo\nTenerife", "Club Deportivo\nNumancia",
                "Club Deportivo\nLeganés", "Sociedad Deportiva\nHuesca", "Girona\nFutbol Club"};

        final int[] spanish_LOGO_list = {R.drawable.e01_barcelone, R.drawable.e02_valencia, R.drawable.e03_bilbao, R.drawable.e04_atletico_madrid,
                R.drawable.e05_levante_ud, R.drawable.e06_malaga_cf, R.drawable.e07_villarreal, R.drawable.e08_osasuna, R.drawable.e09_sevilla,
                R.drawable.e10_espanyol, R.drawable.e11_deportivo_la_coruna, R.drawable.e12_real_sociedad, R.drawable.e13_celta_vigo,
                R.drawable.e14_real_mallorca, R.drawable.e15_rayo_vallecano, R.drawable.e16_real_betis, R.drawable.e17_real_zaragoza,
                R.drawable.e18_sporting_gijon, R.drawable.e19_real_valladolid, R.drawable.e20_getafe, R.drawable.e21_eibar, R.drawable.e22_elche,
                R.drawable.e23_granada, R.drawable.e24_almeria, R.drawable.e25_albacete, R.drawable.e26_alaves, R.drawable.e27_cadiz,
                R.drawable.e28_cordoba, R.drawable.e29_racing_santander, R.drawable.e30_tenerife, R.drawable.e31_numancia, R.drawable.e32_leganes,
                R.drawable.e33_huesca, R.drawable.e34_girona};

        final int[] spanish_LOGO_list_ok = {R.drawable.e01_barcelone, R.drawable.e02_valencia_ok, R.drawable.e03_bilbao_ok, R.drawable.e04_atletico_madrid,
                R.drawable.e05_levante_ud_ok, R.drawable.e06_malaga_cf_ok, R.drawable.e07_villarreal, R.drawable.e08_osasuna, R.drawable.e09_sevilla,
                R.drawable.e10_espanyol_ok, R.drawable.e11_deportivo_la_coruna_ok, R.drawable.e12_real_sociedad, R.drawable.e13_celta_vigo,
                R.drawable.e14_real_mallorca, R.drawable.e15_rayo_vallecano, R.drawable.e16_real_betis, R.drawable.e17_real_zaragoza,
                R.drawable.e18_sporting_gijon, R.drawable.e19_real_valladolid, R.drawable.e20_getafe_ok, R.drawable.e21_eibar_ok, R.drawable.e22_elche_ok,
                R.drawable.e23_granada, R.drawable.e24_almeria_ok, R.drawable.e25_albacete, R.drawable.e26_alaves_ok, R.drawable.e27_cadiz_ok,
                R.drawable.e28_cordoba, R.drawable.e29_racing_santander_ok, R.drawable.e30_tenerife, R.drawable.e31_numancia_ok, R.drawable.e32_leganes_ok,
                R.drawable.e33_huesca_ok, R.drawable.e34_girona_ok};

        final String[] german_indexList = {"BAYERN_MÜNCHEN", "BORUSSIA_DORTMUND", "BAYER_LEVERKUSEN", "HAMBURGER", "WERDER_BREMEN", "WOLFSBURG", "STUTTGART",
                "SCHALKE04", "HERTA_BERLIN", "HANNOVER96", "NÜRNBERG", "FREIBURG", "BOCHUM1848", "MÖNCHEN_GLADBACH", "EINTRACHT_FRANKFURT", "KÖLN", "MAINZ05",
                "HALLE", "AUGSBURG", "HOFFENHEIM", "PADERBORN", "FORTUNA", "LEIPZIG"};

        final String[] german_LOGO_list_name_full = {"Fußball-Club\nBayern München", "Ballspielverein\nBorussia 09 Dortmund", "Bayer 04 Leverkusen\nFußball ",
                "Hamburger\nSport-Verein", "Sport-Verein\nWerder Bremen", "Verein für Leibesübungen\nWolfsburg Fußball", "Verein für Bewegungsspiele\nStuttgart",
                "Fußball-Club\nGelsenkirchen-Schalke 04", "Hertha\nBSC Berlin", "Hannoverscher\nSportverein von 1896", "1. Fußball-Club Nürnberg\nVerein für Leibesübungen",
                "Sport-Club\nFreiburg", "Verein für Leibesübungen\nBochum 1848 ", "Borussia Verein für\nLeibesübungen Mönchengladbach", "Eintracht\nFrankfurt",
                "1. Fußball-Club\nKöln", "1. Fussball-und Sport-Verein\nMainz 05", "Verein für Leibensübingen\n1896 Halle", "Fussball Club\nAugsburg 1907",
                "Turn und Sportgemeinschaft\n1899 Hoffenheim", "Sport-Club\nPaderborn 07", "Düsseldorfer Turn- und\nSportverein Fortuna",
                "RasenBallsport\nLeipzig e.V"};

        final int[] german_LOGO_list = {R.drawable.g01_bayern_munich, R.drawable.g02_dortmund, R.drawable.g03_leverkusen, R.drawable.g04_hamburg,
                R.drawable.g05_werder_bremen, R.drawable.g06_vfl_wolfsburg, R.drawable.g07_vfb_stuttgart, R.drawable.g08_schalke04,
                R.drawable.g09_hertha_bsc, R.drawable.g10_hannover_96, R.drawable.g11_fc_nurnberg, R.drawable.g12_sc_freiburg, R.drawable.g13_vfl_bochum,
                R.drawable.g14_borussia_monchengladbach, R.drawable.g15_eintracht_frankfurt, R.drawable.g16_fc_koln, R.drawable.g17_fsv_mainz_05,
                R.drawable.g18_fc_halle, R.drawable.g19_augsburg, R.drawable.g20_hoffenheim, R.drawable.g21_paderborn, R.drawable.g22_fortuna_dusserdolf,
                R.drawable.g23_leipzig};

        final int[] german_LOGO_list_ok = {R.drawable.g01_bayern_munich_ok, R.drawable.g02_dortmund, R.drawable.g03_leverkusen_ok, R.drawable.g04_hamburg,
                R.drawable.g05_werder_bremen, R.drawable.g06_vfl_wolfsburg, R.drawable.g07_vfb_stuttgart_ok, R.drawable.g08_schalke04, R.drawable.g09_hertha_bsc_ok,
                R.drawable.g10_hannover_96, R.drawable.g11_fc_nurnberg, R.drawable.g12_sc_freiburg, R.drawable.g13_vfl_bochum_ok,
                R.drawable.g14_borussia_monchengladbach, R.drawable.g15_eintracht_frankfurt, R.drawable.g16_fc_koln_ok, R.drawable.g17_fsv_mainz_05_ok,
                R.drawable.g18_fc_halle_ok, R.drawable.g19_augsburg, R.drawable.g20_hoffenheim_ok, R.drawable.g21_paderborn_ok, R.drawable.g22_fortuna_dusserdolf,
                R.drawable.g23_leipzig_ok};

        final String[] italian_indexList = {"JUVENTUS", "AC_MILAN", "NAPOLI", "LAZIO", "INTER_MILANO", "AS_ROMA", "FIORENTINA", "PALERMO", "TORINO",
                "PARMA", "SAMPDORIA", "GENOA", "ATALANTA", "CAGLIARI", "UDINESE", "EMPOLI", "CHIEVO_VERONA", "BOLOGNA", "CESENA", "LIVORNO", "HELLAS_VERONA",
                "PERUGIA", "VICENZA", "SASSUOLO", "PESCARA", "BARI", "CATANIA", "BRESCIA", "MODENA", "CARPI", "ASCOLI", "TRAPANI", "CROTONE", "SPAL", "FROSINONE"};

        final String[] italian_LOGO_list_name_full = {"Juventus\nFootball Club", "Associazione Calcio\ndi Milan", "Società Sportiva Calcio\nNapoli",
                "Società Sportiva\nLazio", "Football Club\nInternazionale Milano", "Associazione Sportiva\nRoma", "Associazione Calcio\nFiorentina",
                "Unione Sportiva\nCittà di Palermo ", "Torino\nFootball Club", "Parma\nFootball Club", "Unione Calcio\nSampdoria",
                "Genoa\nCricket and Football Club", "Atalanta Bergamasca\nCalcio", "Cagliari\nCalcio", "Udinese\nCalcio", "Empoli\nFootball Club",
                "Associazione Calcio\nChievoVerona", "Bologna\nFootball Club 1909", "Associazione Calcio\nCesena", "Associazione Sportiva\nLivorno Calcio",
                "Hellas Verona\nFootball Club", "Associazione Calcistica\nPerugia Calcio", "Vicenza\nCalcio", "Unione Sportiva\nSassuolo", "Delfino\nPescara 1936",
                "Football Club\nBari 1908", "Calcio\nCatania", "Brescia\nCalcio", "Modena\nFootball Club", "Carpi\nFootball Club 1909", "Ascoli Picchio\nF.C. 1898",
                "Trapani\nCalcio", "Football Club\nCrotone", "Società Polisportiva\nArs et Labor 2013", "Frosinone\nCalcio"};

        final int[] italian_LOGO_list = {R.drawable.i01_juventus, R.drawable.i02_ac_milan, R.drawable.i03_napoli, R.drawable.i04_lazio, R.drawable.i05_inter_milan,
                R.drawable.i06_as_roma, R.drawable.i07_fiorentina, R.drawable.i08_palermo, R.drawable.i09_torino, R.drawable.i10_ac_parma, R.drawable.i11_sampdoria,
                R.drawable.i12_genoa, R.drawable.i13_atalanta, R.drawable.i14_cagliari, R.drawable.i15_udinese, R.drawable.i16_empoli, R.drawable.i17_chievo_verona,
                R.drawable.i18_bologna, R.drawable.i19_cesena, R.drawable.i20_livorno, R.drawable.i21_hellas_verona, R.drawable.i22_perugia, R.drawable.i23_vicenza,
                R.drawable.i24_sassuolo, R.drawable.i25_pescara, R.drawable.i26_bari, R.drawable.i27_catane, R.drawable.i28_brescia, R.drawable.i29_modena, R.drawable.i30_carpi,
                R.drawable.i31_ascoli, R.drawable.i32_trapani, R.drawable.i33_crotone, R.drawable.i34_spal, R.drawable.i35_frosinone};

        final int[] italian_LOGO_list_ok = {R.drawable.i01_juventus_ok, R.drawable.i02_ac_milan, R.drawable.i03_napoli, R.drawable.i04_lazio_ok, R.drawable.i05_inter_milan,
                R.drawable.i06_as_roma, R.drawable.i07_fiorentina, R.drawable.i08_palermo_ok, R.drawable.i09_torino_ok, R.drawable.i10_ac_parma_ok, R.drawable.i11_sampdoria_ok,
                R.drawable.i12_genoa, R.drawable.i13_atalanta_ok, R.drawable.i14_cagliari_ok, R.drawable.i15_udinese_ok, R.drawable.i16_empoli_ok, R.drawable.i17_chievo_verona_ok,
                R.drawable.i18_bologna, R.drawable.i19_cesena_ok, R.drawable.i20_livorno_ok, R.drawable.i21_hellas_verona_ok, R.drawable.i22_perugia_ok, R.drawable.i23_vicenza_ok,
                R.drawable.i24_sassuolo_ok, R.drawable.i25_pescara_ok, R.drawable.i26_bari_ok, R.drawable.i27_catane_ok, R.drawable.i28_brescia_ok, R.drawable.i29_modena,
                R.drawable.i30_carpi_ok, R.drawable.i31_ascoli_ok, R.drawable.i32_trapani_ok, R.drawable.i33_crotone_ok, R.drawable.i34_spal_ok, R.drawable.i35_frosinone_ok};

        final String[] french_indexList = {"PARISSAINT_GERMAIN", "MONACO", "MARSEILLE", "OLYMPIQUE_LYONNAIS", "BORDEAUX", "LILLE", "MONT_PELLIER", "SAINT_ÉTIENNE",
                "TOULOUSE", "NANTES", "OGC_NICE", "LORIENT", "METZ", "SOCHAUX", "BASTIA", "CAEN", "STADE_REIMS", "RC_LENS", "NANCY", "ENAVANT_GUINGAMP", "STADE_RENNAIS",
                "ANGERS", "AUXERRE", "TROYES", "NÎMES_OLYMPIQUE", "SEDAN", "CANNES", "DIJON", "STADE_BRESTOIS", "AJACCIO", "AMIENS", "CLERMONT_FOOT", "STRASBOURG"};

        final String[] french_LOGO_list_name_full = {"Paris Saint-Germain\nFootball Club", "Association sportive\nMonaco Football Club", "Olympique\nde Marseille",
                "Olympique\nLyonnais", "Football Club\ndes Girondins de Bordeaux", "LOSC\nLille", "Montpellier\nHérault Sport Club", "Association sportive\nde Saint-Étienne",
                "Toulouse\nFootball Club", "Football Club\nde Nantes", "Olympique Gymnaste\nClub Nice", "Football Club\nde Lorient", "Football Club\nde Metz",
                "Football Club\nSochaux-Montbéliard", "Sporting Club\nBastiais", "Stade Malherbe\nCaen", "Stade\nde Reims", "Racing Club\nde Lens",
                "Association Sportive\nNancy-Lorraine", "En Avant\nde Guingamp", "Stade Rennais\nFootball Club", "Angers Sporting\nClub de l'Ouest",
                "Association de la jeunesse\nAuxerroise", "Espérance Sportive\nTroyes Aube Champagne", "Nîmes\nOlympique", "Club Sportif\nSedan Ardennes",
                "Association Sportive\nde Cannes Football", "Dijon\nFootball Côte-d'Or", "Stade\nBrestois 29", "Athletic Club\nAjaccio", "Amiens Sporting\nClub Football",
                "Clermont\nFoot 63", "Racing Club\nde Strasbourg Alsace"};

        final int[] french_LOGO_list = {R.drawable.f01_psg, R.drawable.f02_monaco, R.drawable.f03_marseille, R.drawable.f04_lyon, R.drawable.f05_bordeaux, R.drawable.f06_lille,
                R.drawable.f07_montpellier, R.drawable.f08_st_etienne, R.drawable.f09_toulouse, R.drawable.f10_nantes, R.drawable.f11_nice, R.drawable.f12_lorient,
                R.drawable.f13_metz, R.drawable.f14_sochaux, R.drawable.f15_bastia, R.drawable.f16_caen, R.drawable.f17_reims, R.drawable.f18_lens, R.drawable.f19_nancy,
                R.drawable.f20_guingamp, R.drawable.f21_rennes, R.drawable.f22_angers, R.drawable.f23_auxerre, R.drawable.f24_troyes, R.drawable.f25_nimes, R.drawable.f26_sedan,
                R.drawable.f27_cannes, R.drawable.f28_dijon, R.drawable.f29_brest, R.drawable.f30_ajaccio, R.drawable.f31_amiens, R.drawable.f32_clermont,
                R.drawable.f33_strasbourg};

        final int[] french_LOGO_list_ok = {R.drawable.f01_psg_ok, R.drawable.f02_monaco, R.drawable.f03_marseille, R.drawable.f04_lyon_ok, R.drawable.f05_bordeaux_ok,
                R.drawable.f06_lille, R.drawable.f07_montpellier_ok, R.drawable.f08_st_etienne_ok, R.drawable.f09_toulouse, R.drawable.f10_nantes_ok, R.drawable.f11_nice_ok,
                R.drawable.f12_lorient_ok, R.drawable.f13_metz_ok, R.drawable.f14_sochaux_ok, R.drawable.f15_bastia_ok, R.drawable.f16_caen_ok, R.drawable.f17_reims_ok,
                R.drawable.f18_lens_ok, R.drawable.f19_nancy, R.drawable.f20_guingamp_ok, R.drawable.f21_rennes_ok, R.drawable.f22_angers_ok, R.drawable.f23_auxerre_ok,
                R.drawable.f24_troyes_ok, R.drawable.f25_nimes_ok, R.drawable.f26_sedan_ok, R.drawable.f27_cannes, R.drawable.f28_dijon_ok, R.drawable.f29_brest,
                R.drawable.f30_ajaccio, R.drawable.f31_amiens, R.drawable.f32_clermont_ok, R.drawable.f33_strasbourg_ok};

        final String[] uefa_indexList = {"AJAX_AMSTERDAM", "PORTO", "GALATA_SARAY", "PSV_EINDHOVEN", "BENFICA", "CELTIC", "FEYENOORD_ROTTERDAM", "FC_ZÜRICH",
                "BEŞIKTAŞ", "DYNAMO_KYIV", "SPORTING_PORTUGAL", "FC_BASEL", "RANGERS", "DINAMO_ZAGREB", "APOEL", "FC_SION", "FENERBAHÇE", "HELSINKI",
                "YOUNG_BOYS", "AEK_ATHENS", "ALKMAAR", "CLUB_BRUGGE", "BURSASPOR", "LAUSANNE", "ANDERLECHT", "OLYMPIAKÓS", "RUBIN_KAZAN", "CHAKHTAR_DONETSK",
                "REDBULL_SALZBURG", "CSKA_MOSCOW", "SPARTAK_MOSCOW", "SPARTA_PRAHA", "STANDARD_LIÈGE", "TRABZON_SPOR", "BATE_BORISOV", "LOKOMOTIV_MOSCOW",
                "FC_TWENTE", "PARTIZAN_BELGRADE", "AC_HORSENS", "PANATHI_NAÏKÓS", "KØBENHAVN", "DINAMO_MOSCOW", "FK_ANJI", "VITESSE", "GRONINGEN", "BOAVISTA",
                "KAA_GENT", "UTRECHT", "MALMÖ", "VIKTORIA_PLZEŇ", "APOLLON_LIMASSOL", "LUDOGORETS", "KRASNODAR", "QARABAGH", "PAOK", "RAPID_WIEN", "ROSENBORG",
                "SLAVIA_PRAHA", "SARPSBORG_08", "SPARTAK_TRNAVA", "JABLONEC", "DUDELANGE", "AKHISAR_SPOR", "LARNAKAS", "VORSKLA_POLTAVA", "ASTANA"};

        final String[] uefa_LOGO_list_name_full = {"Amsterdamsche Football\nClub Ajax NV", "Futebol Clube\ndo Porto", "Galatasaray\nSpor Kulübü (football)", "Philips Sport Vereniging\nEindhoven",
                "Sport\nLisboa e Benfica", "Celtic\nFootball Club", "Feyenoord\nRotterdam", "Fussball-Club\nZürich", "Beşiktaş\nJimnastik Kulübü (football)", "Dynamo\nKyiv",
                "Sporting\nClube de Portugal", "Fussball-Club\nBasel 1893", "Rangers\nFootball Club", "GNK\nDinamo Zagreb", "Athletikos Podosferikos\nOmilos Ellinon Lefkosias",
                "Football Club\nde Sion", "Fenerbahçe\nSpor Kulübü (football)", "Helsinki\nJalkapalloklubi", "Berner Sport Club\nYoung Boys", "Athlitiki Enosis\nKonstantinoupoleos Athens",
                "Alkmaar\nZaanstreek NV", "Club Brugge\nKoninklijke Voetbalvereniging", "Bursaspor\nKulübü Derneği", "Football Club\nLausanne-Sport LS Vaud Foot SA",
                "Royal Sporting Club\nAnderlecht", "Olympiakós\nSýndesmos Filáthlon Pireós", "Futbolny Klub\nRubin Kazan", "FK\nChakhtar Donetsk",
                "Fussballclub\nRed Bull Salzburg", "CSKA\nMoscow", "Football Club\nSpartak Moscow", "Athletic Club\nSparta Praha Fotbal", "Royal\nStandard de Liège",
                "Trabzonspor\nKülübu (football)", "Football Club\nBATE Borisov", "Club de football\nLokomotiv Moscow", "Football Club\nTwente", "Partizan\nBelgrade",
                "Alliance Club\nHorsens", "PAE\nPanathinaïkós", "Football Club\nKøbenhavn", "Dinamo\nMoscow", "FK Anji\nMakhatchkala", "Stichting Betaald\nVoetbal Vitesse",
                "Football Club\nGroningen", "Boavista\nFutebol Clube", "Koninklijke Atletieke\nAssociatie Gent", "Football Club\nUtrecht", "Malmö\nFotbollförening",
                "FC\nViktoria Plzeň", "Apollon Limassol\nFootball Club", "Profesionalen Futbolen Klub\nLudogorets Razgrad", "Futbolny Klub\nKrasnodar",
                "Qarabağ\nFutbol Klubu", "Panthessaloníkios Athlitikós\nÓmilos Konstantinoupolitón", "Sportklub\nRapid Wien", "Rosenborg\nBallklub", "Sportovní Klub\nSlavia Praha",
                "Sarpsborg 08\nFotballforening", "FC\nSpartak Trnava", "FK\nJablonec", "F91\nDudelange", "Akhisar Belediye\nGençlik ve Spor", "Athletiki Enosi Kition\nLarnakas",
                "Football Club\nVorskla Poltava", "FK\nAstana"};

        final int[] uefa_LOGO_list = {R.drawable.u01_ajax, R.drawable.u02_porto, R.drawable.u03_galatasaray, R.drawable.u04_psv_eindhoven, R.drawable.u05_benfica, R.drawable.u06_celtic,
                R.drawable.u07_feyenoord, R.drawable.u08_fc_zurich, R.drawable.u09_besiktas, R.drawable.u10_dinamo_kiev, R.drawable.u11_sporting_lisbone, R.drawable.u12_fc_basel,
                R.drawable.u13_glasgow_rangers, R.drawable.u14_dinamo_zagreb, R.drawable.u15_apoel_nicosia, R.drawable.u16_fc_sion, R.drawable.u17_fenerbahce, R.drawable.u18_helsinki,
                R.drawable.u19_young_boys, R.drawable.u20_aek_athens, R.drawable.u21_az_alkmaar, R.drawable.u22_club_brugge, R.drawable.u23_bursaspor, R.drawable.u24_lausanne,
                R.drawable.u25_anderlecht, R.drawable.u26_olympiakos, R.drawable.u27_rubin_kazan, R.drawable.u28_shakhtar_donetsk, R.drawable.u29_fc_salzburg, R.drawable.u30_cska_moscow,
                R.drawable.u31_spartak_moscow, R.drawable.u32_sparta_praha, R.drawable.u33_standard_liege, R.drawable.u34_trabzonspor, R.drawable.u35_bate_borisov,
                R.drawable.u36_lokomotiv_moscow, R.drawable.u37_fc_twente, R.drawable.u38_partizan_beurade, R.drawable.u39_ac_horsens, R.drawable.u40_panathinaikos,
                R.drawable.u41_fc_kobenhavn, R.drawable.u42_dinamo_moscow, R.drawable.u43_anzhi_makhachkala, R.drawable.u44_vitesse_arnhem, R.drawable.u45_fc_groningen, R.drawable.u46_boavista,
                R.drawable.u47_la_gantoise, R.drawable.u48_fc_utrecht, R.drawable.u49_malmo, R.drawable.u50_viktoria_plzen, R.drawable.u51_apollon_limassol, R.drawable.u52_ludogorets,
                R.drawable.u53_krasnodar, R.drawable.u54_qarabagh, R.drawable.u55_paok, R.drawable.u56_rapid_wien, R.drawable.u57_rosenborg, R.drawable.u58_slavia_praha,
                R.drawable.u59_sarpsborg, R.drawable.u60_spartak_trnava, R.drawable.u61_jablonec, R.drawable.u62_dudelange, R.drawable.u63_akhisarspor, R.drawable.u64_aek_larnaca,
                R.drawable.u65_vorskla_poltava, R.drawable.u66_astana};

        final int[] uefa_LOGO_list_ok = {R.drawable.u01_ajax_ok, R.drawable.u02_porto, R.drawable.u03_galatasaray, R.drawable.u04_psv_eindhoven_ok, R.drawable.u05_benfica,
                R.drawable.u06_celtic_ok, R.drawable.u07_feyenoord_ok, R.drawable.u08_fc_zurich, R.drawable.u09_besiktas, R.drawable.u10_dinamo_kiev, R.drawable.u11_sporting_lisbone_ok,
                R.drawable.u12_fc_basel, R.drawable.u13_glasgow_rangers_ok, R.drawable.u14_dinamo_zagreb, R.drawable.u15_apoel_nicosia, R.drawable.u16_fc_sion_ok,
                R.drawable.u17_fenerbahce_ok, R.drawable.u18_helsinki, R.drawable.u19_young_boys_ok, R.drawable.u20_aek_athens, R.drawable.u21_az_alkmaar, R.drawable.u22_club_brugge_ok,
                R.drawable.u23_bursaspor_ok, R.drawable.u24_lausanne_ok, R.drawable.u25_anderlecht, R.drawable.u26_olympiakos, R.drawable.u27_rubin_kazan, R.drawable.u28_shakhtar_donetsk,
                R.drawable.u29_fc_salzburg_ok, R.drawable.u30_cska_moscow, R.drawable.u31_spartak_moscow, R.drawable.u32_sparta_praha_ok, R.drawable.u33_standard_liege, R.drawable.u34_trabzonspor,
                R.drawable.u35_bate_borisov, R.drawable.u36_lokomotiv_moscow, R.drawable.u37_fc_twente_ok, R.drawable.u38_partizan_beurade_ok, R.drawable.u39_ac_horsens_ok,
                R.drawable.u40_panathinaikos, R.drawable.u41_fc_kobenhavn_ok, R.drawable.u42_dinamo_moscow, R.drawable.u43_anzhi_makhachkala, R.drawable.u44_vitesse_arnhem_ok,
                R.drawable.u45_fc_groningen_ok, R.drawable.u46_boavista, R.drawable.u47_la_gantoise_ok, R.drawable.u48_fc_utrecht_ok, R.drawable.u49_malmo_ok,
                R.drawable.u50_viktoria_plzen_ok, R.drawable.u51_apollon_limassol_ok, R.drawable.u52_ludogorets, R.drawable.u53_krasnodar, R.drawable.u54_qarabagh_ok,
                R.drawable.u55_paok_ok, R.drawable.u56_rapid_wien_ok, R.drawable.u57_rosenborg, R.drawable.u58_slavia_praha_ok, R.drawable.u59_sarpsborg_ok,
                R.drawable.u60_spartak_trnava_ok, R.drawable.u61_jablonec_ok, R.drawable.u62_dudelange_ok, R.drawable.u63_akhisarspor_ok, R.drawable.u64_aek_larnaca,
                R.drawable.u65_vorskla_poltava, R.drawable.u66_astana};

        // Shop row icons, aligned with skuList: position 0 is the free video offer and position 2
        // the premium pack.
        coinsIMG_list = new int[]{R.drawable.coins0_free, R.drawable.coins1, R.drawable.premium, R.drawable.coins2, R.drawable.coins3,
                R.drawable.coins4, R.drawable.coins5, R.drawable.coins6};

        // One trophy per level, indexed by curr_lvl_int, so it needs an entry for each of the six
        // levels.
        badges_level_list = new int[]{R.drawable.level_trophy_1, R.drawable.level_trophy_2, R.drawable.level_trophy_3, R.drawable.level_trophy_4,
                R.drawable.level_trophy_5, R.drawable.level_trophy_6};

        // Outer index is curr_lvl_int; the order english, spanish, german, italian, french, uefa
        // must match the star keys in updateStars and the achievement switches there and in
        // onSignInSucceeded.
        final String[][] LOGO_List_by_Level = {english_indexList, spanish_indexList, german_indexList, italian_indexList, french_indexList, uefa_indexList};

        final String[][] LOGO_List_by_Level_name_full = {english_LOGO_list_name_full, spanish_LOGO_list_name_full,
                german_LOGO_list_name_full, italian_LOGO_list_name_full, french_LOGO_list_name_full, uefa_LOGO_list_name_full};

        final int[][] LOGO_List_IMG_by_level = {english_LOGO_list, spanish_LOGO_list, german_LOGO_list, italian_LOGO_list, french_LOGO_list,
                uefa_LOGO_list};

        final int[][] LOGO_List_IMG_by_level_ok = {english_LOGO_list_ok, spanish_LOGO_list_ok, german_LOGO_list_ok, italian_LOGO_list_ok,
                french_LOGO_list_ok, uefa_LOGO_list_ok};

        // Both extras arrive as strings. With no extras at all both default to "0"; an extra
        // missing from a present bundle yields null, which also becomes 0. A non-numeric value
        // throws NumberFormatException, caught in onCreate, which then skips building the board.
        Bundle bundle = getIntent().getExtras();
        String current_lvl = "0";
        String current_logo = "0";
        if (bundle != null) {
            current_lvl = bundle.getString("current_level");
            current_logo = bundle.getString("current_logo");
        }

        curr_lvl_int = current_lvl != null ? Integer.parseInt(current_lvl) : 0;
        curr_logo_int = current_logo != null ? Integer.parseInt(current_logo) : 0;
        String[] curr_logo_list;
        // A level index outside 0 to 5 throws ArrayIndexOutOfBoundsException here, also caught by
        // onCreate.
        curr_logo_list = LOGO_List_by_Level[curr_lvl_int];
        curr_logo_list_full_name = LOGO_List_by_Level_name_full[curr_lvl_int];
        curr_logoIMG_list = LOGO_List_IMG_by_level[curr_lvl_int];
        curr_logoIMG_list_ok = LOGO_List_IMG_by_level_ok[curr_lvl_int];
        // indexList is a copy of the level's key array; generateLogo treats its size as the end of
        // the level.
        indexList = new ArrayList<>();
        Collections.addAll(indexList, curr_logo_list);

        // The eight skus, titles and descriptions below are aligned by index with coinsIMG_list.
        // onActivityResult reads a coin pack's amount from the digits before "tokens" in its sku,
        // for example "700tokens" gives 700, so a new pack must keep that form.
        skuList = new ArrayList<>();
        skuList.add("freeTokens");
        skuList.add("320tokens");
        skuList.add("premium_pack");
        skuList.add("700tokens");
        skuList.add("1540tokens");
        skuList.add("2500tokens");
        skuList.add("3580tokens");
        skuList.add("4800tokens");

        productList = new ArrayList<>();
        productList.add(getString(R.string.inapp_free_coins_title));
        productList.add("320 " + getString(R.string.inapp_coins_label));
        productList.add(getString(R.string.inapp_pack_premium_title));
        productList.add("700 " + getString(R.string.inapp_coins_label));
        productList.add("1540 " + getString(R.string.inapp_coins_label));
        productList.add("2500 " + getString(R.string.inapp_coins_label));
        productList.add("3580 " + getString(R.string.inapp_coins_label));
        productList.add("4800 " + getString(R.string.inapp_coins_label));

        descriptionList = new ArrayList<>();
        descriptionList.add(getString(R.string.inapp_free_coins_watch_video_description));
        descriptionList.add(getString(R.string.inapp_pack_1_description));
        descriptionList.add(getString(R.string.inapp_dialog_premium_text_msg));
        descriptionList.add(getString(R.string.inapp_pack_2_description));
        descriptionList.add(getString(R.string.inapp_pack_3_description));
        descriptionList.add(getString(R.string.inapp_pack_4_description));
        descriptionList.add(getString(R.string.inapp_pack_5_description));
        descriptionList.add(getString(R.string.inapp_pack_6_description));
    }

    /**
     * Sets up the sign-in buttons and billing binding, then builds the first puzzle. The order
     * matters: nextLogo measures the screen that the top-bar layout calls after it use, and the
     * restore methods at the end index the slot and pool arrays nextLogo creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        try {
            // At most one automatic sign-in attempt, started when the activity starts; the bar
            // shows either the sign-in button or the signed-in buttons, and onSignInSucceeded
            // swaps them later.
            mHelper.setMaxAutoSignInAttempts(1);
            mHelper.setConnectOnStart(true);
            logoBarreSignInBtn = (Button) findViewById(R.id.logoBarreSignInBtn);
            logoBarreSignOutBtn = (LinearLayout) findViewById(R.id.logoBarreSignOutBtn);
            if(isSignedIn()){
                logoBarreSignInBtn.setVisibility(View.GONE);
                logoBarreSignOutBtn.setVisibility(View.VISIBLE);
            }else{
                logoBarreSignInBtn.setVisibility(View.VISIBLE);
                logoBarreSignOutBtn.setVisibility(View.GONE);
            }
            // These taps only start the fade; the action string is handled in ApplyAnimation once
            // the animation ends.
            findViewById(R.id.logoBarreSignInBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","click_connect",null,false,-1,null);
                }
            });
            findViewById(R.id.logoBarreAchievementBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","click_show_achievements",null,false,-1,null);
                }
            });
            findViewById(R.id.logoBarreRankingBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","click_show_ranking",null,false,-1,null);
                }
            });

            // Premium and ad flags are read before the board is built so jokerClick and the solved
            // dialog see the stored state.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            stopAds = preferences.getBoolean("stop_all_ads",false);
            freeAccessPremium = preferences.getBoolean("free_premium_access",false);
            // Explicit intent to the billing service in the package com.android.vending; binding
            // is asynchronous, so mService stays null until onServiceConnected runs.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
            InitVariables();
            InitTokens();
            nextLogo();
            // These sizes come from the screen measured by GetScreenSize inside nextLogo, so they
            // must stay after that call.
            MyUtilities.ApplyLayoutParams(logoBarreSignInBtn,"LLP",screen_height/18,screen_height/12,0,0,0,0);
            MyUtilities.ApplyLayoutParams(findViewById(R.id.logoBarreAchievementBtn),"LLP",screen_height/20,screen_height/20,screen_width/20,0,0,0);
            MyUtilities.ApplyLayoutParams(findViewById(R.id.logoBarreRankingBtn),"LLP",screen_height/20,screen_height/20,0,0,screen_width/20,0);
            // Reapplies saved hints for the logo just loaded; each uses keys with the advanced
            // curr_logo_int and the arrays nextLogo has just built.
            InitRevealedLetters();
            InitExtraLettersRemoved();
            InitShowJokerButtons();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            Runtime.getRuntime().gc();
            recreate();
        }
    }

    /**
     * Shows the stored coin balance. This TextView is the live balance that every spend and reward
     * parses back with Integer.parseInt, so it must always hold a plain integer.
     */
    public void InitTokens() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextView logoBarreTokensTxt = (TextView)findViewById(R.id.logoBarreTokensTxt);
        logoBarreTokensTxt.setText(preferences.getString("nb_coins", nb_start_tokens));
    }

    public void InitRevealedLetters(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // trim drops the trailing space ShowLettersEvent leaves after the last index, so split
        // returns only numbers.
        String str = preferences.getString("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"list_letters_to_reveal", "").trim();
        if(!str.equalsIgnoreCase("")){
            String[] array = str.split(" ");
            int index = 0;
            for (String string : array) {
                int j = Integer.parseInt(string);
                btns_logo_random_letters[j].setVisibility(View.INVISIBLE);
                if(j < current_name_btns1.length){// logo1
                    index = j;
                    current_name_btns1[index].setText(btns_logo_random_letters[index].getText());
                    current_name_btns1[index].setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.holo_orange_light));
                    // A revealed slot gets no btns_retour entry and is disabled, so its letter can
                    // never be sent back to the pool.
                    current_name_btns1[index].setEnabled(false);
                }else{// logo2
                    index = j-current_name_btns1.length;
                    current_name_btns2[index].setText(btns_logo_random_letters[j].getText());
                    current_name_btns2[index].setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.holo_orange_light));
                    current_name_btns2[index].setEnabled(false);
                }
            }
        }
    }

    /**
     * If decoys were removed for this logo, hides them again and keeps the remove button disabled;
     * otherwise enables the button, which nextLogo also does for each new logo.
     */
    public void InitExtraLettersRemoved(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isRemoved = preferences.getBoolean("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"extralettersremoved", false);
        Button logoRemoveLettersBtn = (Button)findViewById(R.id.logoRemoveLettersBtn);
        if(isRemoved){
            for (Button button : btns_extra_letters) {
                if(button != null){
                    button.setVisibility(View.INVISIBLE);
                }
            }
            logoRemoveLettersBtn.setEnabled(false);
        }else{
            logoRemoveLettersBtn.setEnabled(true);
        }
    }

    /**
     * Shows the joker panel and locks the joker button when the joker was unlocked for this logo,
     * except on the trophy screen; otherwise hides the panel and enables the button.
     */
    public void InitShowJokerButtons(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isJoker = preferences.getBoolean("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"showjokerbuttons", false);
        Button logoJokerBtn = (Button)findViewById(R.id.logoJokerBtn);
        if(isJoker && !isLastLogo){
            ViewVisible(findViewById(R.id.logoLayoutJoker));
            logoJokerBtn.setEnabled(false);
        }else{
            ViewInvisible(findViewById(R.id.logoLayoutJoker));
            logoJokerBtn.setEnabled(true);
        }
    }

    /**
     * Reveals the correct letter for the first empty slot. It costs MyConstants.nbCoinsShowLetter
     * coins unless fromReward is true; with too few coins the shop opens and nothing changes. The
     * revealed position is appended to the saved list so InitRevealedLetters can replay it.
     */
    public void ShowLettersEvent (boolean fromReward) {
        TextView logoBarreTokensTxt = (TextView)findViewById(R.id.logoBarreTokensTxt);
        // The balance is read back from the top-bar text, which must parse as an integer.
        int currentTokens = Integer.parseInt(logoBarreTokensTxt.getText().toString());
        if (currentTokens >= MyConstants.nbCoinsShowLetter || fromReward) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String list_str = preferences.getString("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"list_letters_to_reveal", "");
            int index = -1;
            for (int i = 0; i < current_name_btns1.length; i++) {
                if (current_name_btns1[i].getText().toString().equalsIgnoreCase("")) { // is an empty box
                    index = i;
                    break;
                }
            }
            if (index == -1 && current_name_btns2 != null && current_name_btns2.length > 0) {
                for (int i = 0; i < current_name_btns2.length; i++) {
                    if (current_name_btns2[i].getText().toString().equalsIgnoreCase("")) { // is an empty box
                        index = current_name_btns1.length + i;
                        break;
                    }
                }
            }
            if (index >= 0) {
                // The pool button assigned to the answer letter at that position; if it is no
                // longer visible it has already been used, so any visible pool button showing the
                // same letter is taken instead.
                Button btn = btns_logo_random_letters[index];
                if (btn.getVisibility() != View.VISIBLE) { // it is a duplicate letter
                    for (Button button2 : btns_logo_random_letters) {
                        if (button2 != null && button2.getText().toString().equals(btn.getText().toString())) { //have same text
                            if (button2.getVisibility() == View.VISIBLE) { // is visible
                                btn = button2;
                                break;
                            }
                        }
                    }
                }
                // randomLetterClick only starts the fade-out; the slot is filled in
                // randomLetterClickProcess when the animation ends, while the save and the charge
                // below happen straight away.
                randomLetterClick(btn,true); // reveal a letter without a user click
                SharedPreferences.Editor editor = preferences.edit();
                // Entries stay space-terminated, for example "0 3 " becomes "0 3 7 ".
                String new_list_letters = list_str + String.valueOf(index) + " ";
                editor.putString("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"list_letters_to_reveal", new_list_letters);
                if (!fromReward) {
                    logoBarreTokensTxt.setText(String.valueOf(currentTokens - MyConstants.nbCoinsShowLetter));
                    editor.putString("nb_coins", logoBarreTokensTxt.getText().toString());
                }
                // One apply writes the reveal list and, when charged, the new balance together.
                editor.apply();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.logo_toast_empty_one_box),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // Not enough coins: the shop opens instead, and nothing is revealed or charged.
            buyProductsList(skuList,productList);
        }
    }

    /**
     * Sends every misplaced letter back to the pool, hides all decoy buttons and saves that for
     * this logo. It costs MyConstants.nbCoinsRemoveLetters coins unless fromReward is true; with
     * too few coins the shop opens and nothing changes.
     */
    public void RemoveLetterEvent (boolean fromReward) {
        TextView logoBarreTokensTxt = (TextView)findViewById(R.id.logoBarreTokensTxt);
        int currentTokens = Integer.parseInt(logoBarreTokensTxt.getText().toString());
        if (currentTokens >= MyConstants.nbCoinsRemoveLetters || fromReward) {
            String logoNameWithoutUnderscore = logoName.replace("_", "");
            int name1Length = current_name_btns1.length;
            // A slot whose text differs from the answer letter at its position is returned through
            // logoLetterClickWithoutAnim; empty slots also differ, but that method ignores empty
            // text.
            for (int i = 0; i < name1Length; i++) {
                if (!current_name_btns1[i].getText().toString().equalsIgnoreCase(String.valueOf(logoNameWithoutUnderscore.charAt(i)))) {
                    logoLetterClickWithoutAnim(current_name_btns1[i], i);
                }
            }
            if (current_name_btns2 != null && current_name_btns2.length > 0) {
                int name2Length = current_name_btns2.length;
                for (int i = 0; i < name2Length; i++) {
                    if (!current_name_btns2[i].getText().toString().equalsIgnoreCase(String.valueOf(logoNameWithoutUnderscore.charAt(name1Length + i)))) {
                        logoLetterClickWithoutAnim(current_name_btns2[i], name1Length + i);
                    }
                }
            }
            for (Button button : btns_extra_letters) {
                if (button != null) {
                    button.setVisibility(View.INVISIBLE);
                }
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"extralettersremoved", true);
            if (!fromReward) {
                logoBarreTokensTxt.setText(String.valueOf(currentTokens - MyConstants.nbCoinsRemoveLetters));
                editor.putString("nb_coins", logoBarreTokensTxt.getText().toString());
            }
            editor.apply();
            // The button stays disabled for this logo; InitExtraLettersRemoved restores that after
            // a restart, and nextLogo enables it again for the next logo.
            findViewById(R.id.logoRemoveLettersBtn).setEnabled(false);
        } else {
            buyProductsList(skuList,productList);
        }
    }

    /**
     * Reads width, height and density through ManageScreenSize; if the window service is
     * unavailable the previous values stay, which are 0 before the first successful call.
     */
    public void GetScreenSize(){
        WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wManager != null) {
            Display display = wManager.getDefaultDisplay();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screen_width = ManageScreenSize.GetScreenWidth(display, metrics);
            screen_height = ManageScreenSize.GetScreenHeight(display, metrics);
            screen_density = ManageScreenSize.GetScreenDensity(metrics);
        }
    }

    /**
     * Plays the named animation on view and, when it ends, performs the action named by whatTodo.
     * btnFinal, btnTorevealFinal and indexFinal are only used by the letter actions, and dialog by
     * the dialog actions. The strings are compared case-insensitively and each action has its own
     * branch, so one call runs at most one action.
     */
    public void ApplyAnimation(View view,String animName,String whatTodo,final Button btnFinal, final boolean btnTorevealFinal, final int indexFinal,final Dialog dialog){
        Animation animation = null;
        if(animName.equalsIgnoreCase("anim_alpha")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
        }
        if(animName.equalsIgnoreCase("anim_scale")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        }
        if(animName.equalsIgnoreCase("anim_translate")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_translate);
        }
        if(animName.equalsIgnoreCase("anim_rotation")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rotate);
        }
        if(animName.equalsIgnoreCase("anim_set")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_set);
        }
        if(animName.equalsIgnoreCase("anim_fadeout")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_fadeout);
        }
        if(animName.equalsIgnoreCase("anim_fadein")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_fadein);
        }
        if(animName.equalsIgnoreCase("anim_hold")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hold);
        }
        if(animName.equalsIgnoreCase("anim_pull_in_from_left")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pull_in_from_left);
        }
        if(animName.equalsIgnoreCase("anim_pull_out_to_left")){
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pull_out_to_left);
        }
        view.startAnimation(animation);
        if(animation != null){
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Work is done at animation end, so the tap feedback plays before the screen
                    // changes; these first branches open the shop, go back, or open the joker
                    // offer.
                    if(whatTodo.equalsIgnoreCase("click_tokens")){
                        tokensClick();
                    }
                    if(whatTodo.equalsIgnoreCase("click_back")){
                        onBackPressed();
                    }
                    if(whatTodo.equalsIgnoreCase("click_joker")){
                        jokerClick();
                    }
                    // A pool letter tapped or revealed: randomLetterClickProcess moves it into the
                    // first empty slot.
                    if(whatTodo.equalsIgnoreCase("click_random_letter")){
                        if(btnFinal != null){
                            randomLetterClickProcess(btnFinal,btnTorevealFinal);
                        }
                    }
                    // An answer slot tapped: its letter goes back to the pool button recorded for
                    // that slot, which is shown again, and the slot is emptied. indexFinal is the
                    // position within the slot's own line, and membership in current_name_btns1
                    // decides which return array it indexes.
                    if(whatTodo.equalsIgnoreCase("click_logo_letter")){
                        if(btnFinal != null && !btnFinal.getText().toString().equals("")){
                            ArrayList<Button> liste = new ArrayList<>(Arrays.asList(current_name_btns1));
                            if(liste.contains(btnFinal) && btns_retour1[indexFinal] != null){
                                btns_retour1[indexFinal].setVisibility(View.VISIBLE);
                                btns_retour1[indexFinal].setText(btnFinal.getText());
                            }else{
                                if(btns_retour2[indexFinal] != null) {
                                    btns_retour2[indexFinal].setVisibility(View.VISIBLE);
                                    btns_retour2[indexFinal].setText(btnFinal.getText());
                                }
                            }
                            btnFinal.setText("");
                        }
                    }
                    // Premium from the joker dialog: premiumFromJoker makes a successful result
                    // unlock the joker too. Owned items are consumed first because the store does
                    // not sell an item again while it is still owned.
                    if(whatTodo.equalsIgnoreCase("click_premium")){
                        if(dialog != null){
                            premiumFromJoker = true;
                            consumeAllPurchase();
                            buyProductById("premium_pack");
                        }
                    }
                    // Premium from the solved dialog: the same purchase with premiumFromJoker
                    // cleared, so no joker is unlocked.
                    if(whatTodo.equalsIgnoreCase("nextLogo_click_premium")){
                        premiumFromJoker = false;
                        consumeAllPurchase();
                        buyProductById("premium_pack");
                    }
                    // Joker paid with coins: deducts MyConstants.nbCoinsjokerLetter, shows the
                    // joker panel, saves the flag for this logo and locks the joker button; with
                    // too few coins the shop opens. The offer dialog closes in both cases.
                    if(whatTodo.equalsIgnoreCase("click_item_ok")){
                        if(dialog != null){
                            TextView logoBarreTokensTxt = (TextView)findViewById(R.id.logoBarreTokensTxt);
                            int currentTokens = Integer.parseInt(logoBarreTokensTxt.getText().toString());
                            if (currentTokens >= MyConstants.nbCoinsjokerLetter) {
                                logoBarreTokensTxt.setText(String.valueOf(currentTokens - MyConstants.nbCoinsjokerLetter));
                                saveSharedPref("nb_coins",logoBarreTokensTxt.getText().toString(),"string");
                                ViewVisible(findViewById(R.id.logoLayoutJoker));
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"showjokerbuttons", true);
                                editor.apply();
                                Button logoJokerBtn = (Button)findViewById(R.id.logoJokerBtn);
                                logoJokerBtn.setEnabled(false);
                            } else {
                                buyProductsList(skuList,productList);
                            }
                            dialog.cancel();
                        }
                    }
                    // OK in the hint dialogs: the event itself checks the balance and charges, so
                    // these branches only call it and close the dialog.
                    if(whatTodo.equalsIgnoreCase("click_item_show_letter_ok")){
                        if(dialog != null){
                            ShowLettersEvent(false);
                            dialog.cancel();
                        }
                    }
                    if(whatTodo.equalsIgnoreCase("click_item_remove_letter_ok")){
                        if(dialog != null){
                            RemoveLetterEvent(false);
                            dialog.cancel();
                        }
                    }
                    if(whatTodo.equalsIgnoreCase("click_item_close")){
                        if(dialog != null){
                            dialog.cancel();
                        }
                    }
                    // Rewarded-video branches: each needs a connection and an already loaded
                    // video, sets exactly one reward flag, keeps the dialog in rewardDialog and
                    // shows the video. The reward is applied later in onCompleted of
                    // setNewRewardedListener, not here.
                    if(whatTodo.equalsIgnoreCase("click_item_video")){
                        if(dialog != null){
                            if (isNetworkAvailable()) {
                                if (AMRewardedVideo.isReady()) {
                                    rewardForJoker = true;
                                    rewardForDoubleCoins = false;
                                    rewardForCoins = false;
                                    rewardForShowLetter = false;
                                    rewardForRemoveLetters = false;
                                    rewardDialog = dialog;
                                    AMRewardedVideo.show(LogoActivity.this);
                                } else {
                                    Toast.makeText(getApplicationContext(),getString(R.string.global_toast_no_more_video_msg), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.game_services_verify_connexion_msg), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    if(whatTodo.equalsIgnoreCase("click_item_video_show_letter")){
                        if(dialog != null){
                            if (isNetworkAvailable()) {
                                if (AMRewardedVideo.isReady()) {
                                    rewardForShowLetter = true;
                                    rewardForRemoveLetters = false;
                                    rewardForJoker = false;
                                    rewardForDoubleCoins = false;
                                    rewardForCoins = false;
                                    rewardDialog = dialog;
                                    AMRewardedVideo.show(LogoActivity.this);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.global_toast_no_more_video_msg), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.game_services_verify_connexion_msg), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    if(whatTodo.equalsIgnoreCase("click_item_video_remove_letters")){
                        if(dialog != null){
                            if (isNetworkAvailable()) {
                                if (AMRewardedVideo.isReady()) {
                                    rewardForRemoveLetters = true;
                                    rewardForShowLetter = false;
                                    rewardForJoker = false;
                                    rewardForDoubleCoins = false;
                                    rewardForCoins = false;
                                    rewardDialog = dialog;
                                    AMRewardedVideo.show(LogoActivity.this);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.global_toast_no_more_video_msg), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.game_services_verify_connexion_msg), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    if(whatTodo.equalsIgnoreCase("click_video_double")){
                        if(dialog != null){
                            if (isNetworkAvailable()) {
                                if (AMRewardedVideo.isReady()) {
                                    rewardForDoubleCoins = true;
                                    rewardForJoker = false;
                                    rewardForCoins = false;
                                    rewardForShowLetter = false;
                                    rewardForRemoveLetters = false;
                                    rewardDialog = dialog;
                                    AMRewardedVideo.show(LogoActivity.this);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.global_toast_no_more_video_msg), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.game_services_verify_connexion_msg), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // Continue after solving: adds the number shown in the dialog (normal or
                    // doubled), records stars and score, loads the next logo and closes the
                    // dialog. updateScore and updateStars run before nextLogo because nextLogo
                    // advances curr_logo_int, which both of them use.
                    if(whatTodo.equalsIgnoreCase("click_next")){
                        if(dialog != null) {
                            updateScore(Integer.valueOf(next_nb_coins.getText().toString()));
                            updateStars();
                            nextLogo();
                            dialog.cancel();
                        }
                    }
                    // Taps on the two hint buttons open their confirm dialogs.
                    if(whatTodo.equalsIgnoreCase("click_show_letter_btn")){
                        ShowLetterClick();
                    }
                    if(whatTodo.equalsIgnoreCase("click_remove_letter_btn")){
                        RemoveLetterClick();
                    }
                    // Premium bought from a dialog's OK: consumes owned items, starts the premium
                    // purchase and closes the dialog.
                    if(whatTodo.equalsIgnoreCase("click_premium_item_ok")){
                        if(dialog != null) {
                            consumeAllPurchase();
                            buyProductById("premium_pack");
                            dialog.cancel();
                        }
                    }
                    // Sign-in and the games screens; 5001 is just a request code, and its result
                    // reaches mHelper through onActivityResult.
                    if(whatTodo.equalsIgnoreCase("click_connect")){
                        beginUserInitiatedSignIn();
                    }
                    // Loads achievements with a forced refresh, then opens the achievements
                    // screen; without sign-in a message dialog appears instead.
                    if(whatTodo.equalsIgnoreCase("click_show_achievements")){
                        if (isSignedIn()) {
                            try {
                                Games.Achievements.load(getApiClient(), true);
                                startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            BaseGameUtils.makeSimpleDialog(LogoActivity.this, getString(R.string.game_services_achievements_not_available_msg)).show();
                        }
                    }
                    // Opens the leaderboard named by R.string.leaderboard_ranking; errors are
                    // ignored, and without sign-in a message dialog appears.
                    if (whatTodo.equalsIgnoreCase("click_show_ranking")) {
                        if (isSignedIn()) {
                            try {
                                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getString(R.string.leaderboard_ranking)), 5001);
                            } catch (Exception e) { }
                        } else {
                            BaseGameUtils.makeSimpleDialog(LogoActivity.this, getString(R.string.game_services_leaderboards_not_available_msg)).show();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Sets size, margins and, for LinearLayout params, gravity on the view's existing params. -1
     * means keep the current value, so MATCH_PARENT cannot be set here, while -2 passes
     * WRAP_CONTENT. Margins change only when all four are not -1. "RLP" and "LLP" cast to
     * RelativeLayout or LinearLayout params, so the view's parent must match or the cast throws;
     * gravity is ignored for "RLP".
     */
    public void ApplyLayoutParams(View view, String type_layout_param, int height, int width, int marginLeft, int marginTop, int marginRight, int marginBottom, int gravity){
        if(type_layout_param.equalsIgnoreCase("RLP")){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            if(height != -1){params.height = height;}
            if(width != -1){params.width = width;}
            if(marginLeft != -1 && marginTop != -1 && marginRight != -1 && marginBottom != -1){params.setMargins(marginLeft,marginTop,marginRight,marginBottom);}
            view.setLayoutParams(params);
        }
        if(type_layout_param.equalsIgnoreCase("LLP")){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            if(height != -1){params.height = height;}
            if(width != -1){params.width = width;}
            if(marginLeft != -1 && marginTop != -1 && marginRight != -1 && marginBottom != -1){params.setMargins(marginLeft,marginTop,marginRight,marginBottom);}
            if(gravity != -1){params.gravity= gravity;}
            view.setLayoutParams(params);
        }
    }

    public void ViewVisible(View viewToSet){
        viewToSet.setVisibility(View.VISIBLE);
    }

    public void ViewInvisible(View viewToSet){
        viewToSet.setVisibility(View.INVISIBLE);
    }

    public void ViewGone(View viewToSet){viewToSet.setVisibility(View.GONE);}

    /**
     * Builds the confirm dialog for removing decoys from the shared global_dialog_layout: message,
     * cost, optional video button, close and OK. The premium button is hidden, and the video
     * button is wired and shown only if a video is already loaded when the dialog opens. OK and
     * video lead to click_item_remove_letter_ok and click_item_video_remove_letters.
     */
    public void RemoveLetterClick(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.global_dialog_layout,null);

        ApplyLayoutParams(view.findViewById(R.id.dialogItemTopLayout),"LLP",screen_height/8, screen_width/3*2, -1, -1, -1, -1, -1);
        ApplyLayoutParams(view.findViewById(R.id.dialogItemDownLayout),"LLP",screen_height/8, screen_width/3*2, -1, -1, -1, -1, -1);

        TextView dialogItemTopMsgTxt = (TextView) view.findViewById(R.id.dialogItemTopMsgTxt);
        // Text size in sp is (width/25)/density with an integer first division; at 1080 px and
        // density 3.0 that is 43/3.0, about 14.3.
        dialogItemTopMsgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
        dialogItemTopMsgTxt.setText(getString(R.string.logo_dialog_remove_letters_text_msg));

        TextView dialogItemTopTokensTxt = (TextView) view.findViewById(R.id.dialogItemTopTokensTxt);
        dialogItemTopTokensTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
        dialogItemTopTokensTxt.setText(String.valueOf(MyConstants.nbCoinsRemoveLetters));

        ApplyLayoutParams(view.findViewById(R.id.dialogItemTopTokensImg),"LLP", screen_height/36, screen_height/36, screen_width / 100, screen_height / 60, 0, screen_height / 60, -1);
        Button dialogItemTopPremiumBtn = (Button)view.findViewById(R.id.dialogItemTopPremiumBtn);
        dialogItemTopPremiumBtn.setVisibility(View.GONE);

        if (AMRewardedVideo.isReady()) {
            Button dialogItemTopVideoBtn = (Button)view.findViewById(R.id.dialogItemTopVideoBtn);
            dialogItemTopVideoBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
            ApplyLayoutParams(dialogItemTopVideoBtn,"LLP",screen_height/16, screen_width/2+screen_width/15, 0, 0, 0, 0, -1);
            dialogItemTopVideoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","click_item_video_remove_letters",null, false, -1,dialog);
                }
            });
            dialogItemTopVideoBtn.setVisibility(View.VISIBLE);
        }

        LinearLayout dialogItemDownCloseBtn = (LinearLayout)view.findViewById(R.id.dialogItemDownCloseBtn);
        ApplyLayoutParams(dialogItemDownCloseBtn,"LLP",screen_height/13, screen_height/13,screen_height / 50, screen_height / 50, screen_height / 30, screen_height / 50, -1);
        dialogItemDownCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnimation(v,"anim_alpha","click_item_close",null, false, -1,dialog);
            }
        });

        LinearLayout dialogItemDownOkBtn = (LinearLayout)view.findViewById(R.id.dialogItemDownOkBtn);
        ApplyLayoutParams(dialogItemDownOkBtn,"LLP",screen_height/13, screen_height/13, screen_height / 30, screen_height / 50, screen_height / 50, screen_height / 50, -1);
        dialogItemDownOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnimation(v,"anim_alpha","click_item_remove_letter_ok",null, false, -1,dialog);
            }
        });

        // The dialog is two thirds of the screen wide and 4/11 of its height: 720 by 696 px on a
        // 1080 by 1920 screen.
        dialog.setContentView(view, new LinearLayout.LayoutParams(screen_width/3*2, screen_height/11*4));
        dialog.show();
    }

    /**
     * Same dialog as RemoveLetterClick, for revealing one letter: it shows
     * MyConstants.nbCoinsShowLetter as the cost and routes OK and video to the show-letter
     * actions.
     */
    public void ShowLetterClick(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.global_dialog_layout,null);

        ApplyLayoutParams(view.findViewById(R.id.dialogItemTopLayout),"LLP",screen_height/8, screen_width/3*2, -1, -1, -1, -1, -1);
        ApplyLayoutParams(view.findViewById(R.id.dialogItemDownLayout),"LLP",screen_height/8, screen_width/3*2, -1, -1, -1, -1, -1);

        TextView dialogItemTopMsgTxt = (TextView) view.findViewById(R.id.dialogItemTopMsgTxt);
        dialogItemTopMsgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
        dialogItemTopMsgTxt.setText(getString(R.string.logo_dialog_show_letter_text_msg));

        TextView dialogItemTopTokensTxt = (TextView) view.findViewById(R.id.dialogItemTopTokensTxt);
        dialogItemTopTokensTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
        dialogItemTopTokensTxt.setText(String.valueOf(MyConstants.nbCoinsShowLetter));

        ApplyLayoutParams(view.findViewById(R.id.dialogItemTopTokensImg), "LLP", screen_height/36, screen_height/36, screen_width / 100, screen_height / 60, 0, screen_height / 60, -1);
        Button dialogItemTopPremiumBtn = (Button)view.findViewById(R.id.dialogItemTopPremiumBtn);
        dialogItemTopPremiumBtn.setVisibility(View.GONE);

        if (AMRewardedVideo.isReady()) {
            Button dialogItemTopVideoBtn = (Button)view.findViewById(R.id.dialogItemTopVideoBtn);
            dialogItemTopVideoBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
            ApplyLayoutParams(dialogItemTopVideoBtn,"LLP",screen_height/16, screen_width/2+screen_width/15, 0, 0, 0, 0, -1);
            dialogItemTopVideoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","click_item_video_show_letter",null, false, -1,dialog);
                }
            });
            dialogItemTopVideoBtn.setVisibility(View.VISIBLE);
        }

        LinearLayout dialogItemDownCloseBtn = (LinearLayout)view.findViewById(R.id.dialogItemDownCloseBtn);
        ApplyLayoutParams(dialogItemDownCloseBtn,"LLP",screen_height/13, screen_height/13, screen_height / 50, screen_height / 50, screen_height / 30, screen_height / 50, -1);
        dialogItemDownCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnimation(v,"anim_alpha","click_item_close",null, false, -1,dialog);
            }
        });

        LinearLayout dialogItemDownOkBtn = (LinearLayout)view.findViewById(R.id.dialogItemDownOkBtn);
        ApplyLayoutParams(dialogItemDownOkBtn,"LLP",screen_height/13, screen_height/13, screen_height / 30, screen_height / 50, screen_height / 50, screen_height / 50, -1);
        dialogItemDownOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnimation(v,"anim_alpha","click_item_show_letter_ok",null, false, -1,dialog);
            }
        });

        dialog.setContentView(view, new LinearLayout.LayoutParams(screen_width/3*2, screen_height/11*4));
        dialog.show();
    }

    /**
     * Lays out the board and loads the logo at curr_logo_int. If one remains it sets up the slots
     * for each line of the key, fills the 21 pool buttons either freshly (shuffled answer letters
     * plus decoys, then saved) or from the saved string and index lists, sizes everything from the
     * screen, and wires every tap. If the level is finished it shows the trophy and sets
     * isLastLogo. Saved hints are reapplied by the Init* methods, which onCreate calls afterwards;
     * the solved-dialog path calls only this method.
     */
    public void nextLogo() {

        // Measured on every call; every size below divides these numbers.
        GetScreenSize();
        updateScoreAffichage();

        final int margins_layouts = 0;
        int padding_left_right_name1_name2 = screen_height / 120;

        final Button rand_letter1 = (Button) findViewById(R.id.randomLetter1);
        final Button rand_letter2 = (Button) findViewById(R.id.randomLetter2);
        final Button rand_letter3 = (Button) findViewById(R.id.randomLetter3);
        final Button rand_letter4 = (Button) findViewById(R.id.randomLetter4);
        final Button rand_letter5 = (Button) findViewById(R.id.randomLetter5);
        final Button rand_letter6 = (Button) findViewById(R.id.randomLetter6);
        final Button rand_letter7 = (Button) findViewById(R.id.randomLetter7);
        final Button rand_letter11 = (Button) findViewById(R.id.randomLetter11);
        final Button rand_letter12 = (Button) findViewById(R.id.randomLetter12);
        final Button rand_letter13 = (Button) findViewById(R.id.randomLetter13);
        final Button rand_letter14 = (Button) findViewById(R.id.randomLetter14);
        final Button rand_letter15 = (Button) findViewById(R.id.randomLetter15);
        final Button rand_letter16 = (Button) findViewById(R.id.randomLetter16);
        final Button rand_letter17 = (Button) findViewById(R.id.randomLetter17);
        final Button rand_letter21 = (Button) findViewById(R.id.randomLetter21);
        final Button rand_letter22 = (Button) findViewById(R.id.randomLetter22);
        final Button rand_letter23 = (Button) findViewById(R.id.randomLetter23);
        final Button rand_letter24 = (Button) findViewById(R.id.randomLetter24);
        final Button rand_letter25 = (Button) findViewById(R.id.randomLetter25);
        final Button rand_letter26 = (Button) findViewById(R.id.randomLetter26);
        final Button rand_letter27 = (Button) findViewById(R.id.randomLetter27);

        // all random letter buttons, in saved-index order
        final Button[] rand_letters = new Button[]{rand_letter1, rand_letter2, rand_letter3, rand_letter4, rand_letter5, rand_letter6, rand_letter7,
                rand_letter11, rand_letter12, rand_letter13, rand_letter14, rand_letter15, rand_letter16, rand_letter17, rand_letter21, rand_letter22,
                rand_letter23, rand_letter24, rand_letter25, rand_letter26, rand_letter27};

        final Button logoLetter1 = (Button) findViewById(R.id.logoLetter1);
        final Button logoLetter2 = (Button) findViewById(R.id.logoLetter2);
        final Button logoLetter3 = (Button) findViewById(R.id.logoLetter3);
        final Button logoLetter4 = (Button) findViewById(R.id.logoLetter4);
        final Button logoLetter5 = (Button) findViewById(R.id.logoLetter5);
        final Button logoLetter6 = (Button) findViewById(R.id.logoLetter6);
        final Button logoLetter7 = (Button) findViewById(R.id.logoLetter7);
        final Button logoLetter8 = (Button) findViewById(R.id.logoLetter8);
        final Button logoLetter9 = (Button) findViewById(R.id.logoLetter9);
        final Button logoLetter10 = (Button) findViewById(R.id.logoLetter10);
        final Button logoLetter11 = (Button) findViewById(R.id.logoLetter11);
        final Button logoLetter12 = (Button) findViewById(R.id.logoLetter12);
        final Button logoLetter13 = (Button) findViewById(R.id.logoLetter13);
        final Button logoLetter14 = (Button) findViewById(R.id.logoLetter14);
        final Button logoLetter15 = (Button) findViewById(R.id.logoLetter15);
        final Button logoLetter16 = (Button) findViewById(R.id.logoLetter16);
        final Button logoLetter17 = (Button) findViewById(R.id.logoLetter17);
        final Button logoLetter18 = (Button) findViewById(R.id.logoLetter18);
        final Button logoLetter19 = (Button) findViewById(R.id.logoLetter19);
        final Button logoLetter20 = (Button) findViewById(R.id.logoLetter20);

        // Fresh return maps for the new board, ten nulls per line to match the ten slot buttons of
        // each line.
        btns_retour1 = new Button[]{null, null, null, null, null, null, null, null, null, null};
        btns_retour2 = new Button[]{null, null, null, null, null, null, null, null, null, null};

        final RelativeLayout logoBarre = (RelativeLayout)findViewById(R.id.logoLayoutBarre);
        logoBarre.setBackgroundResource(R.color.app_color);
        // The top bar is a tenth of the screen height; -1 keeps its width as laid out.
        ApplyLayoutParams(logoBarre,"LLP",screen_height/10,-1,0, 0, 0,0,-1);

        final LinearLayout logoLayoutTokens = (LinearLayout)findViewById(R.id.logoBarreLayoutTokens);
        // -2 as width is WRAP_CONTENT, letting the coin counter widen with its digits.
        ApplyLayoutParams(logoLayoutTokens,"RLP",screen_height/10,-2,0, 0, screen_width/50,0,-1);
        logoLayoutTokens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnimation(v,"anim_alpha","click_tokens",null, false, -1,null);
            }
        });

        // Coin icon is a square of height/36, 53 px on a 1920 px screen.
        ImageView logoBarreTokensImg = (ImageView)findViewById(R.id.logoBarreTokensImg);
        ApplyLayoutParams(logoBarreTokensImg,"LLP",screen_height / 36, screen_height / 36, 0, 0, 0,0,-1);

        TextView logoBarreTokensTxt = (TextView)findViewById(R.id.logoBarreTokensTxt);
        logoBarreTokensTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/26/screen_density));
        ApplyLayoutParams(logoBarreTokensTxt,"LLP",screen_height / 14, -2, screen_width / 150, 0, screen_width / 150, 0,-1);

        ImageView logoBarreAddTokensImg = (ImageView)findViewById(R.id.logoBarreAddTokensImg);
        ApplyLayoutParams(logoBarreAddTokensImg,"LLP",screen_height / 38, screen_height / 38, 0, 0, 0,0,-1);

        TextView logoBarrePlayerName = (TextView)findViewById(R.id.logoBarrePlayerName);
        logoBarrePlayerName.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/22/screen_density));

        // The back arrow is a square a ninth of the screen width and plays the translate animation
        // before click_back.
        final TextView logoBarreBackBtn = (TextView)findViewById(R.id.logoBarreBackBtn);
        ApplyLayoutParams(logoBarreBackBtn,"RLP",screen_width/9,screen_width/9, screen_width / 20, 0, 0,0,-1);
        logoBarreBackBtn.setBackgroundResource(R.drawable.previous_white);
        logoBarreBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnimation(v,"anim_translate","click_back",null, false, -1,null);
            }
        });

        final LinearLayout logoLayoutLogo = (LinearLayout) findViewById(R.id.logoLayoutLogo);
        // The logo box is a centred square 2/5 of the screen height (768 px at 1920); generateLogo
        // resizes the image to these params, so they must be set before it runs.
        ApplyLayoutParams(logoLayoutLogo,"LLP",screen_height/5*2,screen_height/5*2, 0, screen_height / 30, 0, 0,Gravity.CENTER);
        ViewVisible(logoLayoutLogo);

        final LinearLayout logoLayoutName1 = (LinearLayout) findViewById(R.id.logoLayoutName1);
        // Name rows are height/13 minus height/60 tall: at 1920 that is 147 − 32 = 115 px.
        ApplyLayoutParams(logoLayoutName1,"RLP",screen_height/13-screen_height / 60,-1, margins_layouts, screen_height / 30, margins_layouts, 0,-1);
        ViewVisible(logoLayoutName1);

        logoLetter1.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter1.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter2.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter2.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter3.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter3.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter4.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter4.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter5.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter5.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter6.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter6.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter7.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter7.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter8.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter8.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter9.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter9.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter10.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter10.setTypeface(null, Typeface.BOLD_ITALIC);

        // All twenty slots start gone; only those for the current key are made visible again
        // further down.
        ViewGone(logoLetter1);
        ViewGone(logoLetter2);
        ViewGone(logoLetter3);
        ViewGone(logoLetter4);
        ViewGone(logoLetter5);
        ViewGone(logoLetter6);
        ViewGone(logoLetter7);
        ViewGone(logoLetter8);
        ViewGone(logoLetter9);
        ViewGone(logoLetter10);

        final LinearLayout logoLayoutName2 = (LinearLayout) findViewById(R.id.logoLayoutName2);
        ApplyLayoutParams(logoLayoutName2,"RLP",screen_height/13-screen_height / 60,-1, margins_layouts, 0, margins_layouts, 0,-1);
        ViewVisible(logoLayoutName2);

        logoLetter11.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter11.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter12.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter12.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter13.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter13.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter14.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter14.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter15.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter15.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter16.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter16.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter17.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter17.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter18.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter18.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter19.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter19.setTypeface(null, Typeface.BOLD_ITALIC);
        logoLetter20.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/24/screen_density));
        logoLetter20.setTypeface(null, Typeface.BOLD_ITALIC);

        ViewGone(logoLetter11);
        ViewGone(logoLetter12);
        ViewGone(logoLetter13);
        ViewGone(logoLetter14);
        ViewGone(logoLetter15);
        ViewGone(logoLetter16);
        ViewGone(logoLetter17);
        ViewGone(logoLetter18);
        ViewGone(logoLetter19);
        ViewGone(logoLetter20);

        final LinearLayout logoLayoutrandom_letters = (LinearLayout) findViewById(R.id.logoLayoutRandomLetters);
        // Pool area height is height/45×10 minus the padding: at 1920 that is 42×10 − 16 = 404 px,
        // with 16 px padding on each side.
        ApplyLayoutParams(logoLayoutrandom_letters,"RLP",screen_height/45*10-padding_left_right_name1_name2, -1, padding_left_right_name1_name2, padding_left_right_name1_name2, padding_left_right_name1_name2, padding_left_right_name1_name2,-1);
        ViewVisible(logoLayoutrandom_letters);

        // Every pool button is cleared and hidden before letters are assigned; the pool text size
        // is width/20/density, for example 54/3.0 = 18 sp at 1080 px and density 3.0.
        for (Button button : rand_letters) {
            button.setText("");
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/20/screen_density));
            button.setTypeface(null, Typeface.BOLD);
            ViewGone(button);
        }

        final Button logoJokerBtn = (Button) findViewById(R.id.logoJokerBtn);
        // Enabled for each new logo; InitShowJokerButtons or a joker unlock may disable it again.
        logoJokerBtn.setEnabled(true);

        // generateLogo returns false while a logo remains, after loading it and advancing
        // curr_logo_int, so every preference key built below already uses the advanced counter.
        if (!generateLogo()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The 21 pool letters saved for this logo, one character per button in rand_letters
            // order; an empty or shorter string is treated as missing and the board is generated
            // anew.
            String r_l_name = preferences.getString("lvl" + String.valueOf(curr_lvl_int) + "logo" + String.valueOf(curr_logo_int)
                    + "randomlogoname", "");
            if (r_l_name.equalsIgnoreCase("") || r_l_name.length()<21) {
                // Answer letters go first and decoys second; the 21 resulting characters are then
                // saved so the same board can be restored.
                generateRandomLogoLetters(rand_letters, logoName);
                generateRandomOtherLetters(rand_letters, logoName);
                StringBuilder s = new StringBuilder();
                for (Button button : rand_letters) {
                    s.append(button.getText().toString());
                }
                saveSharedPref("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"randomlogoname",s.toString(),"string");
            } else {
                // Restore path: each button takes its saved character, and the two dash-joined
                // index lists rebuild which buttons hold decoys and which hold answer letter i.
                // split drops the trailing dash, so "7-2-15-" gives 7, 2 and 15.
                for (int i = 0; i < r_l_name.length(); i++) {
                    rand_letters[i].setText(r_l_name.substring(i, i + 1));
                }

                String btnsExtra = preferences.getString("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"btnsextralettersindex", "");
                if(!btnsExtra.equalsIgnoreCase("")){
                    String[] extras = btnsExtra.split("-");
                    for (int i = 0; i < extras.length; i++) {
                        btns_extra_letters[i] = rand_letters[Integer.parseInt(extras[i])];
                    }
                }
                String btnslogorandom = preferences.getString("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"btnslogolandomlettersindex", "");
                if(!btnslogorandom.equalsIgnoreCase("")){
                    String[] extras = btnslogorandom.split("-");
                    for (int i = 0; i < extras.length; i++) {
                        btns_logo_random_letters[i] = rand_letters[Integer.parseInt(extras[i])];
                    }
                }
            }

            // The key splits on its underscore: "AB_CDE" gives a first line of 2 slots and a
            // second of 3, while answer positions are counted across both as ABCDE.
            String[] splited_logoNameLetters_1 = logoName.split("_");// split for two logo's line

            String name_1 = splited_logoNameLetters_1[0];
            current_name_btns1 = new Button[name_1.length()];
            // Takes the first name_1.length() of the ten first-line slots; a part longer than ten
            // characters would make arraycopy throw, so each part of a key must fit in ten.
            System.arraycopy(new Button[]{logoLetter1, logoLetter2, logoLetter3, logoLetter4, logoLetter5, logoLetter6, logoLetter7, logoLetter8, logoLetter9, logoLetter10}, 0, current_name_btns1, 0, name_1.length());

            String name_2 = null;
            // Reset to null for one-line keys so no second line from the previous logo is kept.
            current_name_btns2 = null;
            if (logoName.contains("_")) {
                name_2 = splited_logoNameLetters_1[1];
                current_name_btns2 = new Button[name_2.length()];
                System.arraycopy(new Button[]{logoLetter11, logoLetter12, logoLetter13, logoLetter14, logoLetter15, logoLetter16, logoLetter17, logoLetter18, logoLetter19, logoLetter20}, 0, current_name_btns2, 0, name_2.length());
            }

            // Used slots are shown in white; slots beyond the key stay gone from the earlier pass.
            for (Button btn : current_name_btns1) {
                btn.setVisibility(View.VISIBLE);
                btn.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
            }

            if (current_name_btns2 != null && current_name_btns2.length > 0) {
                for (Button btn : current_name_btns2) {
                    btn.setVisibility(View.VISIBLE);
                    btn.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
                }
            }

            for (Button button : rand_letters) {
                button.setVisibility(View.VISIBLE);
            }

            // Square pool buttons: margin m is height/200 and the side is the smaller of
            // width/17×2 − 2m and height/15 − 2m. At 1080 by 1920, m is 9 and the candidates are
            // 126 − 18 = 108 and 128 − 18 = 110, so each button is 108 px.
            int h_rand_letters = (screen_height/200);
            int r_l_height = h_rand_letters;
            // square size: the smaller of width/17*2 and height/15, minus both margins
            int r_l_width = (screen_width/17*2)-r_l_height*2 < (screen_height/15)-r_l_height*2
                    ? (screen_width/17*2)-r_l_height*2 : (screen_height/15)-r_l_height*2;

            // One params object, taken from the first pool button, is configured and set on every
            // pool button, so they all share one size and margin.
            LinearLayout.LayoutParams params_rl = (LinearLayout.LayoutParams)rand_letter1.getLayoutParams();
            for (Button button : rand_letters) {
                randomLetterLayoutParams(button,r_l_width,r_l_height,params_rl);
            }

            // The joker button is one pool button wide and r_l_width×3 + r_l_height×4 tall: at
            // 1080 by 1920 that is 324 + 36 = 360, and with its 9 px margins top and bottom it
            // fills 378 px, the height of three pool buttons with their margins, 3 × (108 + 18).
            ApplyLayoutParams(logoJokerBtn,"LLP", r_l_width*3+r_l_height*4, r_l_width, r_l_height, r_l_height, r_l_height,r_l_height,-1);
            logoJokerBtn.setBackgroundResource(R.drawable.bgd_joker_btn);
            logoJokerBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/6/screen_density));

            // Slot side is height/18 minus four times height/400: at 1920 that is 106 − 16 = 90 px
            // with 4 px margins. logoLetterLayoutParams also clears each slot's text, so the new
            // board starts with every slot empty.
            int h_logo_letters = (screen_height/400);
            int logo_letter_height = (screen_height/18)-h_logo_letters*4;

            LinearLayout.LayoutParams params_logo_letter = (LinearLayout.LayoutParams)logoLetter1.getLayoutParams();
            logoLetterLayoutParams(logoLetter1, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter2, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter3, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter4, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter5, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter6, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter7, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter8, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter9, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter10, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter11, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter12, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter13, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter14, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter15, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter16, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter17, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter18, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter19, logo_letter_height, h_logo_letters, params_logo_letter);
            logoLetterLayoutParams(logoLetter20, logo_letter_height, h_logo_letters, params_logo_letter);

            // The hint buttons are two pool buttons wide and two thirds of one tall: 216 by 72 px
            // at 1080 by 1920, with 18 px margins.
            int h_btn_remove_letters = (r_l_width/3)*2;
            int w_btn_remove_letters = r_l_width*2;
            int margin_btn_remove_letters = r_l_height*2;

            final Button logoRemoveLettersBtn = (Button) findViewById(R.id.logoRemoveLettersBtn);
            ApplyLayoutParams(logoRemoveLettersBtn,"LLP", h_btn_remove_letters,w_btn_remove_letters, margin_btn_remove_letters, margin_btn_remove_letters, margin_btn_remove_letters,margin_btn_remove_letters,-1);
            logoRemoveLettersBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ApplyAnimation(view,"anim_alpha","click_remove_letter_btn",null, false, -1,null);
                }
            });
            logoRemoveLettersBtn.setEnabled(true);

            final Button logoShowLetterBtn = (Button) findViewById(R.id.logoShowLetterBtn);
            ApplyLayoutParams(logoShowLetterBtn,"LLP", h_btn_remove_letters,w_btn_remove_letters, margin_btn_remove_letters, margin_btn_remove_letters, margin_btn_remove_letters,margin_btn_remove_letters,-1);
            logoShowLetterBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ApplyAnimation(view,"anim_alpha","click_show_letter_btn",null, false, -1,null);
                }
            });

            // Pool taps go straight to randomLetterClick, which starts the fade; the letter moves
            // when the fade ends.
            for (final Button button : rand_letters) {
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        randomLetterClick(button,false);
                    }
                });
            }
            // The joker button uses the scale animation before click_joker opens the offer.
            logoJokerBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_scale","click_joker",null, false, -1,null);
                }
            });

            // Each listener passes the slot's fixed position; ApplyAnimation uses it to index
            // btns_retour1 or btns_retour2, picking the array by whether the slot belongs to
            // current_name_btns1.
            logoLetter1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter1, 0);
                }
            });
            logoLetter2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter2, 1);
                }
            });
            logoLetter3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter3, 2);
                }
            });
            logoLetter4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter4, 3);
                }
            });
            logoLetter5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter5, 4);
                }
            });
            logoLetter6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter6, 5);
                }
            });
            logoLetter7.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter7, 6);
                }
            });
            logoLetter8.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter8, 7);
                }
            });
            logoLetter9.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter9, 8);
                }
            });
            logoLetter10.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter10, 9);
                }
            });
            // second line letters are indexed from 0 within their own line
            logoLetter11.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter11, 0);
                }
            });
            logoLetter12.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter12, 1);
                }
            });
            logoLetter13.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter13, 2);
                }
            });
            logoLetter14.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter14, 3);
                }
            });
            logoLetter15.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter15, 4);
                }
            });
            logoLetter16.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter16, 5);
                }
            });
            logoLetter17.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter17, 6);
                }
            });
            logoLetter18.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter18, 7);
                }
            });
            logoLetter19.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter19, 8);
                }
            });
            logoLetter20.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    logoLetterClick(logoLetter20, 9);
                }
            });

            // A hyphen in a key is never guessed: its slot is prefilled with "-", hidden and
            // disabled, so allLogoLettersFilled counts it as filled and verifyLogo matches it
            // without a pool letter.
            if (name_1.contains("-")) {
                for (int i = 0; i < name_1.length(); i++) {
                    if (name_1.charAt(i) == '-') {
                        current_name_btns1[i].setText("-");
                        current_name_btns1[i].setEnabled(false);
                        current_name_btns1[i].setVisibility(View.INVISIBLE);
                        current_name_btns1[i].setBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
                        current_name_btns1[i].setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.app_color));
                        current_name_btns1[i].setEnabled(false);
                    }
                }
            } else {
                // Slots are enabled again because slots revealed on the previous logo were left
                // disabled.
                for (Button button : current_name_btns1) {
                    button.setEnabled(true);
                }
            }

            if (name_2 != null && name_2.contains("-")) {
                for (int i = 0; i < name_2.length(); i++) {
                    if (name_2.charAt(i) == '-') {
                        current_name_btns2[i].setText("-");
                        current_name_btns2[i].setEnabled(false);
                        current_name_btns2[i].setVisibility(View.INVISIBLE);
                        current_name_btns2[i].setBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
                        current_name_btns2[i].setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.app_color));
                        current_name_btns2[i].setEnabled(false);
                    }
                }
                // A pool button given a hyphen as an answer letter is hidden so it can never be
                // moved into a slot.
                for (Button button : rand_letters) {
                    if (button.getText().toString().equalsIgnoreCase("-")) {
                        button.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (current_name_btns2 != null && current_name_btns2.length > 0) {
                    for (Button button : current_name_btns2) {
                        button.setEnabled(true);
                    }
                }
            }

            // Final visibility pass: every pool button is shown except those with a hyphen;
            // InitRevealedLetters and InitExtraLettersRemoved may hide more afterwards.
            for (Button button : rand_letters) {
                if (button.getText().toString().equalsIgnoreCase("-")) {
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Level finished: generateLogo has put the trophy in the logo box; the board rows and
            // joker panel are hidden, and isLastLogo keeps InitShowJokerButtons from showing the
            // joker again.
            ApplyLayoutParams(logoLayoutLogo,"LLP",-1,-1,0,screen_height/5,0,0,-1);
            ViewGone(logoLayoutrandom_letters);
            ViewGone(logoLayoutName1);
            ViewGone(findViewById(R.id.logoLayoutJoker));
            ViewVisible(logoLayoutLogo);
            ViewInvisible(logoLayoutrandom_letters);
            isLastLogo = true;
        }
    }

    /**
     * Writes one preference and applies it asynchronously. type picks the put method: "string"
     * stores data.toString(), "int" parses that string, "boolean" casts data, and any other type
     * applies an empty edit. Each key must be read back with the type it was written with:
     * "nb_coins" and "nb_stars" are strings, "my_score" and the per-level star keys are ints.
     */
    public void saveSharedPref(String pref_id, Object data, String type) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        if(type.equalsIgnoreCase("string")){editor.putString(pref_id, data.toString());}
        if(type.equalsIgnoreCase("int")){editor.putInt(pref_id, Integer.parseInt(data.toString()));}
        if(type.equalsIgnoreCase("boolean")){editor.putBoolean(pref_id, (boolean)data);}
        editor.apply();
    }

    /**
     * Adds addToScore to the bar's coin balance and saves it as "nb_coins". It also stores
     * "nb_logo_lvl"+level as the current curr_logo_int, which after a solve is one past the solved
     * logo's index: solving the logo at index 4 saves "5". Purchases also call it, rewriting the
     * same progress value.
     */
    public void updateScore(int addToScore) {
        TextView logoBarreTokensTxt = (TextView)findViewById(R.id.logoBarreTokensTxt);
        int currentScore = Integer.parseInt(logoBarreTokensTxt.getText().toString());
        int new_score = currentScore + addToScore;
        logoBarreTokensTxt.setText(String.format(Locale.getDefault(),"%d",new_score));
        saveSharedPref("nb_logo_lvl" + String.valueOf(curr_lvl_int), String.valueOf(curr_logo_int),"string");
        saveSharedPref("nb_coins",logoBarreTokensTxt.getText().toString(),"string");
    }

    /**
     * Counts one solve: total stars ("nb_stars", stored as a string) and the level's stars (an int
     * key picked by curr_lvl_int) each rise by 1, and "my_score" rises by curr_logo_int × 10. When
     * signed in, the new score goes to the leaderboard and the three total and three level
     * achievements are set to the new counts.
     */
    public void updateStars() {
        String nb_stars_lvl = "nb_stars_";
        // A level outside 0 to 5 leaves the key as "nb_stars_" with no suffix.
        switch (curr_lvl_int) {
            case 0:
                nb_stars_lvl = "nb_stars_" + "english";
                break;
            case 1:
                nb_stars_lvl = "nb_stars_" + "spanish";
                break;
            case 2:
                nb_stars_lvl = "nb_stars_" + "german";
                break;
            case 3:
                nb_stars_lvl = "nb_stars_" + "italian";
                break;
            case 4:
                nb_stars_lvl = "nb_stars_" + "french";
                break;
            case 5:
                nb_stars_lvl = "nb_stars_" + "legend";
                break;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int currNbScoreLevel = Integer.parseInt(preferences.getString("nb_stars", "0"));
        int newNbScoreLevel = currNbScoreLevel + 1;
        saveSharedPref("nb_stars", String.valueOf(newNbScoreLevel),"string");

        int currMyScore = preferences.getInt("my_score", 0);
        // Runs before nextLogo, so curr_logo_int is the solved logo's 1-based position: the first
        // logo of a level adds 10, the fifth adds 50.
        int newScoreToAdd = curr_logo_int * 10;
        int newMyScore = currMyScore + newScoreToAdd;//10,20,30 etc...
        saveSharedPref("my_score",newMyScore,"int");

        int currLevelStars = preferences.getInt(nb_stars_lvl,0);
        int newLevelStars = currLevelStars + 1;
        saveSharedPref(nb_stars_lvl,newLevelStars,"int");

        // setStepsImmediate sets an absolute step count rather than adding to it, so
        // onSignInSucceeded can safely send the same totals again.
        if(isSignedIn()){
            Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_ranking), newMyScore);
            Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_soccer_teams__expert),newNbScoreLevel);
            Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_soccer_teams__intermediate),newNbScoreLevel);
            Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_soccer_teams__beginner),newNbScoreLevel);
            switch (curr_lvl_int) {
                case 0:
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_england__expert),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_england__intermediate),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_england__beginner),newLevelStars);
                    break;
                case 1:
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_spain__expert),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_spain__intermediate),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_spain__beginner),newLevelStars);
                    break;
                case 2:
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_germany__expert),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_germany__intermediate),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_germany__beginner),newLevelStars);
                    break;
                case 3:
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_italy__expert),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_italy__intermediate),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_italy__beginner),newLevelStars);
                    break;
                case 4:
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_france__expert),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_france__intermediate),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_france__beginner),newLevelStars);
                    break;
                case 5:
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_uefa__expert),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_uefa__intermediate),newLevelStars);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_uefa__beginner),newLevelStars);
                    break;
            }
        }
    }

    public void randomLetterClickProcess(Button btn,boolean toReveal){
        int i1 = -1;
        int i2 = -1;
        for (int i = 0; i < current_name_btns1.length; i++) {
            if (current_name_btns1[i].getText().toString().equals("")) {// empty
                i1 = i;
                break;
            }
        }
        if (i1 == -1 && current_name_btns2 != null && current_name_btns2.length > 0) {
            for (int i = 0; i < current_name_btns2.length; i++) {
                if (current_name_btns2[i].getText().toString().equals("")) {// empty
                    i2 = i;
                    break;
                }
            }
        }
        // Reveal: if btn's letter already sits in a slot where it is wrong, that slot is emptied
        // first and the pool button it returns to is the one moved, so the same letter is not
        // taken from the pool twice.
        if (toReveal) { // joker reveal a letter
            String logoNameWithoutUnderscore = logoName.replace("_", "");
            Button theButton = btn;
            boolean found = false;
            for (int i = 0; i < current_name_btns1.length; i++) {
                if (current_name_btns1[i].getText().toString().equalsIgnoreCase(btn.getText().toString()) &&
                        !current_name_btns1[i].getText().toString().equalsIgnoreCase(String.valueOf(logoNameWithoutUnderscore.charAt(i)))) {
                    found = true;
                    theButton = logoLetterClickWithoutAnim(current_name_btns1[i], i);
                    break;
                }
            }
            if (current_name_btns2 != null && current_name_btns2.length > 0 && !found) {
                for (int i = 0; i < current_name_btns2.length; i++) {
                    if (current_name_btns2[i].getText().toString().equalsIgnoreCase(btn.getText().toString()) &&
                            !current_name_btns2[i].getText().toString().equalsIgnoreCase(String.valueOf(logoNameWithoutUnderscore.charAt(current_name_btns1.length + i)))) {
                        theButton = logoLetterClickWithoutAnim(current_name_btns2[i], current_name_btns1.length + i);
                        break;
                    }
                }
            }
            btn = theButton;
        }
        if (i1 >= 0) {
            ViewInvisible(btn);
            current_name_btns1[i1].setText(btn.getText());
            btns_retour1[i1] = btn;
            if (toReveal) {
                current_name_btns1[i1].setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.holo_orange_light));
                current_name_btns1[i1].setEnabled(false);
                btns_retour1[i1] = null;
            }
        }
        if (i2 >= 0) {
            ViewInvisible(btn);
            current_name_btns2[i2].setText(btn.getText());
            btns_retour2[i2] = btn;
            if (toReveal) {
                current_name_btns2[i2].setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.holo_orange_light));
                current_name_btns2[i2].setEnabled(false);
                btns_retour2[i2] = null;
            }
        }
        // allLogoLettersFilled guards verifyLogo so the name is compared only once every slot has
        // text; on a match the board is hidden and DialogNextItemShow opens.
        if (allLogoLettersFilled() && verifyLogo()) {
            ViewInvisible(findViewById(R.id.logoLayoutLogo));
            ViewInvisible(findViewById(R.id.logoLayoutName1));
            ViewInvisible(findViewById(R.id.logoLayoutName2));
            ViewInvisible(findViewById(R.id.logoLayoutRandomLetters));
            ViewInvisible(findViewById(R.id.logoLayoutJoker));
            DialogNextItemShow();
        }
    }

    /**
     * Shows the solved dialog, which cannot be cancelled: solved image, full name, coin reward and
     * buttons to continue, double the reward with a video, or buy premium (hidden once premium is
     * owned). The coin TextView is kept in next_nb_coins so the continue action adds whatever it
     * shows at that moment.
     */
    public void DialogNextItemShow(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.next_dialog_layout,null);

        LinearLayout logoLayoutLogo = (LinearLayout)findViewById(R.id.logoLayoutLogo);
        LinearLayout nextLayoutLogo = (LinearLayout)view.findViewById(R.id.nextLayoutLogo);
        // Reuses the logo box's own params object with its margins zeroed, so the dialog's logo
        // area has the same size; nextLogo sets the logo box's margins again for the next logo.
        LinearLayout.LayoutParams logoLayoutLogoParams = (LinearLayout.LayoutParams)logoLayoutLogo.getLayoutParams();
        logoLayoutLogoParams.setMargins(0,0,0,0);
        nextLayoutLogo.setLayoutParams(logoLayoutLogoParams);

        ImageView nextLogoImg = (ImageView) view.findViewById(R.id.nextLogoImg);
        // generateLogo has already advanced curr_logo_int, so the solved logo sits at
        // curr_logo_int − 1.
        int indexOfLogo = curr_logo_int - 1;
        Picasso.with(getApplicationContext()).load(curr_logoIMG_list_ok[indexOfLogo]).resize(screen_height/3, screen_height/3).into(nextLogoImg);

        Button nextPremiumBtn = (Button)view.findViewById(R.id.nextPremiumBtn);
        if(!freeAccessPremium){
            nextPremiumBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
            ApplyLayoutParams(nextPremiumBtn,"LLP",screen_height/16, screen_width/2+screen_width/20, 0, 0, 0,screen_height/60,-1);
            nextPremiumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","nextLogo_click_premium",null, false, -1,dialog);
                }
            });
        }else{
            nextPremiumBtn.setVisibility(View.GONE);
        }

        TextView nextNameTxt = (TextView) view.findViewById(R.id.nextNameTxt);
        nextNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/20/screen_density));
        nextNameTxt.setTypeface(null, Typeface.BOLD_ITALIC);
        nextNameTxt.setText(logoFullName);

        TextView nextCoinsTxt = (TextView) view.findViewById(R.id.nextCoinsTxt);
        nextCoinsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/26/screen_density));
        // The base reward text; a completed double-coins video replaces it with
        // MyConstants.right_response_price_double.
        nextCoinsTxt.setText(MyConstants.right_response_price);

        next_nb_coins = nextCoinsTxt;

        Button nextLogoBtn = (Button)view.findViewById(R.id.nextLogoBtn);
        ApplyLayoutParams(nextLogoBtn,"LLP",screen_height/15,screen_height/15, screen_height/100, screen_height/100, screen_height/100, screen_height/100,-1);
        nextLogoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnimation(v,"anim_alpha","click_next",null, false, -1,dialog);
            }
        });

        Button nextDoubleCoinsVideoBtn = (Button)view.findViewById(R.id.nextDoubleCoinsVideoBtn);
        ApplyLayoutParams(nextDoubleCoinsVideoBtn,"LLP",screen_height/15,screen_height/15, screen_height/100, screen_height/100, screen_height/100, screen_height/100,-1);
        nextDoubleCoinsVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnimation(v,"anim_alpha","click_video_double",null, false, -1,dialog);
            }
        });

        ImageView nextStarImg = (ImageView) view.findViewById(R.id.nextStarImg);
        ApplyLayoutParams(nextStarImg,"LLP",screen_height/40,screen_height/40,0, 0, 0, 0,-1);

        ImageView nextCoinsImg = (ImageView) view.findViewById(R.id.nextCoinsImg);
        ApplyLayoutParams(nextCoinsImg,"LLP",screen_height/36,screen_height/36,screen_height/100, 0, 0, 0,-1);

        // The dialog is 10/13 of the width and 10/14 of the height: 830 by 1370 px on a 1080 by
        // 1920 screen.
        dialog.setContentView(view, new LinearLayout.LayoutParams(screen_width/13*10, screen_height/14*10));
        dialog.show();
    }

    /**
     * Starts the fade on a pool button; toReveal travels through ApplyAnimation to
     * randomLetterClickProcess.
     */
    public void randomLetterClick(Button btnRandom,boolean toReveal) {
        ApplyAnimation(btnRandom,"anim_fadeout","click_random_letter",btnRandom,toReveal, -1,null);
    }

    /**
     * True when no slot of either line has empty text; hyphen slots count as filled because
     * nextLogo writes "-" into them.
     */
    public boolean allLogoLettersFilled() {
        boolean filled = true;
        for (Button button : current_name_btns1) {
            if (button.getText().equals("")) {
                filled = false;
                break;
            }
        }
        if (current_name_btns2 != null) {
            for (Button button : current_name_btns2) {
                if (button.getText().equals("")) {
                    filled = false;
                    break;
                }
            }
        }
        return filled;
    }

    /**
     * Ignores empty slots; otherwise fades the slot in, and ApplyAnimation's click_logo_letter
     * action returns its letter, with index as the position within the slot's line.
     */
    public void logoLetterClick(Button btnLogoLetter, int index) {
        if(!btnLogoLetter.getText().toString().equalsIgnoreCase("")){
            ApplyAnimation(btnLogoLetter,"anim_fadein","click_logo_letter",btnLogoLetter,false, index,null);
        }
    }

    public Button logoLetterClickWithoutAnim(Button btnLogoLetter, int index) {
        if (!btnLogoLetter.getText().toString().equals("") && !btnLogoLetter.getText().toString().equals("-")) {
            int index_line2 = index - current_name_btns1.length;
            if (index < current_name_btns1.length &&
                    btns_retour1 != null && btns_retour1.length > index && btns_retour1[index] != null) {
                btns_retour1[index].setVisibility(View.VISIBLE);
                btns_retour1[index].setText(btnLogoLetter.getText());
                btnLogoLetter.setText("");
                return btns_retour1[index];
            } else {
                if (index_line2 >= 0 && btns_retour2 != null && btns_retour2.length > index_line2 && btns_retour2[index_line2] != null) {
                    btns_retour2[index_line2].setVisibility(View.VISIBLE);
                    btns_retour2[index_line2].setText(btnLogoLetter.getText());
                    btnLogoLetter.setText("");
                    return btns_retour2[index_line2];
                }
            }
        }
        return null;
    }

    /**
     * Returns false after loading the logo at curr_logo_int with its key and full name and
     * advancing curr_logo_int; returns true after loading the level's trophy once that index
     * reaches indexList's size. The empty click listener makes the image take taps without acting
     * on them.
     */
    public boolean generateLogo() {
        boolean finished;
        if (curr_logo_int < indexList.size()) {
            logoName = indexList.get(curr_logo_int);
            logoFullName = curr_logo_list_full_name[curr_logo_int];
            LinearLayout logoLayoutLogo = (LinearLayout) findViewById(R.id.logoLayoutLogo);
            ImageView logoLogoImg = (ImageView) findViewById(R.id.logoLogoImg);
            // Picasso resizes to the logo box's params, which nextLogo sets just before calling
            // this.
            Picasso.with(getApplicationContext()).load(curr_logoIMG_list[curr_logo_int]).resize(logoLayoutLogo.getLayoutParams().width, logoLayoutLogo.getLayoutParams().height).into(logoLogoImg);
            logoLogoImg.setClickable(true);
            logoLogoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            curr_logo_int++;
            finished = false;
        } else {
            ImageView logoLogoImg = (ImageView) findViewById(R.id.logoLogoImg);
            Picasso.with(getApplicationContext()).load(badges_level_list[curr_lvl_int]).resize(screen_height/5*2, screen_height/5*2).into(logoLogoImg);
            finished = true;
        }
        return finished;
    }

    /**
     * Starts the store purchase flow for one sku with request code 1001; onActivityResult grants
     * premium for a successful 1001 result without reading the product id. A null service or null
     * bundle, intent or sender is logged or skipped, and nothing opens.
     */
    public void buyProductById(String sku){
        try{
            // 3 is the billing API version passed by every billing call in this class.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                    sku, "inapp","YOUR_DEVELOPER_PAYLOAD");
            PendingIntent pendingIntent = null;
            if (buyIntentBundle != null) {
                pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            }
            try {
                IntentSender intentSender = null;
                if (pendingIntent != null) {
                    intentSender = pendingIntent.getIntentSender();
                }
                if (intentSender != null) {
                    startIntentSenderForResult(intentSender, 1001, new Intent(), 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shop: queries prices for skuList, builds "title - price" labels aligned with
     * skuList, and shows an AlertDialog whose list adapter is replaced by AccessoriesAdapter,
     * which draws the rows and handles their taps. A non-zero response code, or an unbound service
     * that leaves skuDetails null, ends in the connection toast instead.
     */
    public void buyProductsList(ArrayList<String> skuList,ArrayList<String> productList) {
        String price;
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = null;
        try {
            skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                String sku;
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                productPriceList = new String[skuList.size()];
                // Row 0 is the free video offer, not a store product, so it gets a fixed label;
                // other prices are matched by productId, and a sku missing from the reply keeps
                // null.
                productPriceList[0] = getString(R.string.inapp_free_coins_price_btn);
                if (responseList != null) {
                    for (String thisResponse : responseList) {
                        sku = "";
                        price = "";
                        try {
                            JSONObject jObj = new JSONObject(thisResponse);
                            sku = jObj.getString("productId");
                            price = jObj.getString("price");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The sku's position in skuList picks the slot: a reply for "700tokens"
                        // fills productPriceList[3].
                        for (String _sku : skuList) {
                            if (sku.equals(_sku)) {
                                productPriceList[skuList.indexOf(_sku)] = price;
                                break;
                            }
                        }
                    }
                }
                // The labels join each title with its price, for example "320 coins - " followed
                // by the store price, with null printed for a missing price.
                products_list = new String[skuList.size()];
                for (int i = 0; i < skuList.size(); i++) {
                    products_list[i] = productList.get(i) + " - " + productPriceList[i];
                }
                AccessoriesAdapter mAdapter = new AccessoriesAdapter(skuList);
                AlertDialog.Builder altBuild = new AlertDialog.Builder(this);
                // The items listener is empty because each row view from AccessoriesAdapter has
                // its own click listener; setItems only makes the dialog build the ListView that
                // getListView returns after show.
                altBuild.setItems(products_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialogCoins = altBuild.create();
                alertDialogCoins.setCanceledOnTouchOutside(false);
                alertDialogCoins.show();
                ListView listView = alertDialogCoins.getListView();
                listView.setDivider(null);
                listView.setDividerHeight(0);
                listView.setAdapter(mAdapter);

                Button btn = alertDialogCoins.getButton(Dialog.BUTTON_POSITIVE);
                ApplyLayoutParams(btn,"LLP",screen_height/12,screen_width/10,-1,-1,-1,-1,-1);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/18/screen_density));
                btn.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.black));
                btn.setBackgroundResource(R.drawable.bgd_random_letter_btn);

            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.game_services_verify_connexion_msg),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getString(R.string.game_services_verify_connexion_msg),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches every owned in-app item and consumes each purchase token so it can be bought again;
     * no coins are credited here, only in onActivityResult. A remote, JSON or null failure is
     * logged and ends the loop early.
     */
    public void consumeAllPurchase() {
        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseDataList;
                purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                if (purchaseDataList != null) {
                    for (String purchaseData : purchaseDataList) {
                        JSONObject jo = new JSONObject(purchaseData);
                        String token = jo.getString("purchaseToken");
                        mService.consumePurchase(3, getPackageName(), token);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a pool button a square of r_l_width with h_rand_letters as the margin on every side,
     * plus its text colour and background; the params object passed in is shared by every caller.
     */
    public void randomLetterLayoutParams(Button btnToUpdate, int r_l_width, int h_rand_letters, LinearLayout.LayoutParams params_rl) {
        params_rl.width = r_l_width;
        params_rl.height = r_l_width;
        params_rl.setMargins(h_rand_letters,h_rand_letters,h_rand_letters,h_rand_letters);
        btnToUpdate.setLayoutParams(params_rl);
        btnToUpdate.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.app_color));
        btnToUpdate.setBackgroundResource(R.drawable.bgd_random_letter_btn);
    }

    /**
     * Makes a slot a square with the given side and margins, sets its background and clears its
     * text so the slot starts empty.
     */
    public void logoLetterLayoutParams(Button btnToUpdate, int logo_letter_height, int h_logo_letters, LinearLayout.LayoutParams params_logo_letter) {
        params_logo_letter.width = logo_letter_height;
        params_logo_letter.height = logo_letter_height;
        params_logo_letter.setMargins(h_logo_letters,h_logo_letters,h_logo_letters,h_logo_letters);
        btnToUpdate.setLayoutParams(params_logo_letter);
        btnToUpdate.setText("");
        btnToUpdate.setBackgroundResource(R.drawable.bgd_logo_letter_btn);
    }

    /**
     * Coin counter tap: consumes owned purchases, then opens the shop; the progress dialog is
     * shown and dismissed around both calls on the same thread.
     */
    public void tokensClick() {
        final ProgressDialog mDialog = new ProgressDialog(this, android.R.style.Theme_Panel);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        consumeAllPurchase();
        buyProductsList(skuList,productList);
        mDialog.dismiss();
    }

    /**
     * Without premium, opens the joker offer showing its coin price, a premium button, a video
     * button only if a video is loaded, and close and OK buttons, all routed through
     * ApplyAnimation with dialogJoker. With premium the joker unlocks at once for the current
     * logo: panel shown, flag saved and button disabled.
     */
    public void jokerClick() {
        if(!freeAccessPremium){
            dialogJoker = new Dialog(this);
            dialogJoker.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialogJoker.getWindow();
            if (window != null) {window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}
            dialogJoker.setCanceledOnTouchOutside(false);

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.global_dialog_layout,null);

            ApplyLayoutParams(view.findViewById(R.id.dialogItemTopLayout),"LLP",screen_height/8, screen_width/3*2, -1, -1, -1, -1, -1);
            ApplyLayoutParams(view.findViewById(R.id.dialogItemDownLayout),"LLP",screen_height/8, screen_width/3*2, -1, -1, -1, -1, -1);

            TextView dialogItemTopMsgTxt = (TextView) view.findViewById(R.id.dialogItemTopMsgTxt);
            dialogItemTopMsgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));

            TextView dialogItemTopTokensTxt = (TextView) view.findViewById(R.id.dialogItemTopTokensTxt);
            dialogItemTopTokensTxt.setText(String.valueOf(MyConstants.nbCoinsjokerLetter));
            dialogItemTopTokensTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));

            ApplyLayoutParams(view.findViewById(R.id.dialogItemTopTokensImg),"LLP", screen_height/36, screen_height/36, screen_width / 100, screen_height / 60, 0, screen_height / 60, -1);
            Button dialogItemTopPremiumBtn = (Button)view.findViewById(R.id.dialogItemTopPremiumBtn);
            dialogItemTopPremiumBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
            ApplyLayoutParams(dialogItemTopPremiumBtn,"LLP",screen_height/16, screen_width/2+screen_width/15, 0, screen_height/60, 0,0,-1);
            dialogItemTopPremiumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","click_premium",null, false, -1,dialogJoker);
                }
            });

            Button dialogItemTopVideoBtn = (Button)view.findViewById(R.id.dialogItemTopVideoBtn);
            if (AMRewardedVideo.isReady()) {
                dialogItemTopVideoBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screen_width / 25 / screen_density));
                ApplyLayoutParams(dialogItemTopVideoBtn, "LLP", screen_height / 16, screen_width / 2 + screen_width / 15, 0, 0, 0, 0, -1);
                dialogItemTopVideoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApplyAnimation(v, "anim_alpha", "click_item_video", null, false, -1, dialogJoker);
                    }
                });
                dialogItemTopVideoBtn.setVisibility(View.VISIBLE);
            }

            LinearLayout dialogItemDownCloseBtn = (LinearLayout)view.findViewById(R.id.dialogItemDownCloseBtn);
            ApplyLayoutParams(dialogItemDownCloseBtn,"LLP",screen_height/13, screen_height/13,screen_height / 50, screen_height / 50, screen_height / 30, screen_height / 50, -1);
            dialogItemDownCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","click_item_close",null, false, -1,dialogJoker);
                }
            });

            LinearLayout dialogItemDownOkBtn = (LinearLayout)view.findViewById(R.id.dialogItemDownOkBtn);
            ApplyLayoutParams(dialogItemDownOkBtn,"LLP",screen_height/13, screen_height/13, screen_height / 30, screen_height / 50, screen_height / 50, screen_height / 50, -1);
            dialogItemDownOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyAnimation(v,"anim_alpha","click_item_ok",null, false, -1,dialogJoker);
                }
            });

            gift_item_ok_btn = dialogItemDownOkBtn;

            int screenDialogHeight = screen_height/11*5;
            int dialogWidth = screen_width/3*2;

            // The dialog grows by height/20 when the video button shows: at 1920 px, 870 + 96 =
            // 966 px.
            if(dialogItemTopVideoBtn.getVisibility() == View.VISIBLE){screenDialogHeight += screen_height/20;}

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth,screenDialogHeight);
            dialogJoker.setContentView(view, params);
            dialogJoker.show();
        }else{
            ViewVisible(findViewById(R.id.logoLayoutJoker));
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("lvl" + String.valueOf(curr_lvl_int) + "logo" + String.valueOf(curr_logo_int) + "showjokerbuttons", true);
            editor.apply();
            Button logoJokerBtn = (Button)findViewById(R.id.logoJokerBtn);
            logoJokerBtn.setEnabled(false);
        }
    }

    /**
     * Handles the purchase results and passes every result on to mHelper for the games sign-in
     * flow. Code 1001 is the premium purchase from buyProductById and 1002 a purchase from a shop
     * row. Premium adds 500 coins and saves the no-ads, premium and premium-option flags; a coin
     * pack adds the amount named in its sku.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                updateScore(500);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("stop_all_ads",true);
                stopAds = true;
                editor.putBoolean("free_premium_access",true);
                freeAccessPremium = true;
                editor.putBoolean("option_premium_disabled",true);
                // Only a premium bought from the joker dialog also unlocks the joker for the
                // current logo.
                if(premiumFromJoker){
                    editor.putBoolean("lvl" + String.valueOf(curr_lvl_int) + "logo" + String.valueOf(curr_logo_int) + "showjokerbuttons", true);
                    ViewVisible(findViewById(R.id.logoLayoutJoker));
                    findViewById(R.id.logoJokerBtn).setEnabled(false);
                }
                editor.apply();
                if(dialogJoker != null){
                    dialogJoker.cancel();
                }
            }
            if (requestCode == 1002 && resultCode == RESULT_OK) {
                try {
                    String purchaseDataString = data.getStringExtra("INAPP_PURCHASE_DATA");
                    if (purchaseDataString != null) {
                        JSONObject jo = new JSONObject(purchaseDataString);
                        String productId = jo.getString("productId");
                        if(productId.equalsIgnoreCase("premium_pack")){
                            updateScore(500);
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("stop_all_ads",true);
                            stopAds = true;
                            editor.putBoolean("free_premium_access",true);
                            freeAccessPremium = true;
                            editor.putBoolean("option_premium_disabled",true);
                            editor.apply();
                        } else{
                            // Coin packs are named by amount: "1540tokens" gives the substring
                            // "1540", which is added to the balance and saved.
                            int nb = Integer.parseInt(productId.substring(0, productId.indexOf("tokens")));
                            TextView logoBarreTokensTxt = (TextView)findViewById(R.id.logoBarreTokensTxt);
                            int currentTokens = Integer.parseInt(logoBarreTokensTxt.getText().toString());
                            logoBarreTokensTxt.setText(String.format(Locale.getDefault(),"%d",currentTokens+nb));
                            saveSharedPref("nb_coins",logoBarreTokensTxt.getText().toString(),"string");
                        }
                        // The shop dialog closes after any successful row purchase, premium or
                        // coins.
                        if(alertDialogCoins != null){
                            alertDialogCoins.cancel();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // mHelper receives every result, including 5001 and the sign-in codes, after the
            // billing branches above.
            mHelper.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the key from the slots, adding "_" between lines only when a second line exists,
     * and compares it case-insensitively with logoName; slots "AB" and "CDE" give "AB_CDE".
     */
    public boolean verifyLogo() {
        StringBuilder logonamebuilder = new StringBuilder();
        // Construct the logo name
        for (Button button : current_name_btns1) {
            logonamebuilder.append(button.getText().toString());
        }
        if (current_name_btns2 != null && current_name_btns2.length > 0) {
            logonamebuilder.append("_");
            for (Button button : current_name_btns2) {
                logonamebuilder.append(button.getText().toString());
            }
        }
        return logonamebuilder.toString().equalsIgnoreCase(logoName);
    }

    /**
     * Puts each answer letter (underscore removed) on a distinct pool button picked by shuffling
     * the indexes 0 to 20, records the button holding letter i in btns_logo_random_letters, and
     * saves the indexes dash-joined. Example: "AB_CDE" with a shuffle starting 7, 2, 15, 0, 11
     * puts A on button 7, B on 2, C on 15, D on 0 and E on 11, and saves "7-2-15-0-11-". The
     * answer must have at most 21 letters, the pool size.
     */
    public void generateRandomLogoLetters(Button[] all_random_buttons, String logoNameParam) {
        ArrayList<Integer> list_random_numbers = new ArrayList<>();
        for (int i = 0; i < all_random_buttons.length; i++) {
            list_random_numbers.add(i);
        }
        Collections.shuffle(list_random_numbers);
        StringBuilder s = new StringBuilder();
        String new_logo_str = logoNameParam.replace("_", "");
        btns_logo_random_letters = new Button[new_logo_str.length()];
        for (int i = 0; i < new_logo_str.length(); i++) {
            if (new_logo_str.charAt(i) != '_') {
                all_random_buttons[list_random_numbers.get(i)].setText(Character.toString(new_logo_str.charAt(i)));
                btns_logo_random_letters[i] = all_random_buttons[list_random_numbers.get(i)];
                s.append(String.valueOf(list_random_numbers.get(i)));
                s.append("-");
            }
        }
        s.substring(0,s.length()-1);
        saveSharedPref("lvl" + String.valueOf(curr_lvl_int) + "logo" + String.valueOf(curr_logo_int) + "btnslogolandomlettersindex", s.toString(),"string");
    }

    /**
     * Decoys come from A to Z with every letter of the answer removed, so removing decoys never
     * takes away an answer letter. Each button given a decoy is stored in a fresh
     * btns_extra_letters and its index saved dash-joined for the restore path in nextLogo.
     */
    public void generateRandomOtherLetters(Button[] arrayOfRandomLetters, String logoNameParam) {
        // Generate the random letters list for the remain letters
        btns_extra_letters = new Button[21];
        String logoNameWithoutUnderScore = logoNameParam.replace("_", "");
        String alp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < logoNameWithoutUnderScore.length(); i++) {
            // For "AB_CDE" the decoy alphabet becomes FGHIJKLMNOPQRSTUVWXYZ.
            alp = alp.replace(logoNameWithoutUnderScore.substring(i, i + 1), "");
        }
        Random rnd = new Random();
        StringBuilder s = new StringBuilder();
        int countExtra = 0;
        for (int i = 0; i < arrayOfRandomLetters.length; i++) {
            if (arrayOfRandomLetters[i].getText() == "") {
                arrayOfRandomLetters[i].setText(Character.toString(
                        alp.charAt(rnd.nextInt(alp.length()))));
                btns_extra_letters[countExtra] = arrayOfRandomLetters[i];
                s.append(Integer.toString(i));
                s.append("-");
                countExtra++;
            }
        }
        saveSharedPref("lvl" + String.valueOf(curr_lvl_int) + "logo" + String.valueOf(curr_logo_int) + "btnsextralettersindex", s.toString(),"string");
    }

    /**
     * Nothing changes on a failed sign-in; the sign-in button stays visible.
     */
    @Override
    public void onSignInFailed() {
    }

    /**
     * Pushes locally stored progress to the games service after sign-in: the saved score to the
     * leaderboard and, for each counter above zero, the total and per-level achievements. It then
     * shows the player name and swaps the bar buttons; errors from the games calls are logged and
     * do not stop the display update.
     */
    @Override
    public void onSignInSucceeded() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int nb_stars_total = Integer.parseInt(preferences.getString("nb_stars","0"));
        int nb_stars_english = preferences.getInt("nb_stars_english",0);
        int nb_stars_spanish = preferences.getInt("nb_stars_spanish",0);
        int nb_stars_german = preferences.getInt("nb_stars_german",0);
        int nb_stars_italian = preferences.getInt("nb_stars_italian",0);
        int nb_stars_french = preferences.getInt("nb_stars_french",0);
        int nb_stars_legend = preferences.getInt("nb_stars_legend",0);

        int currMyScore = preferences.getInt("my_score",0);

        if (isSignedIn()) {
            try{
                Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_ranking), currMyScore);
                if(nb_stars_total > 0){
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_soccer_teams__expert),nb_stars_total);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_soccer_teams__intermediate),nb_stars_total);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_soccer_teams__beginner),nb_stars_total);
                }
                if(nb_stars_english > 0){
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_england__expert),nb_stars_english);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_england__intermediate),nb_stars_english);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_england__beginner),nb_stars_english);
                }
                if(nb_stars_spanish > 0){
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_spain__expert),nb_stars_spanish);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_spain__intermediate),nb_stars_spanish);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_spain__beginner),nb_stars_spanish);
                }
                if(nb_stars_german > 0){
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_germany__expert),nb_stars_german);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_germany__intermediate),nb_stars_german);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_germany__beginner),nb_stars_german);
                }
                if(nb_stars_italian > 0){
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_italy__expert),nb_stars_italian);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_italy__intermediate),nb_stars_italian);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_italy__beginner),nb_stars_italian);
                }
                if(nb_stars_french > 0){
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_france__expert),nb_stars_french);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_france__intermediate),nb_stars_french);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_france__beginner),nb_stars_french);
                }
                if(nb_stars_legend > 0){
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_uefa__expert),nb_stars_legend);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_uefa__intermediate),nb_stars_legend);
                    Games.Achievements.setStepsImmediate(getApiClient(),getString(R.string.achievement_uefa__beginner),nb_stars_legend);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        updateScoreAffichage();
        logoBarreSignOutBtn.setVisibility(View.VISIBLE);
        logoBarreSignInBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the first word of the signed-in player's display name, so a two-word name shows only
     * its first word, or "Guest" when not signed in or no player is returned.
     */
    public void updateScoreAffichage(){
        TextView logoBarrePlayerName = (TextView)findViewById(R.id.logoBarrePlayerName);
        String userName = "Guest";
        if (isSignedIn()) {
            Player p = Games.Players.getCurrentPlayer(getApiClient());
            if(p!=null){
                userName = p.getDisplayName().split(" ")[0];
            }
        }
        logoBarrePlayerName.setText(userName);
    }

    /**
     * Cached views of one shop row, so recycled rows skip findViewById.
     */
    private static class AccessoriesViewHolder{
        ImageView listItemProductImg;
        TextView listItemProductNameTxt;
        TextView listItemProductDescriptionTxt;
        private TextView listItemProductPriceTxt;
    }

    /**
     * Draws the shop rows. Every per-row lookup (icon, title, description, price, sku) uses the
     * row position, so coinsIMG_list, productList, descriptionList, productPriceList and the sku
     * list must stay aligned with products_list, whose length is the row count.
     */
    private class AccessoriesAdapter extends BaseAdapter {

        private ArrayList<String> skuproductlist;

        AccessoriesAdapter(ArrayList<String> skulist){
            skuproductlist = skulist;
        }
        @Override
        public int getCount() {
            return products_list.length;
        }

        @Override
        public String getItem(int position) {
            return products_list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            AccessoriesViewHolder holder;
            // A new row is inflated only when no recycled view is offered, and its holder is kept
            // as the view's tag.
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.list_item_layout,parent,false);
                holder = new AccessoriesViewHolder();
                holder.listItemProductImg = (ImageView) view.findViewById(R.id.listItemProductImg);
                holder.listItemProductNameTxt = (TextView) view.findViewById(R.id.listItemProductNameTxt);
                holder.listItemProductDescriptionTxt = (TextView) view.findViewById(R.id.listItemProductDescriptionTxt);
                holder.listItemProductPriceTxt = (TextView) view.findViewById(R.id.listItemProductPriceTxt);

                view.setTag(holder);
            }else{
                holder = (AccessoriesViewHolder) view.getTag();
            }
            Picasso.with(getApplicationContext()).load(coinsIMG_list[position]).resize(screen_width/12,screen_width/12).into(holder.listItemProductImg);
            // Text sizes scale with the screen but are capped at 22 sp for titles and 16 sp for
            // descriptions; the price uses 90% of the title size.
            float itemTxtSize = (screen_width/22/screen_density);
            float descriptionTxtSize = (screen_width/30/screen_density);
            if(itemTxtSize > 22){itemTxtSize = 22;}
            if(descriptionTxtSize > 16){descriptionTxtSize = 16;}

            holder.listItemProductNameTxt.setText(productList.get(position));
            holder.listItemProductNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,itemTxtSize);

            holder.listItemProductDescriptionTxt.setText(descriptionList.get(position));
            holder.listItemProductDescriptionTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,descriptionTxtSize);

            holder.listItemProductPriceTxt.setText(productPriceList[position]);
            holder.listItemProductPriceTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(itemTxtSize*9/10));
            holder.listItemProductPriceTxt.setTypeface(null, Typeface.BOLD);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Row 0 is the free-coins video: it sets only rewardForCoins with no
                        // dialog, so the reward handler shows its own confirmation. Other rows
                        // start a store purchase with request code 1002, handled in
                        // onActivityResult.
                        if ( position == 0 ) {
                            if(isNetworkAvailable()){
                                if (AMRewardedVideo.isReady()) {
                                    rewardForCoins = true;
                                    rewardForJoker = false;
                                    rewardForDoubleCoins = false;
                                    rewardForShowLetter = false;
                                    rewardForRemoveLetters = false;
                                    rewardDialog = null;
                                    AMRewardedVideo.show(LogoActivity.this);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.global_toast_no_more_video_msg), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(getApplicationContext(), getString(R.string.game_services_verify_connexion_msg), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            String sku = skuproductlist.get(position);
                            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                                    sku, "inapp","YOUR_DEVELOPER_PAYLOAD");
                            PendingIntent pendingIntent = null;
                            if (buyIntentBundle != null) {
                                pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            }
                            try {
                                IntentSender intentSender = null;
                                if (pendingIntent != null) {
                                    intentSender = pendingIntent.getIntentSender();
                                }
                                if (intentSender != null) {
                                    startIntentSenderForResult(intentSender, 1002, new Intent(), 0, 0, 0);
                                }
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            return view;
        }
    }

    /**
     * Registers the rewarded-video handler. Only onCompleted acts: it moves to the UI thread and
     * applies whichever reward flag was set before the video was shown, using rewardDialog for the
     * rewards tied to a dialog.
     */
    private void setNewRewardedListener() {
        AMRewardedVideo.setListener(new AMRewardedListener() {
            @Override
            public void onCompleted(String ad_network, String reward) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Joker reward: the same state as a coin-paid joker, saved for this logo,
                        // and the offer dialog closes.
                        if(rewardForJoker){
                            LinearLayout logoJoker = (LinearLayout) findViewById(R.id.logoLayoutJoker);
                            logoJoker.setVisibility(View.VISIBLE);
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("lvl"+String.valueOf(curr_lvl_int)+"logo"+String.valueOf(curr_logo_int)+"showjokerbuttons", true);
                            editor.apply();
                            findViewById(R.id.logoJokerBtn).setEnabled(false);
                            if(rewardDialog != null){rewardDialog.cancel();}
                        }
                        // Double coins: rewrites the coin text in the solved dialog and disables
                        // its video button, so click_next adds the doubled value read from that
                        // text.
                        if(rewardForDoubleCoins && rewardDialog != null){
                            Button btn = (Button)rewardDialog.findViewById(R.id.nextDoubleCoinsVideoBtn);
                            if(btn != null){
                                btn.setEnabled(false);
                                TextView txt = (TextView)rewardDialog.findViewById(R.id.nextCoinsTxt);
                                txt.setText(MyConstants.right_response_price_double);
                            }
                        }
                        // Hint rewards call the events with fromReward true, which skips both the
                        // coin check and the charge.
                        if(rewardForShowLetter){
                            ShowLettersEvent(true);
                            if(rewardDialog != null){rewardDialog.cancel();}
                        }
                        if(rewardForRemoveLetters){
                            RemoveLetterEvent(true);
                            if(rewardDialog != null){rewardDialog.cancel();}
                        }
                        // Free coins: a random 10 to 19 (nextInt(10) gives 0 to 9) is added
                        // through MyUtilities.updateScore, then a dialog shows the amount; its OK
                        // reloads the bar from the "nb_coins" preference before closing.
                        if(rewardForCoins){
                            Random rand = new Random();
                            final int randInt = rand.nextInt(10) + 10;
                            MyUtilities.updateScore(LogoActivity.this,randInt);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // This code already runs on the UI thread, so the nested
                                    // runOnUiThread executes the dialog code at once.
                                    final Dialog dialog = new Dialog(LogoActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    Window window = dialog.getWindow();
                                    if (window != null) {window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}
                                    dialog.setCanceledOnTouchOutside(false);

                                    LayoutInflater inflater = getLayoutInflater();
                                    View view = inflater.inflate(R.layout.global_dialog_layout,null);

                                    MyUtilities.ApplyLayoutParams(view.findViewById(R.id.dialogItemTopLayout),"LLP",screen_height/8, screen_width/3*2, -1, -1, -1, -1);
                                    MyUtilities.ApplyLayoutParams(view.findViewById(R.id.dialogItemDownLayout),"LLP",screen_height/8, screen_width/3*2, -1, -1, -1, -1);

                                    TextView dialogItemTopMsgTxt = (TextView) view.findViewById(R.id.dialogItemTopMsgTxt);
                                    dialogItemTopMsgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
                                    dialogItemTopMsgTxt.setText(getString(R.string.global_dialog_earn_coins_confirm_msg));

                                    TextView dialogItemTopTokensTxt = (TextView) view.findViewById(R.id.dialogItemTopTokensTxt);
                                    dialogItemTopTokensTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,(screen_width/25/screen_density));
                                    dialogItemTopTokensTxt.setText(String.valueOf(randInt));

                                    MyUtilities.ApplyLayoutParams(view.findViewById(R.id.dialogItemTopTokensImg),"LLP", screen_height/36, screen_height/36, screen_width / 100, screen_height / 60, 0, screen_height / 60);
                                    Button dialogItemTopPremiumBtn = (Button)view.findViewById(R.id.dialogItemTopPremiumBtn);
                                    dialogItemTopPremiumBtn.setVisibility(View.GONE);

                                    LinearLayout dialogItemDownCloseBtn = (LinearLayout)view.findViewById(R.id.dialogItemDownCloseBtn);
                                    MyUtilities.ApplyLayoutParams(dialogItemDownCloseBtn,"LLP",screen_height/13, screen_height/13,screen_height / 50, screen_height / 50, screen_height / 30, screen_height / 50);
                                    // Only OK is offered in this confirmation; the close button is
                                    // hidden.
                                    dialogItemDownCloseBtn.setVisibility(View.GONE);

                                    final LinearLayout dialogItemDownOkBtn = (LinearLayout)view.findViewById(R.id.dialogItemDownOkBtn);
                                    MyUtilities.ApplyLayoutParams(dialogItemDownOkBtn,"LLP",screen_height/13, screen_height/13, screen_height / 30, screen_height / 50, screen_height / 50, screen_height / 50);
                                    dialogItemDownOkBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                            TextView logoBarreTokensTxt = (TextView)findViewById(R.id.logoBarreTokensTxt);
                                            logoBarreTokensTxt.setText(preferences.getString("nb_coins",nb_start_tokens));
                                            dialog.cancel();
                                        }
                                    });
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width/3*2,(screen_height/11*4));
                                    dialog.setContentView(view, params);
                                    dialog.show();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onLoaded(String s, String s1) {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onFailed(AMError error) {

            }

            @Override
            public void onShowed() {

            }
        });
    }
}
