/*
 * Stores a login account string in a folder on external storage shared by all packages, with
 * SettingsStore preferences as a fallback, and keeps the last value read in a static field.
 * saveQTLoginAccount encodes the account with StringCodec and writes it as a one-key JSON file.
 * getQTLoginAccount returns that stored encoded value, which is why isSavedQTLoginAccount encodes
 * its input before comparing. Saving and clearing both reset the cache, so the next read goes back
 * to storage. The path helpers return null when external storage is not mounted or the lookup
 * throws.
 */
package com.qihoo.gamecenter.sdk.login.realname;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.StringCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.CharBuffer;

import org.json.JSONObject;

public class SdCardConfigManager {
	private static final String TAG = "SDCardCfgMgr";

	public static final String CACHE_DIR = ".360gamecentersdk";
	private static final String CONFIG_FILE = "config";
	private static final String KEY_ACCOUNT = "p";
	/**
	 * Set by each uncached getQTLoginAccount call, even to null or empty, and reset to null by
	 * save and clear. An empty cached value is ignored and storage is read again.
	 */
	private static String cachedQtAccount;
	public static final String ENCODE_SEED = "!o0\"1&_M";
	public static final String CONFIG3_FILE = "config3";

	public static String getUserCacheFolder(Context context) {
		LogUtils.debug(TAG, "getUserCacheFolder Entry!");
		String path = null;
		try
		{
			String sdcardState = Environment.getExternalStorageState();
			// For example, a package named a.b gives the storage root, then the cache folder, then
			// a.b. Any state other than mounted, including read-only, leaves the path null.
			if (sdcardState.equals(Environment.MEDIA_MOUNTED))
				path = Environment.getExternalStorageDirectory() + "/" + CACHE_DIR + File.separator + context.getPackageName();
		} catch (Exception e) {
			LogUtils.error(TAG, "getUserCacheFolder exception", e);
			path = null;
		}
		return path;
	}

