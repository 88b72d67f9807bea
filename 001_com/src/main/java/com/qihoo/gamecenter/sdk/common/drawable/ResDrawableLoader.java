/*
 * Loads images packed in .dat asset files and turns them into bitmap or nine-patch drawables
 * scaled to the screen density. An int resource id packs one nibble per source density (240, 320,
 * 480, 640 dpi) in its high 16 bits and a base entry number in its low 16 bits. initDensity sets
 * screenDensity, densityBase and densityShifts so the loaders test those nibbles in a per-density
 * order. The chosen entry indexes a table of big-endian int offsets at the start of the .dat file,
 * and its bytes are decoded into a shared LRU cache keyed by path plus entry. loadDrawableByName
 * and its wrappers first map the requested file name to an existing asset through
 * resolveAssetName, which lists the 360sdk_res asset folder and memoizes what it found.
 */
package com.qihoo.gamecenter.sdk.common.drawable;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.SDKVersion;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.ListUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ResDrawableLoader {

	private static final String TAG = "GSDrawable";


	/**
	 * Within each nibble, bit 4 marks that the image exists at that density, bit 8 marks a
	 * nine-patch, and the two low bits (INDEX_MASK) are added to the id's low 16 bits to give the
	 * entry number. The nibble masks tell which slot a matching mask sits in: bits 28-31 mean 240,
	 * 24-27 mean 320, 20-23 mean 480 and 16-27 mean 640 dpi.
	 */
	private static final int FLAG_NINE_PATCH=8;
	private static final int FLAG_BIT_4=4;
	private static final int INDEX_MASK=3;

	private static final int HIGH_NIBBLE_MASK=0xf0000000;
	private static final int NIBBLE_24_MASK=0x0f000000;
	private static final int NIBBLE_20_MASK=0x00f00000;
	private static final int NIBBLE_16_MASK=0x000f0000;
	private static final int LOW_16_MASK=0x0000ffff;


	/**
	 * Set together by initDensity; screenDensity stays 0 until then, which each loader checks to
	 * call initDensity lazily. densityBase is placed so that each shift in densityShifts, followed
	 * by a shift left by 16, lands its 4 on one density nibble, in the order densities are tried.
	 */
	private static int densityBase;
	private static int screenDensity;
	private static int[] densityShifts;

	/**
	 * Shared by all loaders and created only in initDensity, so initDensity must have run before
	 * any cache access.
	 */
	private static BitmapLruCache<String, Bitmap> bitmapCache;

	/**
	 * resList holds the file names in the 360sdk_res asset folder, filled by isResExist;
	 * assetMappings maps a requested path to the asset path resolveAssetName found, or to an empty
	 * string after a failed lookup.
	 */
	private static List<String> resList;
	private static HashMap<String, String> assetMappings;

	/**
	 * Returns null when resId is 0, assets is null, the entry cannot be read or decoding fails.
	 * Unlike loadDrawableByName, it opens path as given through the passed AssetManager without
	 * resolving it.
	 */
	public static Drawable loadDrawable(Context ctx,String path,int resId,AssetManager assets){
		DataInputStream dis=null;
		Drawable result=null;
		if(resId!=0 && assets!=null){
			if(screenDensity==0){
				initDensity(ctx);
			}
			int activeIndex=0;
			int loc=0;
			boolean extendedIndex=false;
			int density=240;
			// Worked example on a 240 dpi screen (densityBase 0x4000, shifts 0..3): resId
			// 0x40000005 matches the first mask 0x40000000 and falls to the 240 branch. It takes
			// (4 & 3) = 0 from the top nibble and adds 5, giving entry 5 with no nine-patch flag.
			// The first density whose bit 4 is set wins; if none is, entry 0 is read at 240 dpi.
			for(int tests=0;tests<densityShifts.length;++tests){
				int mask=(((densityShifts[tests]>0) ? (densityBase>>densityShifts[tests]*4) : (densityBase<<-densityShifts[tests]*4))<<16);
				if((mask&resId)==mask){
					loc=LOW_16_MASK&resId;
					activeIndex=INDEX_MASK;
					// A nibble 0x6 at bits 24-27 would instead give density 320 and add 2 to the
					// low 16 bits, while 0xC would add 0 and set the nine-patch flag.
					if ((NIBBLE_24_MASK&mask) == mask) {
						density = 320;
						activeIndex = ((resId >> 24) & activeIndex);
						extendedIndex=((resId >> 24) & FLAG_NINE_PATCH)==FLAG_NINE_PATCH;
					} else if ((NIBBLE_20_MASK&mask) == mask) {
						density = 480;
						activeIndex = ((resId >> 20) & activeIndex);
						extendedIndex=((resId >> 20) & FLAG_NINE_PATCH)==FLAG_NINE_PATCH;
					} else if ((NIBBLE_16_MASK&mask) == mask) {
						density = 640;
						activeIndex = ((resId >> 16) & activeIndex);
						extendedIndex=((resId >> 16) & FLAG_NINE_PATCH)==FLAG_NINE_PATCH;
					} else{
						density = 240;
						activeIndex = ((resId >> 28) & activeIndex);
						extendedIndex=((resId >> 28) & FLAG_NINE_PATCH)==FLAG_NINE_PATCH;
					}
					activeIndex+=loc;
					break;
				}
			}
			// The key concatenates path and entry number, so each entry of each file is decoded
			// once while it stays cached.
			Bitmap tmp=bitmapCache.get(path+activeIndex);
			if(tmp==null){
				try{
					dis=new DataInputStream(assets.open(path));
					// The file starts with big-endian int offsets, and entry n spans from the
					// offset stored at byte 4n to the one at byte 4n+4; for entry 5 this reads
					// bytes 20-27.
					dis.skip(activeIndex*4);
					int begin= dis.readInt();
					int len= dis.readInt()-begin;
					// After the two reads the stream sits at byte 4n+8, so this skip moves it to
					// begin.
					dis.skip(begin-(activeIndex*4+8));
					byte[] buf=new byte[len];
					int cur=0;
					// read may return fewer bytes than asked, so the loop continues until len
					// bytes arrive or the stream ends.
					do{
						int read= dis.read(buf,cur,len-cur);
						if(-1==read){break;}
						cur+=read;
						if(cur==len){break;}
					}while(true);
					// With inDensity as the source density and inTargetDensity as the screen's,
					// BitmapFactory scales the bitmap; for example, a 320 dpi image on a 240 dpi
					// screen comes out at three quarters of its size.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inTargetDensity = screenDensity;
					options.inDensity = density;
					tmp=BitmapFactory.decodeByteArray(buf,0,len,options);
					if(tmp==null){
						return null;
					}
					bitmapCache.put(path+activeIndex,tmp);
				}catch (Exception e){
					e.printStackTrace();
					return null;
				} finally {
					if (dis != null) {
						try {
							dis.close();
						} catch (Exception e) {
							LogUtils.e(TAG, e.toString());
						}
					}
				}
			}

			// A nine-patch entry uses the chunk BitmapFactory attaches to the decoded bitmap, and
			// the drawable's padding is read from that chunk.
			if (extendedIndex) {

				byte[] chunk = tmp.getNinePatchChunk();
				Rect pad=new Rect();
				ResDrawableLoader.readNinePatchPadding(chunk, pad);
				return new NinePatchDrawable(ctx.getResources(), tmp, chunk, pad, null);
			} else{
				return new BitmapDrawable(ctx.getResources() ,tmp);
			}
		}
		return result;
	}

	/**
	 * Uses the same entry decoding as loadDrawable, but finds the .dat file with resolveAssetName
	 * and opens it from the context's assets. The cache key still uses the requested path, so a
	 * cache hit skips the name lookup.
	 */
	public static Drawable loadDrawableByName(Context ctx,String path,int resId){
		DataInputStream dis=null;

		if(resId!=0){
			if(screenDensity==0){
				initDensity(ctx);
			}
			int activeIndex=0;
			int loc=0;
			boolean extendedIndex=false;
			int density=240;
			for(int tests=0;tests<densityShifts.length;++tests){
				int mask=(((densityShifts[tests]>0) ? (densityBase>>densityShifts[tests]*4) : (densityBase<<-densityShifts[tests]*4))<<16);
				if((mask&resId)==mask){
					loc=LOW_16_MASK&resId;
					activeIndex=INDEX_MASK;
					if ((NIBBLE_24_MASK&mask) == mask) {
						density = 320;
						activeIndex = ((resId >> 24) & activeIndex);
						extendedIndex=((resId >> 24) & FLAG_NINE_PATCH)==FLAG_NINE_PATCH;
					} else if ((NIBBLE_20_MASK&mask) == mask) {
						density = 480;
						activeIndex = ((resId >> 20) & activeIndex);
						extendedIndex=((resId >> 20) & FLAG_NINE_PATCH)==FLAG_NINE_PATCH;
					} else if ((NIBBLE_16_MASK&mask) == mask) {
						density = 640;
						activeIndex = ((resId >> 16) & activeIndex);
						extendedIndex=((resId >> 16) & FLAG_NINE_PATCH)==FLAG_NINE_PATCH;
					} else{
						// Here density keeps its initial 240, the same value loadDrawable assigns
						// explicitly.
						activeIndex = ((resId >> 28) & activeIndex);
						extendedIndex=((resId >> 28) & FLAG_NINE_PATCH)==FLAG_NINE_PATCH;
					}
					activeIndex+=loc;
					break;
				}
			}
			Bitmap tmp=bitmapCache.get(path+activeIndex);
			if(tmp==null){
				long time = System.currentTimeMillis();
				String resname = resolveAssetName(ctx, path);
				LogUtils.d(TAG, "检查名耗时：" + (System.currentTimeMillis() - time));
				// No existing asset could be matched, so no drawable is returned.
				if (TextUtils.isEmpty(resname)) {
					return null;
				}
				LogUtils.d(TAG, "最终的resname="+resname);
				try{
					dis=new DataInputStream(ctx.getAssets().open(resname));
					dis.skip(activeIndex*4);
					int begin= dis.readInt();
					int len= dis.readInt()-begin;
					dis.skip(begin-(activeIndex*4+8));
					byte[] buf=new byte[len];
					int cur=0;
					do{
						int read= dis.read(buf,cur,len-cur);
						if(-1==read){break;}
						cur+=read;
						if(cur==len){break;}
					}while(true);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inTargetDensity = screenDensity;
					options.inDensity = density;
					tmp=BitmapFactory.decodeByteArray(buf,0,len,options);
					if(tmp==null){
						return null;
					}
					bitmapCache.put(path+activeIndex,tmp);
				}catch (Exception e){
					e.printStackTrace();
					return null;
				}finally {
					if(dis!=null){
						try {
							dis.close();
						} catch (Exception e) {
							LogUtils.e(TAG,e.toString());
						}
					}
				}
			}

			if (extendedIndex) {

				byte[] chunk = tmp.getNinePatchChunk();
				Rect pad=new Rect();
				ResDrawableLoader.readNinePatchPadding(chunk, pad);
				return new NinePatchDrawable(ctx.getResources(), tmp, chunk, pad, null);
			} else{
				return new BitmapDrawable(ctx.getResources() ,tmp);
			}
		}
		return null;
	}

	/**
	 * Below version code 792 the path argument is ignored and the file is named from the version
	 * code, e.g. code 700 gives 360sdk_res/res_700_1.dat; from 792 on the caller's path is used.
	 * Both go through name resolution.
	 */
	public static Drawable loadDrawableVersioned(Context ctx,String path,int resId){
		Drawable ret;
		if(SDKVersion.SDK_NEW_VERSION_CODE < 792){
			String respath = "360sdk_res/res_" + SDKVersion.SDK_NEW_VERSION_CODE + "_1.dat";
			LogUtils.d("tag_res7dat", "respath:" + respath);
			ret= ResDrawableLoader.loadDrawableByName(ctx,respath,resId);
			LogUtils.d("tag_res7dat", "drawable:" + ret);
		}else{
			ret= ResDrawableLoader.loadDrawableByName(ctx,path,resId);
		}
		return ret;
	}

	/**
	 * Returns the middle part of a name of the form res_X.dat, e.g. res_802.dat gives 802. Names
	 * of 10 characters or fewer, names with more than one dot, another suffix (dat is matched
	 * ignoring case) or another count of underscore parts give null.
	 */
	public static String extractResName(String resName) {
		String extractName = null;
		if (resName != null && resName.length() > 10) {
			String[] nameparts = resName.split("\\.");
			if (nameparts != null && nameparts.length == 2) {
				String suffix = nameparts[1];
				if (suffix != null && suffix.length() > 0 && suffix.compareToIgnoreCase("dat") == 0) {
					String prefixsplit = nameparts[0];
					if (prefixsplit != null && prefixsplit.length() > 0) {
						String[] prefixparts = prefixsplit.split("_");
						if (prefixparts.length == 2) {
							String sdkMark = prefixparts[0];
							String extractstring = prefixparts[1];
							if ("res".equals(sdkMark) && !TextUtils.isEmpty(extractstring)) {
								extractName = extractstring;
							}
						}
					}
				}
			}
		}
		return extractName;
	}

	/**
	 * Returns the raw bytes of one entry without decoding or caching, so the density nibbles only
	 * pick the entry. initDensity runs even for resId 0, which returns null, as does any read
	 * failure.
	 */
	public static byte[] loadRawBytes(Context ctx,String path,int resId){
		DataInputStream dis=null;
		byte[] rawbytes=null;
		if(screenDensity==0){
			initDensity(ctx);
		}
		if(resId!=0){
			try{
				int activeIndex=0;
				for(int tests=0;tests<densityShifts.length;++tests){
					// The ternary is widened to long before the 16-bit shift; the mask still lands
					// in bits 16-31, so the tests match those of the int loaders.
					long mask=(((densityShifts[tests]>0) ? (long)(densityBase>>densityShifts[tests]*4) : densityBase<<-densityShifts[tests]*4)<<16);
					if((mask&(long)resId)==mask){
						int loc=LOW_16_MASK&resId;
						activeIndex=INDEX_MASK;
						if((NIBBLE_24_MASK&mask)==mask){
							activeIndex=((resId>>24)&activeIndex);
						}else if((NIBBLE_20_MASK&mask)==mask){
							activeIndex=((resId>>20)&activeIndex);
						}else if((NIBBLE_16_MASK&mask)==mask){
							activeIndex=((resId>>16)&activeIndex);
						}else{
							activeIndex=((resId>>28)&activeIndex);
						}
						activeIndex+=loc;
						break;
					}
				}

				dis=new DataInputStream(ctx.getAssets().open(path));
				dis.skip(activeIndex*4);
				int begin= dis.readInt();
				int len= dis.readInt()-begin;
				dis.skip(begin-(activeIndex*4+8));
				rawbytes=new byte[len];
				int cur=0;
				do{
					int read= dis.read(rawbytes,cur,len-cur);
					if(-1==read){break;}
					cur+=read;
					if(cur==len){break;}
				}while(true);

			}catch (Exception e){
				e.printStackTrace();
				rawbytes=null;
			}finally {
				if(dis!=null){
					try {
						dis.close();
					} catch (Exception e) {
						LogUtils.e(TAG,e.toString());
					}
				}
			}
		}
		return rawbytes;
	}

	/**
	 * Lists the 360sdk_res asset folder on first use and again while the list is empty, then
	 * checks for an exact file-name match. A failed listing keeps the previous list, and any
	 * exception during the check yields false.
	 */
	private static boolean isResExist(Context context, String finalResName) {
		boolean resExist = false;
		LogUtils.d(TAG, "========isResExist========"+finalResName);
		if(resList == null){
			resList = new ArrayList<String>();
			try {
				resList = Arrays.asList(context.getAssets().list("360sdk_res"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(resList.size()<=0){
			try {
				resList = Arrays.asList(context.getAssets().list("360sdk_res"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LogUtils.d(TAG, "========resList size========"+resList.size());
		try{
			resExist = resList.contains(finalResName);

		}catch(Exception e){

		}
		return resExist;
	}

	/**
	 * 从res_xxx_yyy.dat格式的文件名中取出最后一段
	 */
	private static String extractResNameV3(String resName) {
		String extractName = null;
		if (resName != null && resName.length() > 10) {
			String[] nameparts = resName.split("\\.");
			if (nameparts != null && nameparts.length == 2) {
				String suffix = nameparts[1];
				if (suffix != null && suffix.length() > 0 && suffix.compareToIgnoreCase("dat") == 0) {
					String prefixsplit = nameparts[0];
					if (prefixsplit != null && prefixsplit.length() > 0) {
						String[] prefixparts = prefixsplit.split("_");
						// Needs exactly three underscore parts, e.g. res_700_1.dat gives 1;
						// two-part names such as res_802.dat give null.
						if (prefixparts.length == 3) {
							String sdkMark = prefixparts[0];
							String extractstring = prefixparts[2];
							if ("res".equals(sdkMark) && !TextUtils.isEmpty(extractstring)) {
								extractName = extractstring;
							}
						}
					}
				}
			}
		}
		return extractName;
	}

	/**
	 * 初始化显示密度相关的信息
	 * @param ctx
	 */
	public static void initDensity(Context ctx) {
		// Each branch places the 4 so that densityShifts[0] hits the screen's own density when
		// that is between 240 and 640 dpi. At 480 dpi the order is 480, 240, 320, 640, while 120
		// and 160 dpi start from 240, and unknown densities try 240, 480, 320, then 640.
		switch (screenDensity = ctx.getResources().getDisplayMetrics().densityDpi) {
			case 120:
				densityBase=0x00400000;
				densityShifts=new int[]{2,3,4,5};
				break;
			case 160:
				densityBase=0x00040000;
				densityShifts=new int[]{1,2,3,4};
				break;
			case 240:
				densityBase = 0x00004000;
				densityShifts = new int[]{0,1,2,3};
				break;
			case 320:
				densityBase = 0x00000400;
				densityShifts = new int[]{0,-1,1,2};
				break;
			case 480:
				densityBase = 0x00000040;
				densityShifts = new int[]{0,-2,-1,1};
				break;
			case 640:
				densityBase = 0x00000004;
				densityShifts = new int[]{0,-3,-2,-1};
				break;

			default:
				densityBase = 0x00004000;
				densityShifts = new int[]{0,2,1,3};
				break;
		}
		// The cache is created on the first initDensity and kept across later calls that recompute
		// the densities.
		if (bitmapCache == null) {
			bitmapCache = new BitmapLruCache<String,Bitmap>((int)Runtime.getRuntime().maxMemory()/3);
		}
	}

	/**
	 * Reads padding left, right, top and bottom as little-endian ints at offsets 12, 16, 20 and 24
	 * of the serialized nine-patch chunk, so chunk must be non-null and at least 28 bytes long.
	 */
	public static void readNinePatchPadding(byte[] chunk,Rect pad){
		pad.left = readIntLE(chunk, 12);
		pad.right = readIntLE(chunk, 16);
		pad.top = readIntLE(chunk, 20);
		pad.bottom = readIntLE(chunk, 24);

	}

	/**
	 * 对各种状态下的按钮设置背景
	 * @param context
	 * @param v
	 * @param normalResId 默认状态下的resId
	 * @param pressedResId 按下状态下的resId
	 * @param disabledResId 失效状态下的resId
	 */
	public static void setButtonBackground(Context context,View v, int normalResId,
										   int pressedResId,
										   int disabledResId) {
		// StateListDrawable uses the first state set the view matches, so order matters. Pressed
		// or focused while enabled shows the pressed image, plain enabled shows the normal one,
		// focused while disabled shows the pressed one, and the empty set catches the rest, i.e.
		// disabled. An exception is logged and leaves the background unchanged.
		try {
			Drawable normalBg = loadResDrawable(context, normalResId);
			Drawable pressedBg = loadResDrawable(context, pressedResId);
			Drawable disabledBg = loadResDrawable(context, disabledResId);

			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressedBg);
			bg.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, pressedBg);
			bg.addState(new int[] { android.R.attr.state_enabled }, normalBg);
			bg.addState(new int[] { android.R.attr.state_focused }, pressedBg);
			bg.addState(new int[] {}, disabledBg);
			setBackground(v, bg);
		} catch (Exception e) {
			LogUtils.e(TAG,e.toString());
		}
	}

	/**
	 * 设置View的背景
	 * @param v
	 * @param d
     */
	public static void setBackground(View v, Drawable d) {
		v.setBackgroundDrawable(d);

	}

	/**
	 * 加载drawable资源
	 * @param ctx
	 * @param resId
	 * @return
     */
	public static Drawable loadResDrawable(Context ctx,int resId) {
		Drawable result=null;
		// This path is resolved by loadDrawableByName, so another res_*.dat in assets is used when
		// this exact file is missing.
		String path="360sdk_res/res_802.dat";
		if(resId!=0){
			result=loadDrawableByName(ctx,path,resId);
		}
		return result;
	}

	private static int readIntLE(byte[] data, int offset) {
		// For example, bytes 0x10 0x00 0x00 0x00 give 16.
		return (data[offset + 0] & 0xff) | ((data[offset + 1] & 0xff) << 8) | ((data[offset + 2] & 0xff) << 16) | ((data[offset + 3] & 0xff) << 24);
	}
	/**
	 * 从本地资源文件名列表中找到比对应的资源文件名
	 * @param resFileName
	 * @return
     */
	private static String getListResName(String resFileName) {
		// Relies on resList, which isResExist fills; resolveAssetName calls isResExist first.
		// Returns null for an empty list, an empty name or a name without a usable key.
		String resName = null;
		LogUtils.d(TAG, "========getListResName resFileName========:"+resFileName);
		LogUtils.d(TAG, "========getListResName resList========:"+resList);
		if(resList == null || resList.size() < 1){
			return null;
		}
		if(TextUtils.isEmpty(resFileName)){
			return null;
		}
		// Below version 792 the match is on the third part of res_a_b.dat, and the first listed
		// name with the same third part wins; for example, res_700_1.dat matches a listed
		// res_650_1.dat.
		if(SDKVersion.SDK_NEW_VERSION_CODE < 792) {
			String resKey = extractResNameV3(resFileName);
			LogUtils.d(TAG, "========getListResName start========:"+resKey);
			if(TextUtils.isEmpty(resKey)){
				return null;
			}
			LogUtils.d(TAG, "========getListResName 查找========");
			for (int i = 0; i < resList.size(); i++) {
				String listResName = resList.get(i);
				String listResKey = extractResNameV3(listResName);
				if(resKey.equals(listResKey)){
					resName = listResName;
					LogUtils.d(TAG, "========getListResName 查找到了本地资源========："+resName);
					break;
				}
			}
		}else{
			// From 792 on, the requested key only has to be non-empty and not the text null. The
			// choice ignores its value and takes the last name after the sort below, e.g.
			// res_802.dat with res_799.dat and res_1000.dat listed resolves to res_1000.dat.
			String resKey = extractResName(resFileName);
			if(TextUtils.isEmpty(resKey)){
				return null;
			}
			if("null".equals(resKey)){
				return null;
			}
			LogUtils.d(TAG, "========getListResName >792查找========");
			List<String> filteredNames = new ArrayList<String>();
			for (int i = 0; i < resList.size(); i++) {
				String listResName = resList.get(i);
				String listResKey = extractResName(listResName);
				if(!TextUtils.isEmpty(listResKey)){
					filteredNames.add(listResName);
				}
			}
			// Shorter names sort first and names of equal length sort as strings, so the last
			// name holds the highest version and res_1000.dat sorts after res_999.dat.
			Collections.sort(filteredNames, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					if (a.length() != b.length()) {
						return a.length() - b.length();
					}
					return a.compareTo(b);
				}
			});
			if(!ListUtils.isEmpty(filteredNames)){
				resName = filteredNames.get(filteredNames.size() - 1);
				LogUtils.d(TAG, "========getListResName >792查找到了本地资源========："+resName);
			}
		}
		return resName;
	}

	/**
	 * 解析并找到正确的assets里的资源文件名称
	 * @param ctx
	 * @param path 老包中的文件名
     * @return
     */
	public static String resolveAssetName(Context ctx, String path) {
		// Returns the requested path, a numbered replacement under 360sdk_res/, or null. Only
		// non-empty mappings are reused, so a failed lookup is stored as an empty string but tried
		// again on the next call.
		LogUtils.d(TAG, "========assetResIsExist start========："+path);
		String fileName = path;
		if(assetMappings == null){
			assetMappings = new HashMap<String, String>();
		}
		String finalResName = null; //最后要命中的文件名
		if (assetMappings.containsKey(path) && !TextUtils.isEmpty(assetMappings.get(path))) {
			LogUtils.d(TAG, path+",映射过，并且映射后的值为："+assetMappings.get(path));
			finalResName = assetMappings.get(path);
		} else {
			LogUtils.d(TAG, path+",没有映射过，判断是否在本地存在，存在直接映射");
			if(!TextUtils.isEmpty(path)){
				// Only a path with exactly one slash under 360sdk_res is reduced to its file name;
				// other paths are compared whole against the bare file names in resList.
				if(path.startsWith("360sdk_res")){
					String[] filearray = path.split("/");
					if(filearray.length == 2){
						fileName = filearray[1];
					}
				}
			}
			LogUtils.d(TAG, "========assetResIsExist filename========"+fileName);
			// isResExist has to run before getListResName because it fills resList.
			if (isResExist(ctx, fileName)) {
				assetMappings.put(path, path);
				finalResName = path;
				LogUtils.d(TAG, path+",本地存在，直接映射");
			} else {
				LogUtils.d(TAG, "========不存在，重新读取母包版本号，重新查找下映射资源========");
				String listResName = getListResName(fileName);
				LogUtils.d(TAG, "========本地现有映射编号资源========"+listResName);
				if (isResExist(ctx, listResName)) {
					finalResName = "360sdk_res/" + listResName;
					LogUtils.d(TAG, "========本地现有编号资源存在 并映射成功，返回名========:"+finalResName);
					assetMappings.put(path, finalResName);
				} else {
					assetMappings.put(path, "");
					LogUtils.d(TAG, "========本地现有编号资源不存在========");
				}
			}
		}
		return finalResName;
	}

}
