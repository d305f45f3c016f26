/*
 * Runs the quiz's level-selection screen: a top bar with sign-in, achievements, ranking, settings
 * and a star counter, and six level buttons whose sizes come from the screen dimensions. onCreate
 * reads saved progress from shared preferences (coin balance, per-level found counts, star total),
 * sizes the views and wires each button so its action runs only when its click animation ends.
 * Tapping a level passes that level's index and found count to LogoActivity and finishes this
 * screen. A successful game-services sign-in swaps the sign-in and sign-out controls, submits the
 * stored score and star counts to the leaderboard and achievements, and refreshes the player name.
 * onResume re-reads the ad flag and shows a bottom banner only when a network is connected and ads
 * are not stopped.
 */
package dalvavel.quiz.teamsquiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appmediation.sdk.AMBanner;
import com.appmediation.sdk.AMSDK;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.BaseGameUtils;

public class LevelActivity extends BaseGameActivity {

	Button levelBarreSignInBtn;
	LinearLayout levelBarreSignOutBtn;
	Animation animation;
	/**
	 * Found-logo count per level, indexed 0 to 5 in the same order as the six level buttons;
	 * onCreate fills it from "nb_logo_lvl0" to "nb_logo_lvl5" and StartLevel reads it to tell
	 * LogoActivity where to resume.
	 */
	private int[] nb_logo_found_by_level = new int[6];
	/**
	 * Loaded from "stop_all_ads" in both onCreate and onResume, but only onResume uses it to
	 * decide whether the banner is shown.
	 */
	boolean stopAds = false;

