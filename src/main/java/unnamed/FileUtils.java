/*
 * File-system helpers for deleting trees, copying app assets and raw resources to disk, and
 * keeping a directory of extracted assets in step with a map of asset paths to MD5 hashes.
 * syncResources ties them together. It gathers what is on disk with listFilesRecursive and removes
 * entries absent from the map with deleteFile. It checks surviving copies with Md5Utils.md5File
 * and writes new or changed ones with copyAssetFile, which writes to a temporary file and renames
 * it into place. Failures are mostly reported as a boolean or int result with the exception
 * printed, and streams are released through closeQuietly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileUtils {
	private static final String TAG = FileUtils.class.getSimpleName();

	/**
	 * Returns true whenever the argument is a directory, whether or not the individual deletes
	 * succeeded. It returns false for null or a plain file, and a plain file passed in is left
	 * untouched.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		boolean flag = false;

		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			File[] fileList = fileOrDirectory.listFiles();
			for (File file : fileList) {
				if (file.isDirectory()) {
					deleteRecursive(file);
				} else {
					file.delete();
				}
			}
			fileOrDirectory.delete();
			flag = true;
		}

		return flag;
	}

	/**
	 * Deletes every file below the argument whose absolute path is not in filter, with a null
	 * filter deleting them all. Directories themselves are kept even when emptied, and the result
	 * is always true. Matching is an exact string comparison with getAbsolutePath, so relative
	 * paths in filter never match.
	 */
	public static boolean deleteExcept(File fileOrDir, List<String> filter) {
		if (fileOrDir != null) {
			if (fileOrDir.isDirectory()) {
				File[] files = fileOrDir.listFiles();
				for (File file : files) {
					deleteExcept(file, filter);
				}
			} else {
				if (filter == null || !filter.contains(fileOrDir.getAbsolutePath())) {
					fileOrDir.delete();
				}
			}
		}

		return true;
	}

	/**
	 * Returns true for any non-empty path, even if mkdirs fails. With reCreate, an existing
	 * directory is wiped and made again, leaving it empty.
	 */
	public static boolean ensureDir(String dirPath, boolean reCreate) {
		if (TextUtils.isEmpty(dirPath)) {
			return false;
		}

		File dir = new File(dirPath);

		if (dir.exists()) {
			if (reCreate) {
				deleteRecursive(dir);
				dir.mkdirs();
			}
		} else {
			dir.mkdirs();
		}

		return true;
	}

	public static boolean copyAsset(Context context, String assetFilename, String desPath) {
		return copyAssetFile(context, assetFilename, desPath, true);
	}

	public static boolean copyAssetFile(Context context, String assetFilePath, String desPath, boolean overwrite) {
		OutputStream outputStream = null;
		boolean success = false;
		BufferedOutputStream bufferedOutputStream = null;
		InputStream assetInputStream = null;

		Logger.logDebug(TAG, "" + assetFilePath + " === assetFilePath ,,,, desPath ==== " + desPath);

		if (assetFilePath == null || desPath == null) {
			return false;
		}

		// The parent is created before the overwrite check, so it exists even when the method
		// returns early.
		if (!new File(desPath).getParentFile().exists()) {
			new File(desPath).getParentFile().mkdirs();
		}

		// With overwrite false, an existing destination counts as success without any copying.
		if (!overwrite && new File(desPath).exists()) {
			return true;
		}

		try {
			// The asset is streamed into a sibling ".copy" file and renamed only after it has been
			// fully written and flushed, so desPath is never left half-written. On failure the
			// temporary file stays behind and success stays false.
			String tmpPath = desPath + ".copy";

			assetInputStream = context.getAssets().open(assetFilePath);

			outputStream = new FileOutputStream(tmpPath);
			bufferedOutputStream = new BufferedOutputStream(outputStream);

			final byte[] buffer = new byte[1024];

			int readNum = 0;
			while (true) {
				readNum = assetInputStream.read(buffer);
				if (readNum == -1) {
					break;
				}
				bufferedOutputStream.write(buffer, 0, readNum);
			}
			bufferedOutputStream.flush();

			success = renameFile(tmpPath, desPath);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream also closes outputStream, so the following close of
			// outputStream has nothing left to do.
			closeQuietly(bufferedOutputStream);
			closeQuietly(outputStream);
			closeQuietly(assetInputStream);
		}

		return success;
	}

	public static String readAsset(Context context, String assetFilePath) {
		InputStream inputStream = null;
		String assetResult = null;

		if (assetFilePath == null) {
			return null;
		}

		try {
			inputStream = context.getAssets().open(assetFilePath);
			// The buffer is sized from available() and filled by a single read, so the text is
			// whatever that one read delivers. It is decoded with the platform default charset,
			// which is UTF-8 on Android.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer, 0, inputStream.available());
			assetResult = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
		}

		return assetResult;
	}

	public static void closeQuietly(Closeable io) {
		if (io != null) {
			try {
				io.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	public static boolean renameFile(String src, String dst) {
		return new File(src).renameTo(new File(dst));
	}

	public static boolean fileExists(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		// Also true for directories, not only files.
		return new File(filePath).exists() ? true : false;
	}

	public static boolean deleteFile(String filePath) {
		boolean success = false;
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		try {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				success = file.delete();
			}
		} catch (Exception e) {
			// do nothing
		}

		return success;
	}

	// 拷贝文件到目标路径
	public static int copyFile(String srcFilePath, String tarFilePath) {
		// Returns 0 on success and -1 when a stream cannot be opened or the copy fails.
		int resultCode = 0;

		try {
			File desFile = new File(tarFilePath);
			desFile.getParentFile().mkdirs();
			// The destination is opened, and so created or truncated, before the source is opened.
			// A missing source therefore still leaves an empty destination file.
			FileOutputStream fosto = new FileOutputStream(desFile);
			File srcFile = new File(srcFilePath);
			FileInputStream fosfrom = new FileInputStream(srcFile);
			byte bt[] = new byte[1024];
			int c;
			try {
				while ((c = fosfrom.read(bt)) != -1) {
					fosto.write(bt, 0, c);
				}
				fosfrom.close();
				fosto.close();
			} catch (IOException e) {
				e.printStackTrace();
				resultCode = -1;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			resultCode = -1;
		}

		return resultCode;
	}

	public static int copyRawResource(int resId, String desFilePath, Context context, boolean isCover) {
		InputStream ins = null;
		FileOutputStream out = null;
		try {
			File f = new File(desFilePath);
			byte[] buffer = new byte[1024];
			int r;
			// The copy is skipped only for an existing plain file with isCover false, and that
			// path also returns 0. An existing directory at the path goes on to FileOutputStream,
			// which throws FileNotFoundException, giving -1.
			if (f.isFile() && f.exists() && !isCover) {
				return 0;
			} else {
				f.getParentFile().mkdirs();
				out = new FileOutputStream(f);
				ins = context.getResources().openRawResource(resId);

				// 用来输入读写流
				while ((r = ins.read(buffer)) != -1) {
					out.write(buffer, 0, r);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			closeQuietly(ins);
			closeQuietly(out);
		}
		return 0;
	}

	/**
	 * Appends, without clearing result first, the absolute path of every non-hidden file below
	 * dir. Hidden subdirectories are skipped whole.
	 */
	public static void listFilesRecursive(String dir, List<String> result) {
		if (TextUtils.isEmpty(dir) || result == null) {
			return;
		}

		File fileOrDir = new File(dir);

		if (fileOrDir.exists()) {
			for (File file : fileOrDir.listFiles()) {
				if (!file.isHidden()) {
					if (file.isDirectory()) {
						listFilesRecursive(file.getAbsolutePath(), result);
					} else {
						result.add(file.getAbsolutePath());
					}
				}
			}
		}
	}

	/**
	 * 删除该目录下面当前不需要的asset文件 根据md5决定是否copy
	 *
	 * @param filterMap  key is asset path , value md5
	 * @param assetDir 文件路径
	 */
	public static void syncResources(Context context, Map<String, String> filterMap, String assetDir) {
		if (filterMap == null || TextUtils.isEmpty(assetDir)) {
			return;
		}

		List<String> currentAssetFiles = new ArrayList<>();
		listFilesRecursive(assetDir, currentAssetFiles);

		// Map keys are paths relative to assetDir's parent, so stripping this prefix turns a disk
		// path into its key. For example, with assetDir "/data/x/fonts", the prefix is "/data/x/"
		// and "/data/x/fonts/a.ttf" becomes "fonts/a.ttf". That key is also the asset path used
		// when copying.
		String filePrefix = new File(assetDir).getParent();
		if (!filePrefix.endsWith("/")) {
			filePrefix = filePrefix + "/";
		}

		// 删除不需要的文件
		for (String currFilePath : currentAssetFiles) {
			if (!filterMap.containsKey(currFilePath.replaceFirst(filePrefix, ""))) {
				deleteFile(currFilePath);
				Logger.logDebug(TAG, "delete old resources, " + currFilePath);
			}
		}

		// copy新的文件
		for (String newAssetKey : filterMap.keySet()) {

			// 之前已经有对应的assert文件
			if (currentAssetFiles.contains(filePrefix + newAssetKey)) {
				String assetMd5 = filterMap.get(newAssetKey);

				// 判断md5文件
				try {
					String savedFileMd5 = Md5Utils.md5File(new File(filePrefix + newAssetKey));

					// md5File returns lowercase hex, hence the case-insensitive compare with the
					// map value. A mismatch recopies the asset over the file.
					if (!assetMd5.equalsIgnoreCase(savedFileMd5)) {
						boolean success = copyAssetFile(context, newAssetKey, filePrefix + newAssetKey, true);
						Logger.logDebug(TAG, savedFileMd5 + " === " + assetMd5);
						Logger.logDebug(TAG, "" + success + ", copy new resources (md5), " + filePrefix + newAssetKey);
					} else {
						Logger.logDebug(TAG, "no need copy, same md5,  " + filePrefix + newAssetKey);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// copy新的文件
				copyAsset(context, newAssetKey, filePrefix + newAssetKey);
				Logger.logDebug(TAG, "copy new resources , " + filePrefix + newAssetKey);
			}
		}
	}

	/**
	 * 保存Bitmap对象到指定路径(若原文件存在则不重新写入)
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		boolean saveResult = false;

		FileOutputStream fileOutputStream = null;
		File desFile = null;

		try {
			desFile = new File(path);

			// An existing file at path counts as success and is not rewritten.
			if (desFile.exists()) {
				saveResult = true;
				return saveResult;
			}

			desFile.getParentFile().mkdirs();
			fileOutputStream = new FileOutputStream(desFile);
			bitmap.compress(format, 100, fileOutputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fileOutputStream);
		}

		// Success is judged by the file ending up non-empty, not by the return value of compress.
		if (desFile != null && desFile.length() > 0) {
			saveResult = true;
		}

		return saveResult;
	}
	
	/**
	 * Sums the lengths of plain files at any depth, giving 0 for null or a missing folder.
	 */
	public static long folderSize(File folder) {
		long length = 0;
		if(folder == null || !folder.exists()) {
			return length;
		}

		for (File file : folder.listFiles()) {
			if (file != null && file.isDirectory()) {
				length += folderSize(file);
			} else if(file != null && file.isFile()) {
				length += file.length();
			}
		}
		
		return length;	
	}
	
	public static long fileSize(File file) {
		return file != null && file.exists() && file.isFile() ? file.length() : 0;
	}

}
