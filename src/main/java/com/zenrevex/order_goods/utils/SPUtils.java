/*
 * Stores the user's id, name and password, a login flag, a push alias, a Bluetooth address, an
 * agreement flag and an upload status in the private "userinfo" preferences file. Each setter
 * writes through one shared editor and commits at once, and each getter falls back to a default
 * when its key is absent.
 */
package com.zenrevex.order_goods.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static SPUtils instance;

    /**
     * The constructor is public, so other instances can exist besides the shared one, and they all
     * read and write the same file.
     */
    public SPUtils(Context context) {
        preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static SPUtils getInstance(Context ctx) {
        if (null == instance) {
            instance = new SPUtils(ctx);
        }
        return instance;
    }

    //userId
    public void setUserId(String userId) {
        editor.putString("userId", userId);
        // commit() writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public String getUserId() {
        return preferences.getString("userId", "");
    }

    //userName
    public void setUserName(String name) {
        editor.putString("userName", name);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString("userName", "");
    }

    //password
    public void setPassword(String password) {
        editor.putString("password", password);
        editor.commit();
    }

    public String getJPUSHAlias() {
        return preferences.getString("alias", "");
    }
    public void setJPUSHAlias(String alias) {
        editor.putString("alias", alias);
        editor.commit();
    }
    public String getPassword() {
        return preferences.getString("password", "");
    }

    //登录状态
    public boolean getLogStatus() {
        return preferences.getBoolean("log_status", false);
    }

    public void setLogStatus(boolean logStatus) {
        editor.putBoolean("log_status", logStatus);
        editor.commit();
    }



    public void setUploadStatus(int status) {
        editor.putInt("uploadStatus", status);
        editor.commit();
    }

    public int getUploadStatus() {
        // An unset upload status reads as 2.
        return preferences.getInt("uploadStatus", 2);
    }


    //保存蓝牙地址
    public void saveBTMAC(String address) {
        editor.putString("bt_address",address);
        editor.commit();
    }
    public String getBTMAC() {
        return preferences.getString("bt_address","");
    }



    //保存 协议是否同意
    public void saveAgreementState(String state) {
        editor.putString("agreement_state", state);
        editor.commit();
    }

    public String getAgreementState() {
        // The agreement state reads as "N" until it is saved.
        return preferences.getString("agreement_state", "N");
    }

    // 清除全部用户缓存
    public void clear() {
        // Removes every key, including the stored password.
        editor.clear();
        editor.commit();
    }

    //清理部分缓存（密码不退出，但是需要重新登录）
    public void logout() {
        // Only the login flag is removed, so getLogStatus returns false while the user id, name
        // and password stay stored.
        editor.remove("log_status");
        editor.commit();
    }


}