	/**
	 * Returns true only when a connectivity manager exists and it reports an active network that
	 * is connected; a null manager or no active network gives false.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = null;
		if (connectivityManager != null)
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	public void onPause() {
		super.onPause();
	}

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
		// Re-read on every resume, so a change to the ad flag made on another screen takes effect
		// when the user comes back here.
		stopAds = (Boolean) SharedPreferencesManagement.getSharedPref(LevelActivity.this, "stop_all_ads", false, SharedPreferencesManagement.booleanType);
		if(isNetworkAvailable())
		{
			// The ad SDK is set up only while online; offline, neither the init nor the banner
			// runs.
			AMSDK.init(this, "YOUR_APPMEDIATION_APP_KEY");
			if(!stopAds)
				AMBanner.show(this, Gravity.BOTTOM);
		}
	}

	@Override
	public void onDestroy() {

		try{
			System.gc();
			//force GC
			Runtime.getRuntime().gc();
		} catch (Exception e){
			e.printStackTrace();
		}

		// Sign-in cancellation counts are reset only for a signed-in user, and this runs before
		// super.onDestroy.
		if(isSignedIn()){
			mHelper.resetSignInCancellations();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_level);

		try
		{
			// Allows one automatic sign-in attempt and connects on start; onStart runs after
			// onCreate, so both settings are in place before that connection.
			mHelper.setMaxAutoSignInAttempts(1);
			mHelper.setConnectOnStart(true);


			levelBarreSignInBtn = (Button) findViewById(R.id.levelBarreSignInBtn);
			levelBarreSignOutBtn = (LinearLayout) findViewById(R.id.levelBarreSignOutBtn);
				//masque les boutons google
				if(isSignedIn())
				{
					levelBarreSignOutBtn.setVisibility(View.VISIBLE);
					levelBarreSignInBtn.setVisibility(View.GONE);
				}else{
					levelBarreSignInBtn.setVisibility(View.VISIBLE);
					levelBarreSignOutBtn.setVisibility(View.GONE);
				}

			// Every button here follows the same pattern: the action is started from
			// onAnimationEnd, so the fade plays out fully before sign-in or navigation begins.
			findViewById(R.id.levelBarreSignInBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Animation animation = AnimationUtils.loadAnimation(
							getApplicationContext(),
							R.anim.anim_alpha);
					v.startAnimation(animation);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							beginUserInitiatedSignIn();
						}
					});
				}
			});

			findViewById(R.id.levelBarreAchievementBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Animation animation = AnimationUtils.loadAnimation(
							getApplicationContext(),
							R.anim.anim_alpha);
					v.startAnimation(animation);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Sign-in is checked when the animation ends, not at the click; a user
							// who is not signed in gets a dialog instead of the achievements
							// screen.
							if (isSignedIn()) {
								try {
									// Reloads achievements with forceReload set to true, then
									// opens the achievements UI; any exception from the games API
									// is caught and printed so the tap cannot crash the screen.
									Games.Achievements.load(getApiClient(), true);
									startActivityForResult(
											Games.Achievements.getAchievementsIntent(
													getApiClient()), 5001);
								}catch(Exception e)
								{
									e.printStackTrace();
								}
							} else {
								BaseGameUtils.makeSimpleDialog(LevelActivity.this, getString(R.string.game_services_achievements_not_available_msg)).show();
							}
						}
					});
				}
			});
			findViewById(R.id.levelBarreRankingBtn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					Animation animation = AnimationUtils.loadAnimation(
							getApplicationContext(),
							R.anim.anim_alpha);
					v.startAnimation(animation);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (isSignedIn()) {
								try {
									// Opens the leaderboard named by R.string.leaderboard_ranking,
									// the same board onSignInSucceeded submits the score to.
									startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
											getString(R.string.leaderboard_ranking)), 5001);
								}catch (Exception e)
								{
									e.printStackTrace();
								}
							} else {
								BaseGameUtils.makeSimpleDialog(LevelActivity.this, getString(R.string.game_services_leaderboards_not_available_msg)).show();
							}
						}
					});
				}
			});

			stopAds = (Boolean) SharedPreferencesManagement.getSharedPref(LevelActivity.this, "stop_all_ads", false, SharedPreferencesManagement.booleanType);

			// The "not_found" default works as a sentinel: the starting coin balance from
			// MyConstants.nb_tokens_start is written only when no balance exists, so an existing
			// balance is never overwritten.
			String nb_coins = (String) SharedPreferencesManagement.getSharedPref(LevelActivity.this, "nb_coins", "not_found", SharedPreferencesManagement.stringType);
			if(nb_coins.equalsIgnoreCase("not_found"))
			{
				SharedPreferencesManagement.saveSharedPref(LevelActivity.this, "nb_coins", MyConstants.nb_tokens_start, SharedPreferencesManagement.stringType);
			}
			// Each level count starts at 0 and an empty stored string keeps it at 0; for example
			// "nb_logo_lvl2" = "7" sets index 2 to 7. A non-numeric value throws, and the outer
			// catch then skips the rest of this setup.
			nb_logo_found_by_level = new int[]{0,0,0,0,0,0};
			for(int r = 0; r < nb_logo_found_by_level.length; r++)
			{
				String nb_logo_found_nom_level = (String) SharedPreferencesManagement.getSharedPref(LevelActivity.this, "nb_logo_lvl"+String.valueOf(r), "", SharedPreferencesManagement.stringType);
				if(!nb_logo_found_nom_level.equalsIgnoreCase(""))
					nb_logo_found_by_level[r] = Integer.parseInt(nb_logo_found_nom_level);
			}

			TextView txtPlayerName = (TextView) findViewById(R.id.levelBarrePlayerName);
			RelativeLayout layoutBarre = (RelativeLayout) findViewById(R.id.levelLayoutBarre);
			LinearLayout btnSettingsLayout = (LinearLayout)findViewById(R.id.levelBarreSettingsLayout);
			ImageView btnSettingsImg = (ImageView)findViewById(R.id.levelBarreSettingsImg);
			LinearLayout layoutStars = (LinearLayout)findViewById(R.id.levelBarreStarsLayout);
			ImageView imgStars = (ImageView)findViewById(R.id.levelBarreStarsImg);
			TextView txtStarsNbTotal = (TextView)findViewById(R.id.levelBarreStarsNbTotal);


			//redimensionnement ecran
			Display display = null;
			DisplayMetrics  metrics = null;
			int screenWidth = 0;
			int screenHeight=0;
			float screenDensity = 0f;

			// If no window manager is returned, width, height and density stay 0, so every size
			// computed below comes out as 0.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			if(wm!=null)
			{
				display = wm.getDefaultDisplay();
				metrics = getResources().getDisplayMetrics();
				screenWidth= ManageScreenSize.GetScreenWidth(display, metrics);
				screenHeight = ManageScreenSize.GetScreenHeight(display, metrics);
				screenDensity = ManageScreenSize.GetScreenDensity(metrics);
			}

			//tailles boutons barre d'outils
			MyUtilities.ApplyLayoutParams(levelBarreSignInBtn, "LLP", screenHeight/18, screenHeight/12,  0 ,0, 0, 0);
			// Sizes are fractions of the screen; on a 1080 by 1920 screen both size arguments here
			// are 1920/20 = 96 and the margin argument is 1080/20 = 54.
			MyUtilities.ApplyLayoutParams(findViewById(R.id.levelBarreAchievementBtn), "LLP", screenHeight/20, screenHeight/20,  screenWidth/20 ,0, 0, 0);
			MyUtilities.ApplyLayoutParams(findViewById(R.id.levelBarreRankingBtn), "LLP", screenHeight/20, screenHeight/20,  0 ,0, screenWidth/20, 0);

			//barre menu principal
			layoutBarre.setBackgroundResource(R.color.app_color);
			RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) layoutBarre.getLayoutParams();
			// The bar takes a tenth of the screen height, 192 px on a 1920-high screen, and the
			// settings area and star counter use the same height so they fill it.
			rllp.height = screenHeight/10;
			rllp.setMargins(0,0,0,0);
			layoutBarre.setLayoutParams(rllp);

			//bouton paramètres
			rllp = (RelativeLayout.LayoutParams) btnSettingsLayout.getLayoutParams();
			// The settings area is a fifth of the screen width, 216 px at width 1080.
			rllp.width = screenWidth/5;
			rllp.height = screenHeight/10;
			rllp.setMargins(0,0,0,0);
			btnSettingsLayout.setLayoutParams(rllp);
			btnSettingsLayout.setClickable(true);
			// The settings layout and its image each have their own listener; both rotate the
			// tapped view, open MainActivity and finish this screen.
			btnSettingsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rotate);
					v.startAnimation(animation);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {

							Intent i = new Intent(getApplicationContext(), MainActivity.class);
							startActivity(i);
							finish();
						}
					});
				}
			});
			// The settings icon is a square of width/10 with padding of width/80; at width 1080
			// that is 108 px with 13 px padding, since integer division drops the .5.
			LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) btnSettingsImg.getLayoutParams();
			lllp.width = screenWidth/10;
			lllp.height = screenWidth/10;
			btnSettingsImg.setLayoutParams(lllp);
			btnSettingsImg.setPadding(screenWidth/80,screenWidth/80,screenWidth/80,screenWidth/80);
			btnSettingsImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rotate);
					v.startAnimation(animation);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {

							Intent i = new Intent(getApplicationContext(), MainActivity.class);
							startActivity(i);
							finish();
						}
					});
				}
			});

			//textes
			txtPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, (screenWidth/22)/screenDensity);
			// The player name is sized in sp as (width/22)/density, then filled with "Guest" or
			// the signed-in player's first name.
			updateScoreAffichage();


			//compteur global étoiles
			rllp = (RelativeLayout.LayoutParams) layoutStars.getLayoutParams();
			rllp.width = LayoutParams.WRAP_CONTENT;
			rllp.height = screenHeight/10;
			rllp.setMargins(0,0,screenWidth/20, 0);
			layoutStars.setLayoutParams(rllp);

			lllp = (LinearLayout.LayoutParams) imgStars.getLayoutParams();
			// The star icon is a square of height/42, for example 1920/42 = 45 px, with a gap of
			// width/60 before the count.
			lllp.width = screenHeight/42;
			lllp.height = screenHeight/42;
			lllp.setMargins(0, 0, screenWidth/60, 0);
			imgStars.setLayoutParams(lllp);
			// Without a unit this sets the size in sp; at height 1920 and density 3.0 it gives
			// 640/44, about 14.5.
			txtStarsNbTotal.setTextSize((screenHeight/screenDensity)/44);
			// Shows the stored "nb_stars" string against the game total, such as "12/" followed by
			// MyConstants.nb_stars_total.
			txtStarsNbTotal.setText((String)SharedPreferencesManagement.getSharedPref(LevelActivity.this, "nb_stars", "0", SharedPreferencesManagement.stringType) + "/"+MyConstants.nb_stars_total);


			//paramètres icones étoiles niveaux

			int btnImgWidthHeight = screenWidth/3 + screenWidth/18;
			// The button side is width/3 + width/18, capped at height/5 + width/18. At 1080 by
			// 1920 that is 360+60 = 420 against 384+60 = 444, so 420 stays; at 1920 by 1080 it is
			// 640+106 = 746 against 216+106 = 322, so the cap gives 322.
			if(btnImgWidthHeight > screenHeight/5 + screenWidth/18)
				btnImgWidthHeight =  screenHeight/5 + screenWidth/18;
			// Level text size in sp, for example (1920/3.0)/50 = 12.8.
			final float FontSize = (screenHeight/screenDensity)/50;
			// These three arrays and nb_logo_found_by_level are parallel: position x in each one
			// belongs to the same level, so their order must be kept in step.
			int[] txtIds = new int[] { R.string.level_1_name, R.string.level_2_name,
					R.string.level_3_name, R.string.level_4_name,
					R.string.level_5_name, R.string.level_6_name };
			int[] nb_total_logo_level = new int[]{MyConstants.nb_items_level_1, MyConstants.nb_items_level_2, MyConstants.nb_items_level_3,
					MyConstants.nb_items_level_4, MyConstants.nb_items_level_5, MyConstants.nb_items_level_6};
			Button[] btns = new Button[] {(Button)findViewById(R.id.btn_lvl1),(Button)findViewById(R.id.btn_lvl2),
					(Button)findViewById(R.id.btn_lvl3),(Button)findViewById(R.id.btn_lvl4),(Button)findViewById(R.id.btn_lvl5),(Button)findViewById(R.id.btn_lvl6)};
			final int spaceSize = screenWidth/18;
			final int halfSpaceSize = spaceSize/2;
			for(int x = 0; x < btns.length; x++)
			{
				//textes boutons
				String txtToSet = getString(txtIds[x], nb_logo_found_by_level[x], nb_total_logo_level[x]);
				// Each level label is a format string that receives the found count and the total
				// for that level.
				btns[x].setText(txtToSet);

				LayoutParams myLp = (LayoutParams)btns[x].getLayoutParams();
				myLp.width = btnImgWidthHeight;
				myLp.height = btnImgWidthHeight;
				// The first two buttons get a full spaceSize top margin, 60 px at width 1080, and
				// all the others get half of it, 30 px.
				if(x == 0 || x == 1) {
					myLp.setMargins(halfSpaceSize,spaceSize,halfSpaceSize,halfSpaceSize);
				}else
				{
					myLp.setMargins(halfSpaceSize,halfSpaceSize,halfSpaceSize,halfSpaceSize);
				}
				btns[x].setTextSize(FontSize);
				// The loop index is copied into a final local so each anonymous listener starts
				// its own level rather than sharing a changing variable.
				final int finalX = x;
				btns[x].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Animation animation = AnimationUtils.loadAnimation(
								getApplicationContext(),
								R.anim.anim_alpha);
						v.startAnimation(animation);
						animation.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								StartLevel(finalX);
							}
						});
					}
				});
			}






		}catch(Exception e){ e.printStackTrace();}
    }

	/**
	 * Sends the level index and its found count as strings under "current_level" and
	 * "current_logo"; for example, level 2 with 7 found sends "2" and "7". finish() then removes
	 * this screen from the back stack.
	 */
	public void StartLevel(int numero_level)
	{

			Intent i = new Intent(getApplicationContext(), LogoActivity.class);
			i.putExtra("current_level", String.valueOf(numero_level));
			i.putExtra("current_logo", String.valueOf(nb_logo_found_by_level[numero_level]));
			startActivity(i);
			finish();
	}
	
