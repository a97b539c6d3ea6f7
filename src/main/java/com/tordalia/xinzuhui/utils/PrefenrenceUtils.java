/*
 * Writes login, registration and startup values into the preferences from UserPrefenrence, under
 * the PrefenrenceKeys names. Each method commits synchronously, and keys a method does not write
 * keep their earlier values.
 */
package com.tordalia.xinzuhui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordalia.xinzuhui.bean.UserSignInBean;

public class PrefenrenceUtils {
    public static void storeLoginBean(UserSignInBean bean,Context context,String phonenum,String password){
        SharedPreferences sharef = UserPrefenrence.getSharedPreferences(context);
        SharedPreferences.Editor editor= sharef.edit();
        editor.putString(PrefenrenceKeys.USERNAME, phonenum);
        editor.putString(PrefenrenceKeys.PASSWORD, password);
        // bean.detail must be non-null, or this throws before anything is committed.
        editor.putString(PrefenrenceKeys.USERID, bean.detail.userId);
        editor.putString(PrefenrenceKeys.ISEXAM, bean.detail.isExam);
        editor.commit();
    }
    
    /**
     * Unlike storeLoginBean, this does not write ISEXAM, so any value left by an earlier login
     * remains.
     */
    public static void storeRegisterBean(Context context,String phonenum,String password,String userId){
        SharedPreferences sharef = UserPrefenrence.getSharedPreferences(context);
        SharedPreferences.Editor editor= sharef.edit();
        editor.putString(PrefenrenceKeys.USERNAME, phonenum);
        editor.putString(PrefenrenceKeys.PASSWORD, password);
        editor.putString(PrefenrenceKeys.USERID, userId);
        editor.commit();
    }
    
    /**
     * Touches only the two icon keys and leaves the stored login data as it was.
     */
    public static void storeInitBean(Context context,String vecicondomain,String veciconpath){
        SharedPreferences sharef = UserPrefenrence.getSharedPreferences(context);
        SharedPreferences.Editor editor= sharef.edit();
        editor.putString(PrefenrenceKeys.VECICONDOMAIN, vecicondomain);
        editor.putString(PrefenrenceKeys.VECICONPATH, veciconpath);
        editor.commit();
    }
}
