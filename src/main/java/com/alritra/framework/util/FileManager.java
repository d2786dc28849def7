package com.alritra.framework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileManager {
	// 静态单例
	static FileManager instance_ = new FileManager();
	// 用于调试
	final static String TAG = "FileManager";
	private Context context_ = null;
	
	private FileManager() {
	}

	public static FileManager getInstance() {
		return instance_;
	}

	public void setContext(Context context) {
		context_ = context;
	}
	
	/**
	 * 获得游戏文件路径
	 * 
	 * @param context
	 *            上下文
	 * @return 游戏文件路径
	 */
	public String getGameFilesPath(Context context) {
		return context.getFilesDir().getPath() + "/alritra";
	}

	/**
	 * 获得游戏Lib路径
	 * 
	 * @param context
	 *            上下文
	 * @return 游戏Lib路径
	 */
	public String getGameLibPath(Context context) {
		return getGameFilesPath(context) + "/libtuyoogame.so";
	}

	/**
	 * 获得游戏Resources路径
	 * 
	 * @param context
	 *            上下文
	 * @return 游戏Resources路径
	 */
	public String getGameResourcesPath(Context context) {
		return getGameFilesPath(context) + "/resources/";
	}

	/**
	 * Returns null when the file is missing or unreadable, which callers take as the cue to fall
	 * back to assets.
	 */
	public String readGameFile(Context context, String path) throws IOException {
		try {
			InputStream is = new FileInputStream(getGameResourcesPath(context)
					+ path);
			// available() is used as the whole size and one read() fills the buffer; the bytes are
			// decoded with the platform default charset.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			String result = new String(buffer);
			is.close();
			return result;
		} catch (Exception e) {
			Log.d(TAG, getGameResourcesPath(context) + path + " not exist");
		}
		return null;
	}

	/**
	 * 读取assets指定下的文件
	 * 
	 * @param fileName
	 *            文件名
	 * @return
	 *            读出的文件内容，以String方式存储；出错时返回空字符串
	 */
	public String readFileFromAssets(String fileName) {

		try {
			String gameFile = readGameFile(this.context_ , fileName);
			if (gameFile != null) {
				return gameFile;
			}

			// 读原始的Assets
			InputStream is = context_.getAssets().open(fileName);
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// Convert the buffer into a string.
			return new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns an empty string, so an unreadable file looks the same as an
			// empty one.
			return "";
		}
	}
	
	/**
	 * Same lookup as readFileFromAssets, but with the context passed in rather than the stored
	 * one.
	 */
	public String readFileFromAssetsWithContext(Context context, String fileName) {
		
		try {
			String gameFile = readGameFile(context , fileName);
			if (gameFile != null) {
				return gameFile;
			}
			
			// 读原始的Assets
			InputStream is = context.getAssets().open(fileName);
			int size = is.available();
			
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			
			// Convert the buffer into a string.
			return new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 获得可写目录路径
	 * 
	 * @param useExternalStorage
	 *            是否优先使用已挂载的外部存储
	 * @return 外部存储根目录路径，否则为缓存目录路径
	 */
	public String getWritablePath(boolean useExternalStorage) {
		String path = null;
		try {
			if (useExternalStorage
					&& Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (path == null) {
			path = context_.getCacheDir().getAbsolutePath();
		}
		return path;
	}

	/**
	 * 获取可用容量
	 * 
	 * @param useExternalStorage
	 *            true为外部存储，否则为缓存目录
	 * @return 可用容量，单位：MB
	 */
	public double getAvailableCapacity(boolean useExternalStorage) {
		StatFs stat;
		if (useExternalStorage) {
			stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
		} else {
			stat = new StatFs(context_.getCacheDir().getPath());
		}
		// Free blocks times block size gives bytes; dividing by 1024*1024 gives MB, e.g. 2048
		// blocks of 4096 bytes come to 8.0.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / (1024 * 1024);
		return sdFreeMB;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param strFile
	 *            文件路径
	 * @return true存在，否则false
	 */
	public boolean isFileExist(String strFile) {
		File file = new File(strFile);
		return file.exists();
	}

	/**
	 * Checks only the top level of assets, after trimming the requested name.
	 */
	public boolean isAssetsFileExist(Context context, String strFile) {
		AssetManager am = context.getAssets();
		try {
			String[] assetNames = am.list("");
			for (int i = 0; i < assetNames.length; i++) {
				if (assetNames[i].equals(strFile.trim())) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 新建目录
	 * 
	 * @param folderPath
	 *            目录
	 * @return boolean 返回值为true时，表示建立新目录成功，否则失败。
	 */
	public boolean createDir(String folderPath) {
		boolean bInit = false;
		File myFilePath = new File(folderPath);
		// Returns false when the directory already exists, not only when creation fails.
		if (!myFilePath.exists()) {
			bInit = myFilePath.mkdirs();
		}

		return bInit;
	}

	/**
	 * 建立新文件
	 * 
	 * @param filePathAndName
	 *            文本文件名称
	 * @return boolean 返回值为true时，表示建立新文件成功，否则失败。
	 */
	public boolean createFile(String filePathAndName) {
		boolean bInit = false;
		File myFilePath = new File(filePathAndName);
		try {
			// createNewFile returns false when the file already exists.
			bInit = myFilePath.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bInit && myFilePath.isFile();
	}

	/**
	 * 查出指定路径下的所以子目录和文件
	 * 
	 * @param strPath
	 *            指定目录
	 * @return 所以子目录和文件
	 */
	public String[] listSubFiles(String strPath) {
		File file = new File(strPath);
		return file.list();
	}

	/**
	 * 删除文件或者目录
	 * 
	 * @param strFile
	 *            需要删除的目录或文件
	 * @return 删除成功返回true，否则false；
	 */
	public boolean deleteFile(String strFile) {
		File file = new File(strFile);
		if (file.exists()) {
			return deleteAllFile(file);
		}
		return false;
	}

	/**
	 * 删除指定目录下的所有文件包括目录
	 * 
	 * @param file
	 *            需要删除的目录或文件
	 * @return 删除成功返回true，否则false；
	 */
	public boolean deleteAllFile(File file) {

		// file.list() is null when the path is not a directory, which throws here.
		if (file.isFile() || file.list().length == 0) {
			return file.delete();
		} else {
			File[] files = file.listFiles();
			boolean bResult = true;
			for (File f : files) {
				bResult = bResult & deleteAllFile(f);
			}
			return file.delete() & bResult;
		}

	}

	/**
	 * 获取指定文件的MD5码
	 * 
	 * @param file
	 *            指定文件
	 * @return 文件的MD5码
	 */
	public String getFileMD5(File file) {
		// 非文件，返回
		if (!file.isFile()) {
			return "";
		}

		MessageDigest digest = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Padded to 32 characters: BigInteger drops leading zeros.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return String.format("%032x", bigInt);
	}

}
