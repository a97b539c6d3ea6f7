/*
 * Key names shared by PrefenrenceUtils for stored credentials, the user id, the icon domain and
 * path, and isExam.
 */
package com.tordalia.xinzuhui.utils;

public class PrefenrenceKeys {
    public static final String USERNAME="userName";
    public static final String PASSWORD="passWord";
    public static final String USERID="userId";
    public static final String VECICONPATH="vecIconPath";
    public static final String VECICONDOMAIN="vecIconDomain";
    public static final String ISEXAM="isExam";//前置认证
    
}
