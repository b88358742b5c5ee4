/*
 * Keeps the signed-in user's profile, login flag, server connection settings and tokens in the
 * app's private "fsnail_user" preferences. Each setter writes one key synchronously with commit(),
 * and each getter reads it back with a default. The full profile is also stored as one JSON string
 * under "user_jsonstr", which getUserInfo parses into a User and getLoginId builds on. The
 * separate per-field keys such as "realName" and "userId" are written independently and are not
 * kept in step with that JSON. clear resets only the JSON profile and the login flag.
 */
package com.rendaro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rendaro.entity.User;

import org.json.JSONObject;

public class UserManager {

	private static final String FSNAIL_USER = "fsnail_user";
	private static final String USER_JSONSTR = "user_jsonstr";
	private SharedPreferences settings;
	private Context context;
	/**
	 * Holds the last JSON string read by getUserInfo; it is overwritten on each call and read by
	 * nothing else.
	 */
	private String userJsonStr;
	private String TAG = UserManager.class.getSimpleName();

	public UserManager(Context context) {
		super();
		this.context = context;
		// The application context is used so the preferences do not depend on the lifetime of the
		// caller's context; a null context throws here.
		settings = this.context.getApplicationContext().getSharedPreferences(
				FSNAIL_USER, Context.MODE_PRIVATE);
	}

	// 存储用户资料
	public void setUserInfo(String userjson) {
		if (settings != null) {
			// commit() blocks until the write finishes, so a getUserInfo call right after this
			// sees the new string.
			settings.edit().putString(USER_JSONSTR, userjson).commit();
		}
	}

	// 获取用户信息
	public User getUserInfo() {
		if (settings != null) {
			userJsonStr = settings.getString(USER_JSONSTR, "");
		}
		User user = null;
		try {
			// With no stored profile the read yields "" and the method returns null without
			// parsing, e.g. right after clear().
			if (StringUtils.isNotEmpty(userJsonStr)) {
				JSONObject obj = new JSONObject(userJsonStr);
				user = new User();

				// "id" is required and must be an int. If it is missing or invalid, getInt throws
				// after the User was created, so the caller gets a User with no fields
				// set. The other keys are optional and become "" when absent.
				user.setUserId(obj.getInt("id"));
				user.setUserName(obj.optString("userName"));
				user.setPassword(obj.optString("password"));
				user.setPhone(obj.optString("phone"));
				user.setEmail(obj.optString("email"));
				user.setHeadPath(obj.optString("headPath"));
				user.setRealName(obj.optString("realName"));
				user.setAddress(obj.optString("address"));
			}
		} catch (Exception e) {
			Log.i(TAG, "获取用户信息失败");
			e.printStackTrace();
		}
		return user;
	}

	public void setIsLogined(boolean isLogined) {
		if (settings != null) {
			settings.edit().putBoolean("isLogined", isLogined).commit();
		}
	}

	public boolean isLogined() {
		return settings != null ? settings.getBoolean("isLogined", false)
				: false;
	}

	public boolean isNotLogined() {
		return !isLogined();
	}

	public int getLoginId() {
		User user = getUserInfo();
		// Parses the stored JSON on every call; returns 0 when no profile is stored.
		return user != null ? user.getUserId() : 0;
	}

	public void setRealName(String realName) {
		if (settings != null) {
			settings.edit().putString("realName", realName).commit();
		}
	}

	public String getRealName() {
		return settings != null ? settings.getString("realName", "") : "";
	}

	public void setPhone(String phone) {
		if (settings != null) {
			settings.edit().putString("phone", phone).commit();
		}
	}

	public String getPhone() {
		return settings != null ? settings.getString("phone", "") : "";
	}

	public void setEmail(String email) {
		if (settings != null) {
			settings.edit().putString("email", email).commit();
		}
	}

	public String getEmail() {
		return settings != null ? settings.getString("email", "") : "";
	}

	public void setHeadPath(String headPath) {
		if (settings != null) {
			settings.edit().putString("headPath", headPath).commit();
		}
	}

	public String getHeadPath() {
		return settings != null ? settings.getString("headPath", "") : "";
	}

	public void setAddress(String address) {
		if (settings != null) {
			settings.edit().putString("address", address).commit();
		}
	}

	public String getAddress() {
		return settings != null ? settings.getString("address", "") : "";
	}

	// 普通用户名 存储用户信息
	public void setUserName(String userName) {
		if (settings != null) {
			settings.edit().putString("userName", userName).commit();
		}
	}

	public String getUserName() {
		return settings != null ? settings.getString("userName", "") : "";
	}

	// 用户id
	public void setUserId(long userId) {
		// Stored under its own "userId" key as a long, separate from the int "id" inside the JSON
		// profile that getLoginId reads.
		if (settings != null) {
			settings.edit().putLong("userId", userId).commit();
		}
	}

	public long getUserId() {
		return settings != null ? settings.getLong("userId", 0) : 0;
	}

	// 存储用户IP地址
	public void setIp(String ip) {
		if (settings != null) {
			settings.edit().putString("userIp", ip).commit();
		}
	}

	public String getIp() {
		return settings != null ? settings.getString("userIp", "") : "";
	}

	// 端口号
	public void setPort(String port) {
		if (settings != null) {
			settings.edit().putString("port", port).commit();
		}
	}

	public String getPort() {
		// Unlike the other getters, this one defaults to "7070" when the key was never set, and
		// returns "" only when settings is null.
		return settings != null ? settings.getString("port", "7070") : "";
	}

	// 实例名
	public void setInstance(String instance) {
		if (settings != null) {
			settings.edit().putString("instance", instance).commit();
		}
	}

	public String getInstance() {
		return settings != null ? settings.getString("instance", "") : "";
	}

	// 登录用户名 loginName
	public void setLoginName(String loginName) {
		if (settings != null) {
			settings.edit().putString("loginName", loginName).commit();
		}
	}

	public String getLoginName() {
		return settings != null ? settings.getString("loginName", "") : "";
	}

	// orgid
	public void setOrgId(String orgId) {
		if (settings != null) {
			settings.edit().putString("orgId", orgId).commit();
		}
	}

	public String getOrgId() {
		return settings != null ? settings.getString("orgId", "") : "";
	}

	// orgName
	public void setOrgName(String orgName) {
		if (settings != null) {
			settings.edit().putString("orgName", orgName).commit();
		}
	}

	public String getOrgName() {
		return settings != null ? settings.getString("orgName", "") : "";
	}

	public void setAccessToken(String accessToken) {
		if (settings != null) {
			settings.edit().putString("accessToken", accessToken).commit();
		}
	}

	public String getAccessToken() {
		return settings != null ? settings.getString("accessToken", "") : "";
	}

	public void setRefreshToken(String refreshToken) {
		if (settings != null) {
			settings.edit().putString("refreshToken", refreshToken).commit();
		}
	}

	public String getRefreshToken() {
		return settings != null ? settings.getString("refreshToken", "") : "";
	}

	public void clear() {
		// Storing null for the JSON key makes getUserInfo return null afterwards; the per-field
		// keys, tokens and server settings are left untouched.
		setUserInfo(null);
		setIsLogined(false);
	}
}