	/**
	 * A failed sign-in changes nothing, so the sign-in button stays visible.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {

		// Star counts are read from the default preferences. "nb_stars" is stored as a string and
		// parsed, while the per-country counts are stored as ints.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		int nb_stars = Integer.parseInt(sharedPreferences.getString("nb_stars", "0"));
		int nb_stars_english = sharedPreferences.getInt("nb_stars_english", 0);
		int nb_stars_spanish = sharedPreferences.getInt("nb_stars_spanish", 0);
		int nb_stars_german = sharedPreferences.getInt("nb_stars_german", 0);
		int nb_stars_italian = sharedPreferences.getInt("nb_stars_italian", 0);
		int nb_stars_french = sharedPreferences.getInt("nb_stars_french", 0);
		int nb_stars_legend = sharedPreferences.getInt("nb_stars_legend", 0);

		// The saved "my_score" value is submitted to the ranking leaderboard before any
		// achievements are updated.
		int score = sharedPreferences.getInt("my_score", 0);
		if(isSignedIn())
		{
			try {

				//enregistrement du score sur le leaderboard
				Games.Leaderboards.submitScore(getApiClient(),
						getString(R.string.leaderboard_ranking),
						score);

				// Each category pushes the same count to its expert, intermediate and beginner
				// achievements at once; a category with zero stars is skipped, and one exception
				// aborts every update after it.
				if(nb_stars > 0) {
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_soccer_teams__expert), nb_stars);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_soccer_teams__intermediate), nb_stars);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_soccer_teams__beginner), nb_stars);
				}

				if(nb_stars_english > 0) {
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_england__expert), nb_stars_english);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_england__intermediate), nb_stars_english);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_england__beginner), nb_stars_english);
				}
				if(nb_stars_spanish > 0) {
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_spain__expert), nb_stars_spanish);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_spain__intermediate), nb_stars_spanish);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_spain__beginner), nb_stars_spanish);
				}
				if(nb_stars_german > 0) {
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_germany__expert), nb_stars_german);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_germany__intermediate), nb_stars_german);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_germany__beginner), nb_stars_german);
				}
				if(nb_stars_italian > 0) {
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_italy__expert), nb_stars_italian);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_italy__intermediate), nb_stars_italian);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_italy__beginner), nb_stars_italian);
				}
				if(nb_stars_french > 0) {
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_france__expert), nb_stars_french);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_france__intermediate), nb_stars_french);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_france__beginner), nb_stars_french);
				}
				if(nb_stars_legend > 0) {
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_uefa__expert), nb_stars_legend);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_uefa__intermediate), nb_stars_legend);
					Games.Achievements.setStepsImmediate(getApiClient(), getString(R.string.achievement_uefa__beginner), nb_stars_legend);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Runs whether or not the submissions succeeded, so the name refresh and the button swap
		// always happen.
		updateScoreAffichage();

			levelBarreSignOutBtn.setVisibility(View.VISIBLE);
			levelBarreSignInBtn.setVisibility(View.GONE);
	}

	/**
	 * Shows "Guest" unless signed in with a current player, and then only the first
	 * space-separated word of the display name, so "Ana Lopez" becomes "Ana".
	 */
	public void updateScoreAffichage()
	{
		TextView txtPlayerName = (TextView) findViewById(R.id.levelBarrePlayerName);
		String PlayerName = "Guest";
		if(isSignedIn())
		{
			Player p = Games.Players.getCurrentPlayer(getApiClient());
			if(p!=null)
				PlayerName = p.getDisplayName().split(" ")[0];
		}
		txtPlayerName.setText(PlayerName);
	}

}
