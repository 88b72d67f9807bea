/*
 * Static helpers for files on Android: path-string edits, existence, size and timestamp queries,
 * free-space checks through StatFs, recursive deletion, whole-file and byte-range reads, string
 * writes, copying, MD5 comparison and chmod through an external process. The class holds no
 * mutable state, so its methods can be called in any order. Several build on each other:
 * hasFreeSpace measures through getAvailableSpace, which climbs to the nearest existing directory
 * with findExistingDirectory; writeStringToFile creates its target through createFileIfNotExists
 * and ensureParentDirectory; deleteFileOrDirectory dispatches to deleteFile or the recursive
 * deleteDirectory; verifyWritableSpace probes with a temp file before calling hasFreeSpace.
 * Failures mostly surface as false, 0 or null, with caught IOExceptions printed rather than
 * rethrown.
 */
package app.file.util;

import android.os.StatFs;
import android.text.TextUtils;

import com.qihoo.gamecenter.debug.QhSdkToggle;
import com.qihoo.gamecenter.sdk.common.utils.StringCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * 文件工具类
 */
public class FileUtil {

	private static final String TAG = "FileUtil";
	/**
	 * Chunk length for the buffered streams and read arrays in readFileToBytes, readFileToString,
	 * writeStringToFile and copyFile; each loop pass moves at most this many bytes or chars.
	 */
	private static final int BUFFER_SIZE = 8192;

	/**
	 * 确定指定目录是否有足够的可用存储空间
	 * 
	 * @param storageDir
	 *            存储目录
	 * @param requiredSpace
	 *            所需空间
	 * @return true代表剩余空间足够；flase代表空间不足
	 */
	public static boolean hasFreeSpace(File storageDir, long requiredSpace) {
		boolean result = false;

		long availableSpace = FileUtil.getAvailableSpace(storageDir);

		// The comparison is strict: with 4096 bytes available, a request of 4096 returns false and
		// 4095 returns true. getAvailableSpace gives 0 for a null directory or when no ancestor
		// exists, so any non-negative request then fails.
		if (availableSpace > requiredSpace) {
			result = true;
		}
		return result;
	}

	/**
	 * 替换地址的后缀
	 * 
	 * @param path
	 *            片段地址
	 * @param replacedStr
	 *            替换的文件后缀，eg: .so
	 * @return 返回结果
	 */
	public static String replaceExtension(String path, String replacedStr) {
		String result = "";

		// A dot at index 0 or no dot after the last "/" gives "". Example: "lib/a.jar" with ".so"
		// gives "lib/a.so".
		int index = path.lastIndexOf(".");
		if (index > 0 && index > path.lastIndexOf("/")) {
			result = path.substring(0, index) + replacedStr;
		}
		return result;
	}

	/**
	 * 获取目录的可用空间
	 * 
	 * @param directory
	 *            目录
	 * @return 返回目录所在分区的可用空间（预留4个块）
	 */
	public static long getAvailableSpace(File directory) {
		long result = 0;

		if (directory != null) {
			// Measuring the nearest existing ancestor lets callers ask about a directory they have
			// not created yet, since StatFs needs a path that exists and reports figures for the
			// filesystem holding it.
			File existedDirectory = FileUtil.findExistingDirectory(directory);

			if (existedDirectory != null && existedDirectory.exists()) {
				String path = existedDirectory.getPath();
				StatFs fs = new StatFs(path);
				long availableBlocks = fs.getAvailableBlocks();
				long wastedBlocks = 4;
				// Four blocks are held back. Example: 1000 available blocks of 4096 bytes give
				// (1000 - 4) * 4096 = 4079616 bytes. The int results of getAvailableBlocks and
				// getBlockSize are widened to long before multiplying, so the product is computed
				// in long.
				long freeBlocks = (availableBlocks - wastedBlocks);
				long blockSize = fs.getBlockSize();
				result = (freeBlocks * blockSize);
			}
		}
		return result;
	}

