package com.qihoo.gamecenter.sdk.login.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/** The accounts that logged in on this device, the newest current, with their stored password. */
public class UserInfoStore {
    private final SharedPreferences prefs;
    private final LinkedHashMap<String, UserInfo> users = new LinkedHashMap<String, UserInfo>();

    public static class UserInfo {
        private final String name;
        private final String password;

        UserInfo(String name, String password) {
            this.name = name;
            this.password = password;
        }

        public String getName() { return name; }
        public String getPassword() { return password; }

        public boolean isValid() {
            return !TextUtils.isEmpty(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public UserInfoStore(Context context, LinkedList<String> remoteUsers) {
        prefs = context.getSharedPreferences("gamecenter_users", Context.MODE_PRIVATE);
        if (remoteUsers != null) {
            for (String name : remoteUsers) {
                if (!users.containsKey(name)) {
                    users.put(name, new UserInfo(name, ""));
                }
            }
        }
        for (String entry : prefs.getString("users", "").split("\n")) {
            int tab = entry.indexOf('\t');
            if (tab > 0) {
                users.remove(entry.substring(0, tab));
                users.put(entry.substring(0, tab), new UserInfo(entry.substring(0, tab), entry.substring(tab + 1)));
            }
        }
    }

    public Map<String, UserInfo> getUsers() {
        return users;
    }

    /** The account that logged in last, or null. */
    public UserInfo getCurrentUserInfo() {
        UserInfo last = null;
        for (UserInfo u : users.values()) {
            last = u;
        }
        return last;
    }

    public UserInfo findUserInfo(String name) {
        return users.get(name);
    }

    public void saveUser(String name, String password) {
        users.remove(name);
        users.put(name, new UserInfo(name, password));
        StringBuilder sb = new StringBuilder();
        for (UserInfo u : users.values()) {
            sb.append(u.name).append('\t').append(u.password).append('\n');
        }
        prefs.edit().putString("users", sb.toString()).apply();
    }
}
