/*
 * Wraps Android SharedPreferences in a single private file and gives named getters and setters for
 * login flags, user profile fields, a registration id and arbitrary string sets. Every write uses
 * commit, so it completes before the setter returns. The password is never stored as given:
 * setUserPassword stores a random salt with a PBKDF2 hash, and isUserPassword recomputes the hash
 * with that salt to compare.
 */
package lormelix.com.rifads.p65ftc.Utils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SharedPreferences {

    public Context context;
    public final static String REG_ID="reg_id";
    public final static String IS_LOGGED_IN="is_logged_in";
    public final static String IS_SYSTEM_IN="is_system_in";
    public final static String PREF_NAME="prefs";
    public final static String USER_NAME="user_name";
    public final static String USER_PHONE="user_phone";
    public final static String USER_ID="user_id";
    public final static String USER_ADDRESS="user_address";
    public final static String USER_PASSWORD="user_password";
    public final static String USER_EMAIL="user_email";
    public static Uri uri;
    /**
     * prefs is static, so every instance shares it, and constructing any instance reassigns it. A
     * getter called before the first construction would find it null.
     */
    public static android.content.SharedPreferences prefs;
    public SharedPreferences(Context context) {
        this.context=context;
        prefs=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);

    }
    public void setRegId(String id){
        prefs.edit().putString(REG_ID,id).commit();
    }
    public String getUserPhone(){
        return  prefs.getString(USER_PHONE,"");
    }
    public String getUserId(){
        return  prefs.getString(USER_ID,"");
    }

    public void setUserId(String id){
        prefs.edit().putString(USER_ID,id).commit();
    }

  public void setUserName(String name){
        prefs.edit().putString(USER_NAME,name).commit();
    }
    public void setUserPhone(String phone){
        prefs.edit().putString(USER_PHONE,phone).commit();
    }
    public void setUserMail(String mail){ prefs.edit().putString(USER_EMAIL,mail).commit(); }
    public String getUserMail(){ return prefs.getString(USER_EMAIL,""); }
    /**
     * Unlike the other string getters, name and address fall back to fixed text instead of "" when
     * nothing is stored.
     */
    public String getUserName(){return prefs.getString(USER_NAME,"P61st FTC");}
    public void setUserAddress(String address){prefs.edit().putString(USER_ADDRESS,address).commit();}
    public String getUserAddress(){return prefs.getString(USER_ADDRESS,"Not Available");}
    public void setIsLoggedIn(boolean value){prefs.edit().putBoolean(IS_LOGGED_IN,value).commit();}
    public boolean isSystemIn(){return prefs.getBoolean(IS_SYSTEM_IN, false);}
    public void setIsSystemIn(boolean value){prefs.edit().putBoolean(IS_SYSTEM_IN,value).commit();}
    public boolean isLoggedIn(){return prefs.getBoolean(IS_LOGGED_IN, false);}
    // The password is only checked again on this device, so it is kept as "salt:hash" (PBKDF2), never as typed
    public void setUserPassword(String value){
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // Base64 NO_WRAP output has no ':' and no line breaks, so the single ':' splits salt from
        // hash without ambiguity.
        prefs.edit().putString(USER_PASSWORD,Base64.encodeToString(salt,Base64.NO_WRAP)+":"+hash(value,salt)).commit();
    }
    public String getUserPassword(){ return prefs.getString(USER_PASSWORD,"");}
    public boolean isUserPassword(String value){
        // An unset password gives "" and splits to one part, so the length check returns false. A
        // password set from "" stores "salt:", and split drops the trailing empty part, so it also
        // fails.
        String[] stored = getUserPassword().split(":");
        return stored.length == 2 && stored[1].equals(hash(value,Base64.decode(stored[0],Base64.NO_WRAP)));
    }
    static String hash(String value, byte[] salt){
        // Android's PBKDF2 refuses an empty password; an empty entry then matches nothing
        if (value.isEmpty()) return "";
        try {
            // Takes 10000 iterations of HMAC-SHA1 and yields a 256-bit key, which Base64 encodes
            // to 44 characters. The count and length must stay the same, or stored hashes no
            // longer match.
            PBEKeySpec spec = new PBEKeySpec(value.toCharArray(), salt, 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(),Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 algorithm or a spec error is rethrown unchecked, so callers see a
            // runtime failure instead of a wrong result.
            throw new IllegalStateException(e);
        }
    }
    public String getRegId(){
        return  prefs.getString(REG_ID,"");
    }
    public Set<String> getMedIds(String keys){
        // Each key holds its own set. With no stored set, a new empty HashSet is returned.
        return prefs.getStringSet(keys,new HashSet<String>());
    }
    public void setMedIds(String keys,Set<String> set){

        prefs.edit().putStringSet(keys,set).commit();
    }

}
