/*
 * Holds the game's fixed numbers and string keys: item counts per level, coin costs and rewards,
 * animation keys, click action keys, and layout type tags. MyUtilities.ApplyAnimation compares the
 * animation and click keys case-insensitively to pick an animation and the action to run when it
 * ends. MyUtilities.ApplyLayoutParams reads the layout tags to choose which LayoutParams class to
 * cast to.
 */
package dalvavel.quiz.teamsquiz;

public class MyConstants {

    //nombre total d'étoiles
    static final int nb_stars_total = 230;

    //le nombre de réponses par niveau
    static final int nb_items_level_1 = 39;
    static final int nb_items_level_2 = 34;
    static final int nb_items_level_3 = 23;
    static final int nb_items_level_4 = 35;
    static final int nb_items_level_5 = 33;
    /**
     * The six level counts add up to 230 (39+34+23+35+33+66), the same as nb_stars_total.
     */
    static final int nb_items_level_6 = 66;

    //TOKENS
    //nombre de tokens à débloquer la lettre
    static final int nbCoinsShowLetter = 60;
    //nombre de tokens pour le joker
    static final int nbCoinsjokerLetter = 20;
    //nombre de tokens pour retirer des lettres
    static final int nbCoinsRemoveLetters = 90;
    //nombre de tokens à début de application
    static final String nb_tokens_start = "500";
    //nombre de tokens à gagner pour chaque réponse puis pour le double
    static final String right_response_price = "10";
    /**
     * Kept as strings like the stored coin balance, which updateScore parses with
     * Integer.parseInt.
     */
    static final String right_response_price_double = "20";

    //ANIMATIONS
    public static final String anim_alpha = "anim_alpha";
    /**
     * Each key maps to an R.anim resource in ApplyAnimation; anim_rotation loads
     * R.anim.anim_rotate.
     */
    public static final String anim_scale = "anim_scale";
    public static final String anim_translate = "anim_translate";
    static final String anim_rotation = "anim_rotation";
    public static final String anim_set = "anim_set";
    public static final String anim_fadeout = "anim_fadeout";
    public static final String anim_fadein = "anim_fadein";
    /**
     * ApplyAnimation has no branch for anim_hold or the two pull keys, so they load no animation
     * there.
     */
    static final String anim_hold = "anim_hold";
    static final String anim_pull_out_to_left = "anim_pull_out_to_left";
    static final String anim_pull_in_from_left = "anim_pull_in_from_left";

    //CLICKS
    static final String click_logo_letter = "click_logo_letter";
    /**
     * Passed as whatTodo to ApplyAnimation, which runs the matching action after the animation
     * ends. Only some of these keys have a branch there.
     */
    static final String click_remove_letter_btn = "click_remove_letter_btn";
    static final String click_show_letter_btn = "click_show_letter_btn";
    static final String click_random_letter = "click_random_letter";
    static final String click_joker = "click_joker";
    static final String click_item_close = "click_item_close";
    static final String click_item_ok = "click_item_ok";
    static final String click_item_video = "click_item_video";
    static final String click_video_double = "click_video_double";
    static final String click_item_video_remove_letters = "click_item_video_remove_letters";
    static final String click_item_video_show_letter = "click_item_video_show_letter";
    static final String click_item_show_letter_ok = "click_item_show_letter_ok";
    static final String click_item_remove_letter_ok = "click_item_remove_letter_ok";
    static final String click_show_ranking = "click_show_ranking";
    static final String click_show_achievements = "click_show_achievements";
    static final String click_first_app = "click_first_app";
    static final String click_second_app = "click_second_app";
    static final String click_third_app = "click_third_app";
    static final String click_next = "click_next";
    static final String click_previous = "click_previous";
    static final String click_rate = "click_rate";
    static final String click_premium = "click_premium";
    static final String click_tokens = "click_tokens";
    static final String click_share = "click_share";
    static final String click_bePremium = "click_bePremium";
    static final String click_back = "click_back";
    static final String click_connect = "click_connect";
    static final String click_earnCoins = "click_earnCoins";
    static final String click_getCoins = "click_getCoins";
    static final String nextLogo_click_premium = "nextLogo_click_premium";
    /**
     * In ApplyAnimation this consumes owned purchases, starts the premium purchase and cancels the
     * confirmation dialog, but only if a dialog is passed.
     */
    static final String click_premium_item_ok = "click_premium_item_ok";

    //types de LayoutParams
    static final String LinearLP = "LLP";
    /**
     * Compared case-insensitively by ApplyLayoutParams; the view's current LayoutParams must be of
     * the matching class.
     */
    static final String RelativeLP = "RLP";
}