	/**
	 * 查找已经存在的文件目录
	 * 
	 * @param inputDirectory
	 *            输入的文件目录
	 * @return 返回当前存在的文件目录
	 */
	public static File findExistingDirectory(File inputDirectory) {
		File iterDirectory = inputDirectory;

		if (iterDirectory != null) {
			// Climbs through getParentFile until it meets an existing directory. A path to an
			// existing regular file is passed over and its parent directory returned; when no
			// ancestor exists the walk ends at null, which is returned.
			while (true) {
				if (iterDirectory != null) {
					if (iterDirectory.isDirectory() && iterDirectory.exists()) {
						return iterDirectory;
					}

				}
				iterDirectory = iterDirectory.getParentFile();
				if (iterDirectory == null) {
					break;
				}
			}
		}
		return iterDirectory;
	}

	/**
	 * 获取指定文件的最后修改时间
	 * 
	 * @param filePath
	 *            文件地址
	 * @return 最后的修改时间，如果文件不存在或者异常，都是0. 成功获取到就返回其时间戳
	 */
	public static long getFileModifiedTime(String filePath) {
		long result = 0;

		if (!TextUtils.isEmpty(filePath)) {
			File mightedFile = new File(filePath);
			// A directory yields 0, the same as a missing file.
			if (mightedFile.exists() && mightedFile.isFile()) {
				result = mightedFile.lastModified();
			}
		}
		return result;
	}
	
	/**
	 * 从文件读取出内容, 采用系统默认编码读取内容
	 * 
	 * @param targetPath
	 *            要读取的目标文件
	 * @return 返回读取的内容，如果发生异常或者文件不存在则返回null
	 */
	public static String readFileToString(File targetPath) {
		// Passing null selects the platform default charset in the two-argument overload.
		return FileUtil.readFileToString(targetPath, null);
	}

	/**
	 * 获取不带扩展名称的文件
	 * 
	 * @param fileName
	 *            文件名字
	 * @return 获取文件不带扩展名称
	 */
	public static String getFileNameWithoutExtension(String fileName) {
		String result = "";
		int index = fileName.lastIndexOf(".");

		// Same guard as replaceExtension: the dot must follow the last slash and not sit at index
		// 0. Example: "/sdcard/download/data.apk" is cut to "/sdcard/download/data", then the part
		// after the last slash gives "data".
		if (index > 0 && index > fileName.lastIndexOf("/")) {
			result = fileName.substring(0, index);
			int len = result.lastIndexOf("/");
			if (len > 0) {
				result = result.substring(len + 1);
			}

		} else {
			// With no usable dot the input comes back unchanged, directory part included, e.g.
			// "dir/readme" stays "dir/readme" and ".hidden" stays ".hidden".
			result = fileName;
		}
		return result;
	}

