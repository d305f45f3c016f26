/*
 * Wraps the app's default SharedPreferences in two static helpers that write or read one value,
 * choosing the typed accessor from a type tag matched case-insensitively against the three tag
 * fields; both reload the preferences from the activity's application context on every call.
 */
package dalvavel.quiz.teamsquiz;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SharedPreferencesManagement {

    //region Global variables

    private static SharedPreferences sharedPreferences; /* Load Shared Preferences */

    static String stringType = "string";
    private static String intType = "int";
    static String booleanType = "boolean";

    //endregion

    /* This is a shared preferences funcion. */
    static void saveSharedPref(Activity mAtv, String key, Object value, String type) {

        /* Load Shared Preferences */
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAtv.getApplicationContext());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The tag checks are independent ifs, so an unmatched tag writes nothing, though apply
        // still runs; int values are parsed from toString, so "7" and 7 both store 7.
        if(type.equalsIgnoreCase(stringType))
            editor.putString(key, value.toString());

        if(type.equalsIgnoreCase(intType))
            editor.putInt(key, Integer.parseInt(value.toString()));

        if(type.equalsIgnoreCase(booleanType))
            editor.putBoolean(key, (Boolean) value);

        editor.apply();
    }

    static Object getSharedPref(Activity mAtv, String key, Object defaultValue, String type){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAtv.getApplicationContext());
        Object obj = null;
        // Returns null when the tag matches no branch; the default must be a String, Integer or
        // Boolean matching the tag, or its cast throws.
        if(type.equalsIgnoreCase(stringType)){
            obj = sharedPreferences.getString(key, (String)defaultValue);
        }
        if(type.equalsIgnoreCase(intType)){
            obj = sharedPreferences.getInt(key, (int)defaultValue);
        }
        if(type.equalsIgnoreCase(booleanType)){
            obj = sharedPreferences.getBoolean(key, (boolean)defaultValue);
        }
        return obj;
    }
}