	/**
	 * Same as getUserCacheFolder(Context) without the package name, so all packages share this folder.
	 */
	public static String getSharedCacheFolder(Context context) {
		LogUtils.debug(TAG, "getUserCacheFolder Entry!");
		String path = null;
		try
		{
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED))
				path = Environment.getExternalStorageDirectory() + "/" + CACHE_DIR;
		} catch (Exception e) {
			LogUtils.error(TAG, "getUserCacheFolder exception", e);
			path = null;
		}
		return path;
	}

	/**
	 * Lives in the shared folder and is only deleted here, by clearInfos.
	 */
	private static final String INFO_FILE = "config2";

	public static void clearInfos() {
		LogUtils.debug(TAG, "clear infos");
		try
		{
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED))
			{
				String pathFileName = Environment.getExternalStorageDirectory()
						+ "/" + CACHE_DIR + "/" + INFO_FILE;
				File file = new File(pathFileName);
				if (file.exists()) file.delete();
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "clear info exception", e);
		}
	}

	public static String getQTLoginAccount(Context context) {
		LogUtils.debug(TAG, "get QT account entry");
		// Only a non-empty cached value short-circuits; otherwise storage is read on every call.
		if (!TextUtils.isEmpty(cachedQtAccount)) {
			LogUtils.debug(TAG, "get qt account from cache: " + cachedQtAccount);
			return cachedQtAccount;
		}

		String account = null;
		FileReader reader = null;
		try
		{
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED))
			{
				String pathFileName = Environment.getExternalStorageDirectory()
						+ "/" + CACHE_DIR + "/" + CONFIG_FILE;
				File file = new File(pathFileName);
				if (file.exists()) {
					long len = file.length();
					LogUtils.debug(TAG, "file len: " + Long.toString(len));
					// Only files of at most 50 bytes are parsed. A longer file is treated as
					// absent and the preference is used instead.
					if (len <= 50) {
						reader = new FileReader(file);
						char[] chars = CharBuffer.allocate((int) file.length()).array();
						reader.read(CharBuffer.wrap(chars));
						String json = new String(chars);
						JSONObject jsonObject = new JSONObject(json);
						// A missing key yields an empty string, which also sends the lookup to the
						// preference.
						account = jsonObject.optString(KEY_ACCOUNT, "");
						LogUtils.debug(TAG, "read qt account: " + account);
					} else {
						LogUtils.debug(TAG, "file too long!");
						account = null;
					}
				} else {
					LogUtils.debug(TAG, "qt account not exist in sdcard");
					account = null;
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "", e);
			account = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e2) {
				}
			}
		}
		// Reached when the card is unmounted, the file is missing or too long, parsing failed, or
		// the key was empty. The preference may itself be empty.
		if (TextUtils.isEmpty(account)) {
			account = SettingsStore.getString(context, "qt_login_account");
			LogUtils.debug(TAG, "get from sdcard read preference: " + account);
		}

		// The result is cached even when empty or null.
		cachedQtAccount = account;

		return account;
	}

	public static void clearQTLoginAccount(Context context) {
		LogUtils.debug(TAG, "clear QT entry");
		try
		{
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED))
			{
				String pathFileName = Environment.getExternalStorageDirectory()
						+ "/" + CACHE_DIR + "/" + CONFIG_FILE;
				File file = new File(pathFileName);
				if (file.exists()) file.delete();
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "", e);
		}
		// The preference and the cache are cleared even when the card is unmounted or the delete
		// fails.
		SettingsStore.putString(context, "qt_login_account", "");
		cachedQtAccount = null;
	}

	public static void saveQTLoginAccount(Context context, String account) {
		LogUtils.debug(TAG, "saveQTLoginAccount Entry account : " + account);
		// A null or empty account is stored without encoding.
		if (!TextUtils.isEmpty(account)) {
			account = StringCodec.encode(account);
			LogUtils.debug(TAG, "encode: " + account);
		}
		boolean saveOk = false;
		try
		{
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED))
			{
				String path = Environment.getExternalStorageDirectory() + "/" + CACHE_DIR;
				File dir = new File(path);
				if ((!dir.exists()) || (dir.isFile())) dir.mkdirs();
				String pathFileName = path + "/" + CONFIG_FILE;
				File file = new File(pathFileName);
				// The old file is deleted and recreated so it holds only the new JSON.
				if (file.exists()) file.delete();
				file.createNewFile();
				if (file.exists()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put(KEY_ACCOUNT, account);
					FileOutputStream stream = new FileOutputStream(file, false);
					byte[] data = jsonObject.toString().getBytes();
					stream.write(data);
					stream.close();
					// The write counts as complete only when the JSON is at most 50 bytes,
					// matching the read limit. For example, a 60-byte JSON is still written to the
					// card, but it also goes to the preference, and reads then skip the long file
					// and use the preference.
					saveOk = data.length <= 50;
					LogUtils.debug(TAG, "save qt account in sdcard ok!");
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "", e);
		}

		// The preference is written only when the file write did not complete or the file is
		// too long to be read back.
		if (!saveOk) {
			LogUtils.debug(TAG, "save qt account in sdcard failed, save at preference!");
			SettingsStore.putString(context, "qt_login_account", account);
		}
		// The cache is cleared rather than set to the new value, so the next read reloads from
		// storage.
		cachedQtAccount = null;
	}

	/**
	 * Compares the encoded form of account with what getQTLoginAccount returns, ignoring case; false when either
	 * side is empty.
	 */
	public static boolean isSavedQTLoginAccount(Context context, String account) {
		if (!TextUtils.isEmpty(account)) {
			account = StringCodec.encode(account);
			// Reading may fill the static cache as a side effect.
			String act2 = getQTLoginAccount(context);
			if (!TextUtils.isEmpty(act2)) {
				return account.equalsIgnoreCase(act2);
			}
		}
		return false;
	}
}