	/**
	 * 创建目录
	 * 
	 * @param path
	 *            文件路径
	 * @return 返回创建结果
	 */
	public static boolean createDirectory(String path) {
		boolean result = false;

		if (TextUtils.isEmpty(path)) {

		} else {
			File mightedPath = new File(path);
			// Anything already present at the path, as judged by exists(), counts as success
			// without calling mkdirs; mkdirs also creates every missing parent.
			if (!mightedPath.exists()) {
				result = mightedPath.mkdirs();
			} else {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 判断一个路径是否存在
	 * 
	 * @param path
	 *            存放读取的路径
	 * @return 如果存在则返回true；如果不存在或者发生异常则返回false
	 */
	public static boolean isPathExists(String path) {
		boolean result = false;

		if (TextUtils.isEmpty(path)) {

		} else {
			File mightedPath = new File(path);
			result = mightedPath.exists();
		}
		return result;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param sPath
	 *            文件夹路径
	 * @return true代表删除成功；false代表失败
	 */
	public static boolean deleteDirectory(String sPath) {
		boolean flag = false;

		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);

		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// Starting at true lets an empty directory skip the loop and go straight to its own
		// deletion.
		flag = true;
		File[] files = dirFile.listFiles();
		// listFiles returns null when the directory cannot be listed, and the call then fails
		// before deleting anything.
		if (files == null) {
			return false;
		}

		// 删除文件夹中的所有文件包括子目录
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = FileUtil.deleteFile(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			} // 删除子目录
			else {
				flag = FileUtil.deleteDirectory(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			}
		}
		if (!flag) {
			return false;
		}

		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取文件名称带扩展名称
	 * 
	 * @param path
	 *            文件完整路径如:/sdcard/download/data.apk
	 * @return data.apk
	 */
	public static String getFileNameFromPath(String path) {
		File fileReaded = new File(path);
		return fileReaded.getName();
	}

	/**
	 * 删除一个文件
	 * 
	 * @param path
	 *            文件路径
	 * @return true代表成功；false代表失败
	 */
	public static boolean deleteFile(String path) {
		boolean result = false;

		// Null and empty paths return false; only an existing regular file is deleted, so a
		// directory path also yields false.
		if (TextUtils.isEmpty(path) || path == null || path.length() == 0) {
			return result;
		}

		File targetFile = new File(path);
		if (targetFile.isFile() && targetFile.exists()) {
			result = targetFile.delete();
		}

		return result;
	}

	/**
	 * 获取文件的长度
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 返回文件的长度，如果文件获取不到则返回0
	 */
	public static long getFileLength(String filePath) {
		long result = 0;

		if (filePath == null) {
			return result;
		}

		File targetFile = new File(filePath);

		// File.length returns 0 for a missing path, so existence is not checked separately.
		result = targetFile.length();
		return result;
	}

	/**
	 * 删除一个文件或者文件夹
	 * 
	 * @param path
	 *            文件的路列
	 * @return true代表删除成功；false代表删除失败
	 */
	public static boolean deleteFileOrDirectory(String path) {
		boolean deletedSuccess = false;

		File targetFile = new File(path);
		if (!targetFile.exists()) {
			return deletedSuccess;
		}

		// Anything that exists but is not a regular file goes to the recursive deleteDirectory.
		if (targetFile.isFile()) {
			deletedSuccess = FileUtil.deleteFile(path);
		} else {
			deletedSuccess = FileUtil.deleteDirectory(path);
		}
		return deletedSuccess;

	}
	
	/**
	 * 从文件读取出Byte数组
	 * 
	 * @param targetPath
	 *            要读取的目标文件
	 * @return 返回读取的内容，如果发生异常或者文件不存在则返回null
	 */
	public static byte[] readFileToBytes(File targetPath) {
		ByteArrayOutputStream outStream = null;
		BufferedOutputStream bufferOut = null;
		BufferedInputStream bufferIn = null;
		byte[] result = null;

		// A missing file yields null without opening anything; a read error also leaves null after
		// being printed.
		if (targetPath.exists()) {

			try {
				bufferIn = new BufferedInputStream(new FileInputStream(targetPath), BUFFER_SIZE);
				outStream = new ByteArrayOutputStream();
				bufferOut = new BufferedOutputStream(outStream, BUFFER_SIZE);

				byte readBuffer[] = new byte[BUFFER_SIZE];

				while (true) {
					int canReadLen = bufferIn.read(readBuffer, 0, BUFFER_SIZE);
					if (canReadLen == -1) {
						break;
					} else {
						bufferOut.write(readBuffer, 0, canReadLen);
					}

				}
				// The flush pushes the last partial chunk held by BufferedOutputStream into
				// outStream; without it toByteArray could miss up to BUFFER_SIZE bytes at the end.
				bufferOut.flush();

				result = outStream.toByteArray();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				try {
					if (bufferOut != null) {
						bufferOut.close();
					}

					if (outStream != null) {
						outStream.close();
					}

					if (bufferIn != null) {
						bufferIn.close();
					}

				} catch (IOException e) {
					e.printStackTrace();

				}
			}
		}

		return result;
	}

	/**
	 * 创建不存到的目录
	 * 
	 * @param targetPath
	 *            指定的文件目录
	 * @return true代表成功；false代表失败
	 */
	public static boolean ensureParentDirectory(File targetPath) {
		boolean createSuccess = true;

		// Only the parent is created, the target itself is left to the caller. An existing target,
		// a path with no parent or an existing parent all give true. Example: "/a/b/c.txt" with
		// only "/a" present creates "/a/b".
		if (!targetPath.exists()) {
			File parent = targetPath.getParentFile();
			if (parent != null && !parent.exists()) {
				createSuccess = parent.mkdirs();
			}

		}

		return createSuccess;
	}

	/**
	 * 在指定的目标文件写入字符串
	 * 
	 * @param targetPath
	 *            指定要写入的目标文件路径
	 * @param writeContent
	 *            指定要写入的内容
	 * @return true代表成功写入，如果写入失败则返回false
	 */
	public static boolean writeString(File targetPath, String writeContent) {
		// Overwrites the file rather than appending.
		return FileUtil.writeStringToFile(targetPath, writeContent, false);
	}

	/**
	 * 从文件读取出内容
	 * 
	 * @param targetPath
	 *            要读取的目标文件
	 * @param charset
	 *            指定读取编码，为null时采用系统默认编码
	 * @return 返回读取的内容，如果发生异常或者文件不存在则返回null
	 */
	public static String readFileToString(File targetPath, String charset) {
		StringWriter outWriter = null;
		BufferedWriter bufferOut = null;
		String result = null;
		InputStreamReader inStreamReader = null;
		BufferedReader bufferRead = null;

		// A missing file returns null, and result stays null if opening or reading throws.
		if (targetPath.exists()) {
			outWriter = new StringWriter();

			try {
				if (charset == null) {
					inStreamReader = new InputStreamReader(new FileInputStream(targetPath));
				} else {

					inStreamReader = new InputStreamReader(new FileInputStream(targetPath), charset);
				}
				bufferRead = new BufferedReader(inStreamReader);

				bufferOut = new BufferedWriter(outWriter);

				char inputBuffer[] = new char[BUFFER_SIZE];

				while (true) {
					int canReadLen = bufferRead.read(inputBuffer, 0, BUFFER_SIZE);
					if (canReadLen == -1) {
						break;
					} else {

						bufferOut.write(inputBuffer, 0, canReadLen);

					}

				}
				// BufferedWriter holds characters until flushed; without this outWriter.toString()
				// could lack the tail of the file.
				bufferOut.flush();

				result = outWriter.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();

			} finally {

				try {
					if (bufferOut != null) {
						bufferOut.close();
					}

					if (bufferRead != null) {
						bufferRead.close();
					}

					if (inStreamReader != null) {
						inStreamReader.close();
					}

					outWriter.close();

				} catch (IOException e) {
					e.printStackTrace();

				}
			}
		}

		return result;
	}

	/**
	 * 保存内容到指定的文件
	 * 
	 * @param targetFile
	 *            指定的保存的文件
	 * @param inputContent
	 *            指定的输入内容
	 * @param isAppend
	 *            true代表尾部继续添加写入；false代表覆盖写入
	 * @return <ul>
	 *         <li>true:成功写入本地</li>
	 *         <li>false:写入失败或者异常。无法找到指定目录，没有权限，SD卡空间不足</li>
	 *         </ul>
	 */
	public static boolean writeStringToFile(File targetFile, String inputContent, boolean isAppend) {
		boolean result = false;

		BufferedWriter bw = null;
		BufferedReader input = null;

		try {
			if (!targetFile.exists()) {
				// Its result is ignored; the exists() check below decides whether writing happens.
				FileUtil.createFileIfNotExists(targetFile);
			}

			int writtenLen = 0;
			// 如果文件创建成功则写入
			if (targetFile.exists()) {
				input = new BufferedReader(new StringReader(inputContent));
				// FileWriter encodes with the platform default charset, and isAppend false
				// truncates an existing file.
				bw = new BufferedWriter(new FileWriter(targetFile, isAppend));

				char[] characterBuffer = new char[BUFFER_SIZE];
				int len = 0;
				while (true) {
					len = input.read(characterBuffer, 0, BUFFER_SIZE);
					if (len == -1) {
						break;
					} else {
						bw.write(characterBuffer, 0, len);
						writtenLen = writtenLen + len;
					}

				}
				bw.flush();

			}

			// 所有慨据全部写入
			if (inputContent.length() == writtenLen) {
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();

		} finally {

			try {
				if (bw != null) {
					bw.close();
				}

				if (input != null) {
					input.close();
				}

			} catch (IOException e) {
				e.printStackTrace();

			}
		}

		return result;
	}

	/**
	 * 如文件不存则，创建
	 * 
	 * @param targetFile
	 *            指定的目标文件
	 * @return true代表存在或者创建成功；false代表不存在且创建失败
	 */
	public static boolean createFileIfNotExists(File targetFile) {
		boolean result = false;
		// The parent is prepared first because createNewFile fails when the parent directory is
		// missing.
		result = FileUtil.ensureParentDirectory(targetFile);

		if (result) {

			if (!targetFile.exists()) {
				try {
					// createNewFile returns false if the file appeared in the meantime, so a
					// concurrent creation reads as failure here.
					result = targetFile.createNewFile();
				} catch (IOException e) {

					e.printStackTrace();

					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 修改权限
	 * 
	 * @param file
	 *            需要待修改权限的文件
	 * @param code
	 *            如: 0711
	 * @return 返回修改的结果
	 */
	public static boolean chmod(File file, String code) {
		boolean result = false;

		try {
			if (file != null && file.exists()) {

				// Code and path go to the external chmod command as separate arguments, with no
				// shell parsing them.
				String[] command = new String[] { "chmod", code, file.getAbsolutePath() };
				Runtime.getRuntime().exec(command);
				// true only means the process was started; its exit status is not awaited.
				result = true;
			}

		} catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * 关闭IO流
	 * 
	 * @param outStream
	 *            输出流
	 */
	public static void closeQuietly(Closeable outStream) {
		try {
			// A null stream is ignored; a failing close is printed, not rethrown.
			if (outStream != null) {
				outStream.close();
			}

		} catch (IOException e) {

			e.printStackTrace();

		}
	}

	/**
	 * 读取文件指定范围
	 * 
	 * @param targetPath
	 *            指定文件
	 * @param start
	 *            开始范围
	 * @param end
	 *            结束范围
	 * @return 返回的数据
	 */
	public static byte[] readFileBytesRange(File targetPath, long start, long end) {

		ByteArrayOutputStream out = null;
		RandomAccessFile reader = null;
		byte[] result = null;

		// If any of these fails, null is returned: negative start, end not above start, or start
		// at or past the file length. For a 100-byte file, start 100 is refused, while start 99
		// with end 200 returns one byte.
		if (targetPath.exists() && start >= 0 && end > start && start < targetPath.length()) {

			try {
				reader = new RandomAccessFile(targetPath, "r");
				reader.seek(start);

				out = new ByteArrayOutputStream();
				int canReadLen = 0;
				long readenSum = 0;

				// Reads one byte per call and stops once readenSum reaches end - start, so end is
				// an absolute offset: start 10, end 20 returns the bytes at positions 10 to 19,
				// fewer if the file ends first.
				while ((canReadLen = reader.read()) != -1) {

					if (readenSum < end - start) {
						out.write(canReadLen);
						readenSum = readenSum + 1;

					} else {
						break;
					}
				}

				out.flush();

				result = out.toByteArray();

			} catch (IOException e) {

				e.printStackTrace();

			} finally {

				try {
					if (reader != null) {
						reader.close();
					}

					if (out != null) {
						out.close();
					}

				} catch (IOException e) {

					e.printStackTrace();

				}
			}
		}
		return result;
	}

	/**
	 * 指定的目标文件和摘要是否相等
	 * 
	 * @param targetFile
	 *            目标文件
	 * @param digest
	 *            摘要
	 * @return true代表相等；false代表不相等
	 */
	public static boolean isFileDigestEqual(String targetFile, String digest) {
		boolean result = false;

		File target = new File(targetFile);
		// The digest from StringCodec.fileMd5 is compared ignoring case, so upper- and lower-case
		// forms of the same string match; a null or empty value on either side gives false.
		String targetDigest = StringCodec.fileMd5(target);

		if (!TextUtils.isEmpty(digest) && !TextUtils.isEmpty(targetDigest)
				&& digest.compareToIgnoreCase(targetDigest) == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 拷贝文件代码，仅当目标文件不存在且其目录可用时才拷贝
	 * 
	 * @param fromFile
	 *            待拷贝的文件
	 * @param toFile
	 *            拷贝到指定的目标
	 * @return 结果 true代表拷贝成功；false代表失败
	 */
	public static boolean copyFile(File fromFile, File toFile) {
		BufferedInputStream bufferIn = null;
		BufferedOutputStream bufferOut = null;
		String toFilePath = "";
		boolean copySuccess = false;
		boolean directoryReady = false;

		try {
			// If canonicalisation throws, toFilePath stays "", lastIndexOf returns -1 and no copy
			// is attempted.
			toFilePath = toFile.getCanonicalPath();
		} catch (IOException e) {

			e.printStackTrace();

		}

		// Copying happens only when toFile does not exist yet; the parent is cut from the
		// canonical path, e.g. "/sdcard/x/a.apk" gives "/sdcard/x", and createDirectory makes it
		// if needed.
		if (!toFile.exists() && toFilePath.lastIndexOf(File.separator) >= 0) {

			String filePath = toFilePath.substring(0, toFilePath.lastIndexOf(File.separator));

			directoryReady = FileUtil.createDirectory(filePath);

		}

		if (directoryReady) {

			try {
				bufferIn = new BufferedInputStream(new FileInputStream(fromFile), BUFFER_SIZE);
				bufferOut = new BufferedOutputStream(new FileOutputStream(toFile), BUFFER_SIZE);
				byte readBuffer[] = new byte[BUFFER_SIZE];
				while (true) {
					int canReadLen = bufferIn.read(readBuffer, 0, BUFFER_SIZE);
					if (canReadLen == -1) {
						break;

					} else {

						bufferOut.write(readBuffer, 0, canReadLen);
					}
				}

				// The flush must precede the length check: bytes still held in the
				// BufferedOutputStream are not yet in toFile, so toFile.length() would fall short
				// and report failure.
				bufferOut.flush();
				long targetFileLen = fromFile.length();
				long copyTargetFileLen = toFile.length();

				if (targetFileLen == copyTargetFileLen) {
					copySuccess = true;
				}

			} catch (IOException e) {

				e.printStackTrace();

			} finally {
				try {
					if (bufferOut != null) {
						bufferOut.close();
					}

					if (bufferIn != null) {
						bufferIn.close();
					}

				} catch (IOException e) {
					e.printStackTrace();

				}
			}

		}
		return copySuccess;
	}

	/**
	 * 验证可写的空间
	 * 
	 * @param absDirectory
	 *            绝对目录
	 * @param wantedSpace
	 *            想要的空间
	 * @return true代表目录可写且空间足够；false代表不可写或空间不足
	 */
	public static boolean verifyWritableSpace(String absDirectory, long wantedSpace) {
		FileWriter writer = null;
		boolean result = false;
		File writeableFile = null;

		try {
			File targetDirectory = new File(absDirectory);

			// The directory must exist and report canWrite; a small file is then actually created
			// and written before the free-space check, and an IOException there leaves result
			// false.
			if (targetDirectory.exists() && targetDirectory.canWrite()) {
				// The name is fixed, so an existing file of that name is overwritten and then
				// removed by the cleanup below.
				writeableFile = new File(targetDirectory, "temp.tmp~");
				writer = new FileWriter(writeableFile);
				writer.write("abc");

				result = FileUtil.hasFreeSpace(targetDirectory, wantedSpace);

			}

		} catch (IOException e) {
		} finally {
			if (writer != null) {

				try {
					// The writer is closed before the deletion attempts so the file is no longer
					// held open; close errors are printed only when isSandBox() returns true.
					writer.close();
				} catch (Throwable e) {
					if (QhSdkToggle.getInstance().isSandBox()) {
						e.printStackTrace();
					}
				}
			}

			if (writeableFile != null) {
				// Each pass stops once the file is gone; otherwise it tries delete and, if the
				// file remains, sleeps 100 ms. After four failed deletes the fifth pass breaks, so
				// cleanup waits at most about 400 ms and may leave the file behind.
				int index = 0;
				// 最多尝试删除4次临时文件，每次间隔100毫秒
				while (true) {
					try {
						if (!writeableFile.exists()) {
							break;
						}

						if (index < 4) {
							index++;

							if (writeableFile.delete()) {
								break;
							}

							if (!writeableFile.exists()) {
								break;
							}
						} else {
							break;
						}
					} catch (Throwable e) {
						if (QhSdkToggle.getInstance().isSandBox()) {
							e.printStackTrace();
						}
						break;
					}

					try {
						Thread.sleep(100);
					} catch (Throwable e) {
						if (QhSdkToggle.getInstance().isSandBox()) {
							e.printStackTrace();
						}
					}

				}
			}
		}
		return result;
	}

}
