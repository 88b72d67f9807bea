/*
 * Checks a tips string against a whitelist that is loaded line by line from an asset file under
 * dudai_res. If the converted string is listed, it is stored through DuDaiTipsHelper. The asset
 * listing and the whitelist are cached in static fields. Each is filled on first use and loaded
 * again while it is empty, so a failed or empty load is retried on the next call.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DuDaiTipsChecker
{
  private static final String DD_TAG = "dd_ff";
  private static final String RES_DIR = "dudai_res";
  private static final String FF_JSON_NAME = "dudai_ff.json";
  private static final String FF_JSON_PATH = RES_DIR + File.separator + FF_JSON_NAME;
  private static HashMap<String, String> tipsMap = null;

  private static HashMap<String, String> loadTipsMap(Context context, String assetPath)
  {
    // Each line is both key and value, so duplicate lines collapse into one entry. If an exception
    // occurs, the lines read so far are returned.
    HashMap<String, String> map = new HashMap<String, String>();
    if ((context == null) || (TextUtils.isEmpty(assetPath)))
      return map;
    try
    {
      InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(assetPath));
      BufferedReader bufferedReader = new BufferedReader(inputReader);
      while (true)
      {
        String line = bufferedReader.readLine();
        if (line == null)
          break;
        // Emptiness is checked before trimming, so a line of only spaces adds an "" entry.
        if (!TextUtils.isEmpty(line))
        {
          // strip a leading byte order mark
          if (line.startsWith("\ufeff"))
            line = line.substring(1);
          String trimmed = line.trim();
          map.put(trimmed, trimmed);
        }
      }
      inputReader.close();
      bufferedReader.close();
      return map;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return map;
  }

  private static List<String> resList = null;

  private static boolean isResExist(Context context, String name)
  {
    boolean exists = false;
    LogUtils.debug("dd_ff", "========isResExist========" + name);
    if (resList == null)
    {
      resList = new ArrayList<String>();
      try
      {
        resList = Arrays.asList(context.getAssets().list("dudai_res"));
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    // Covers an earlier listing that failed or found nothing: an empty cache is listed again on
    // every call.
    if (resList.size() <= 0)
    {
      try
      {
        resList = Arrays.asList(context.getAssets().list("dudai_res"));
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    if (resList != null)
      LogUtils.debug("dd_ff", "========resList size========" + resList.size());
    try
    {
      // Matches the bare file name against the dudai_res listing, while loading uses the full path
      // under that directory.
      exists = resList.contains(name);
    }
    catch (Exception e)
    {
    }
    return exists;
  }

  public static void showTips(Context context, String tips)
  {
    LogUtils.debug("dd_ff", "tips:" + tips);
    // The helper is initialised even when context is null or tips is empty.
    DuDaiTipsHelper.init(context);
    if ((context != null) && (!TextUtils.isEmpty(tips)))
    {
      // The StringCodec-converted text is what gets matched, exactly, against the trimmed
      // whitelist lines.
      String str = StringCodec.convert(tips);
      LogUtils.debug("dd_ff", "new tips:" + str);
      if (!TextUtils.isEmpty(str))
        if (isResExist(context, FF_JSON_NAME))
        {
          // An empty whitelist, for example from an empty file, is loaded again on each call.
          if ((tipsMap == null) || (tipsMap.isEmpty()))
          {
            tipsMap = new HashMap<String, String>();
            tipsMap.putAll(loadTipsMap(context, FF_JSON_PATH));
          }
          if (tipsMap.containsKey(str))
          {
            DuDaiTipsHelper.saveTips(context, str);
            LogUtils.debug("dd_ff", "new tips2222:" + DuDaiTipsHelper.getTips(context));
          }
        }
    }
  }
}
