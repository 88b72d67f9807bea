/*
 * Reads and writes java.util.Properties files by path. loadConfig returns null when opening or
 * parsing throws, and saveConfig creates the file if it is missing, overwrites it and returns
 * false on any exception. Both pass their stream to SystemUIUtil.closeQuietly in finally.
 */
package com.tortatix.mini.updateengine;

import android.content.Context;

import com.tortatix.mini.kof97.SystemUIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class Utils {
	static public Context currentActivity = null;

	static public Properties loadConfig(String file) {
		Properties properties = new Properties();
		FileInputStream s = null;
		try {
			s = new FileInputStream(file);
			properties.load(s);
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			// Callers must check for null; a readable empty file yields an empty Properties
			// object, not null.
			properties = null;
		} finally {
			SystemUIUtil.closeQuietly(s);
		}
		return properties;
	}
	static public boolean saveConfig(String file, Properties properties) {
		FileOutputStream s = null;
		try {
			File f = new File(file);
			if (f.exists() == false)
				f.createNewFile();
			s = new FileOutputStream(f);
			properties.store(s, "");
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			return false;
		} finally {
			SystemUIUtil.closeQuietly(s);
		}
		return true;
	}
}
