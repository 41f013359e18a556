/*
 * Saves and loads images, mood images and voice files on external storage. Every method first
 * checks that storage is mounted; if not, it shows a short toast and writes or reads nothing.
 * Savers create the target directory from a MesCode path if needed. They then either copy an
 * InputStream in 2048-byte chunks or compress a Bitmap as JPEG at quality 60. Getters open a
 * FileInputStream, or return null when the file is absent. Each saver adds its own prefix and
 * suffix to the name, and a getter must build the same name to find the file.
 */
package com.norvidor.treasureonline.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.norvidor.treasureonline.bean.MesCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SaveResToLocalFile {
	public static final String filePath = File.separator + "wtu"
			+ File.separator + "img";
	public static final String fileMoodPath = File.separator + "wtu"
			+ File.separator + "mood"+File.separator+"img";
	public static final String fileYuyinPath = File.separator + "wtu"
			+ File.separator + "voice";

	/**
	 * Copies the stream into MesCode.DIR_MOOD_IMGAGE under fileName exactly as given. Returns
	 * false when storage is unmounted or the stream is null, and true after the copy. Read and
	 * write errors propagate as IOException. The input stream is not closed here, so the caller
	 * still owns it.
	 */
	public static boolean saveNew(InputStream inputStream, String fileName)
			throws IOException {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.ToastShort("sdk不存在");
			return false;
		}
		if (null == inputStream) {
			return false;
		}
		File dir = new File(MesCode.DIR_MOOD_IMGAGE);
		System.out.println(dir);
		// mkdirs also creates any missing parent directories.
		if (!dir.isDirectory() && !dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		if (!file.isDirectory() && !file.exists()) {
			file.createNewFile();
		}
		// Opened without append, so an existing file of the same name is overwritten from the
		// start.
		FileOutputStream fos = new FileOutputStream(file);

		byte[] buf = new byte[2048];
		int len = -1;
		while ((len = inputStream.read(buf)) != -1) {
			fos.write(buf, 0, len);
			fos.flush();
		}
		fos.close();
		return true;
	}
	
	/**
	 * Naming rules: a name containing ".jpg" is stored as "IMG"+name, so a.jpg becomes IMGa.jpg. A
	 * name containing ".png" keeps its name, and goes to MesCode.CREATE_GAME_PATH when it starts
	 * with "IMG_TEMP". Anything else becomes "IMG"+name+".jpg", so abc becomes IMGabc.jpg. The
	 * test is contains, not endsWith, so x.jpg.png takes the .jpg branch.
	 */
	public static boolean save(InputStream inputStream, String fileName)
			throws IOException {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.ToastShort("sdk不存在");
			return false;
		}
		if (null == inputStream) {
			return false;
		}
		File dir = new File(MesCode.DIR_IMGAGE);
		System.out.println(dir);
		if (!dir.isDirectory() && !dir.exists()) {
			dir.mkdirs();
		}
		File file;
		if (fileName.contains(".jpg")) {
			file = new File(dir, "IMG"+fileName);
		}else if(fileName.contains(".png")){
			if(fileName.startsWith("IMG_TEMP")){
				 dir = new File(MesCode.CREATE_GAME_PATH);
				if (!dir.isDirectory() && !dir.exists()) {
					dir.mkdirs();
				}
			}
			file = new File(dir, fileName);
		}
		else{
			file = new File(dir, "IMG"+fileName+".jpg");
		}
		if (!file.isDirectory() && !file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fos = new FileOutputStream(file);

		byte[] buf = new byte[2048];
		int len = -1;
		while ((len = inputStream.read(buf)) != -1) {
			fos.write(buf, 0, len);
			fos.flush();
		}
		fos.close();
		return true;
	}

	/**
	 * Opens <external storage>/wtu/img/IMG<fileName>.jpg, the same IMG…jpg naming that save and
	 * saveBitmap use for a bare name; "abc", for example, opens IMGabc.jpg. Returns null if
	 * storage is unmounted or the file is missing. The caller must close the stream it gets.
	 */
	public static InputStream getImage(String fileName) throws IOException {
		InputStream input = null;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.ToastShort("sdk不存在");
		} else {
			String sd = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			final String imgPath = sd + "/wtu/img/";
				File file = new File(imgPath + "IMG" + fileName+".jpg");
				if (file.exists()) {
					input = new FileInputStream(file);
				} else {
					System.out.println("该文件不存在");
				}
		}
		return input;
	}
		/**
		 * Joins DIR_MOOD_IMGAGE and fileName by plain string concatenation, so the directory
		 * string must end with a separator for the file to land inside it. The name is used as
		 * given, so saveBitmapMood files need the full IMG_MOOD_…jpg name.
		 */
		public static InputStream getImageMood(String fileName) throws IOException {
			InputStream input = null;
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ToastUtils.ToastShort("sdk不存在");
			} else {
				final String imgPath = MesCode.DIR_MOOD_IMGAGE;
					File file = new File(imgPath + fileName);
					if (file.exists()) {
						input = new FileInputStream(file);
					} else {
						System.out.println("该文件不存在");
					}
			}
			return input;
		}
	/**
	 * Same as getImage but uses fileName unchanged, so it takes a full name such as "IMGabc.jpg".
	 */
	public static InputStream getImageNew(String fileName) throws IOException {
		InputStream input = null;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.ToastShort("sdk不存在");
		} else {
			String sd = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			final String imgPath = sd + "/wtu/img/";
				File file = new File(imgPath + fileName);
				if (file.exists()) {
					input = new FileInputStream(file);
				} else {
					System.out.println("该文件不存在");
				}
		}
		return input;
	}
	/**
	 * Writes IMG<fileName>.jpg into DIR_IMGAGE. An IOException is caught and printed, so the
	 * caller gets no sign of failure.
	 */
	public static void saveBitmap(Bitmap bitmap,String fileName) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.ToastShort("sdk不存在");
		} else {
			File dir = new File(MesCode.DIR_IMGAGE);
			System.out.println(dir);
			if (!dir.isDirectory() && !dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "IMG"+fileName+".jpg");
			try {
				if (!file.isDirectory() && !file.exists()) {
					file.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static void saveBitmapMood(Bitmap bitmap,String fileName) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.ToastShort("sdk不存在");
		} else {
			File dir = new File(MesCode.DIR_MOOD_IMGAGE);
			System.out.println(dir);
			if (!dir.isDirectory() && !dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "IMG_MOOD_"+fileName+".jpg");
			try {
				if (!file.isDirectory() && !file.exists()) {
					file.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static void saveBitmapNew(Bitmap bitmap,String fileName) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.ToastShort("sdk不存在");
		} else {
			File dir = new File(MesCode.DIR_MOOD_IMGAGE);
			System.out.println(dir);
			if (!dir.isDirectory() && !dir.exists()) {
				dir.mkdirs();
			}
			// fileName is used as given, but the bytes are always JPEG, whatever extension the
			// name carries.
			File file = new File(dir, fileName);
			try {
				if (!file.isDirectory() && !file.exists()) {
					file.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Writes into MesCode.DIR_YUYIN under fileName as given. A null inputStream fails with
	 * NullPointerException at the first read instead of returning false.
	 */
	public static boolean saveYuyin(InputStream inputStream, String fileName)
			throws IOException {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.ToastShort("sdk不存在");
			return false;
		}

		File dir = new File(MesCode.DIR_YUYIN);
		System.out.println(dir);
		if (!dir.isDirectory() && !dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(dir, fileName);
		if (!file.isDirectory() && !file.exists()) {
			file.createNewFile();
		}

		FileOutputStream fos = new FileOutputStream(file);

		byte[] buf = new byte[2048];
		int len = -1;
		while ((len = inputStream.read(buf)) != -1) {
			fos.write(buf, 0, len);
			fos.flush();
		}
		fos.close();
		return true;
	}

}
