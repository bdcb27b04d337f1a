/*
 * Zips a list of files and folders on a background thread and reports the outcome to a listener on
 * the main thread. doInBackground calls toZip, which writes the archive through the list overload
 * of compress; that overload recurses into folders with the single-file overload. The string toZip
 * returns decides the callback in onPostExecute. A null string means failure (-1), "-2" means no
 * source existed, and anything else is success (0).
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil extends AsyncTask<String, Void, String> {

		/**
		 * 2048-byte copy buffer, allocated once per compress call and reused for every read.
		 */
		private static final int BUFFER_SIZE = 2 * 1024;
		private String[] msrcDir;
		private String moutDir;
		private boolean mKeepDirStructure;
		private tdxZipUtilCallBackListener mtdxZipUtilCallBackListener;
	    private  Context mContext;

		public interface tdxZipUtilCallBackListener {
			void onZipUtilCallBack(int ntxResult, String txtResult);
		}

		public ZipUtil(Context context, String[] srcDir, String outDir, boolean KeepDirStructure, tdxZipUtilCallBackListener mtdxZipUtilCallBackListener) {
			this.mContext = context;
			msrcDir = srcDir;
			moutDir = outDir;
			mKeepDirStructure = KeepDirStructure;
			this.mtdxZipUtilCallBackListener = mtdxZipUtilCallBackListener;
		}


		@Override
		protected String doInBackground(String... params) {
			// toZip wraps any failure in RuntimeException. It is mapped to null here, which
			// onPostExecute reports as -1 "zip error".
			String ret = null;
			try {
				//调用toZip方法执行生成zip压缩文件
				//需要传递的第一个参数是要压缩的文件信息，第二个是压缩生成的文件地址,是否保持目录结构
				ret =  toZip(msrcDir, moutDir, mKeepDirStructure);
			} catch (Exception e) {
				e.printStackTrace();
				ret =  null;
			}
			return ret;
		}


		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// AsyncTask runs this on the main thread, so listener callbacks happen there.
			if (s != null) {
				if (mtdxZipUtilCallBackListener != null) {
					if (s.equals("-2")) {
						mtdxZipUtilCallBackListener.onZipUtilCallBack(-2, "暂无日志文件上传");
					} else {
						mtdxZipUtilCallBackListener.onZipUtilCallBack(0, "");
					}
				}
			} else {
				if (mtdxZipUtilCallBackListener != null) {
					mtdxZipUtilCallBackListener.onZipUtilCallBack(-1, "zip error");
				}
			}
		}


		/**
		 * 计划压缩源文件夹某些文件夹和文件，输出压缩后的文件, 或者压缩到指定的文件夹下
		 * 如果 文件不存在 就跳过
		 *
		 * @param srcDirs           源文件夹数组 全路径
		 * @param outPath           输出压缩文件路径 需要带 .zip
		 * @param KeepDirStructure  是否保留原始目录结构 false 目录结构在根目录下, true 在一个跟目录下
		 * @return 耗时, 所有源文件都不存在时返回 "-2"
		 * @throws RuntimeException 压缩失败会抛出运行时异常
		 */
		public String toZip(String[] srcDirs, String outPath, boolean KeepDirStructure) throws RuntimeException, Exception {
			File zipFile = new File(outPath);
			// The output file is created or truncated here, before any source path is checked.
			FileOutputStream fos = new FileOutputStream(zipFile);
			long start = System.currentTimeMillis();
			ZipOutputStream zos = null;
			try {
				zos = new ZipOutputStream(fos);

				// Counts non-empty paths whose file does not exist; empty paths are neither
				// counted nor listed.
				int count = 0;

				List<File> fileList = new ArrayList<File>();
				for (String path : srcDirs) {
					if (!TextUtils.isEmpty(path)) {
						File sourcefile = new File(path);
						if (sourcefile.exists()) {
							tdxAppFuncs.getInstance().LogInFile("toZip File:" + sourcefile.getAbsolutePath() );
						} else {
							count++;
							tdxAppFuncs.getInstance().LogInFile("toZip not Exist File:" + sourcefile.getAbsolutePath() );
						}
						// Missing files are still listed so the size comparison below works; the
						// list overload of compress skips them.
						fileList.add(sourcefile);

					}
				}


				// Example: for {"", "/a", "/b"} with only /a missing, size 2 differs from count 1,
				// so zipping goes on. With both missing, 2 equals 2 and "-2" is returned. An
				// all-empty array gives 0 equal to 0, also "-2".
				if (fileList.size() == count) {
					return "-2";
				}
				compress(fileList, zos, KeepDirStructure);

				long end = System.currentTimeMillis();
				// Elapsed time such as "35 ms"; any non-null value other than "-2" counts as
				// success.
				return (end - start) + " ms";
			} catch (Exception e) {
				throw new RuntimeException("zip error", e);
			} finally {
				// Closing the ZipOutputStream finishes the archive and also closes the underlying
				// file stream.
				if (zos != null) {
					try {
						zos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}


		/**
		 * 使用递归的方法，压缩子目录和子目录里的文件
		 * 注意事项：子目录中的文件路径是“父目录/子目录/文件”结构，
		 * 因此，递归的过程中，需要不断更新srcFile路径和baseDir路径
		 *
		 * @param sourceFile
		 * @param zos
		 * @param name
		 * @param KeepDirStructure
		 * @throws Exception
		 */
		private void compress(File sourceFile, ZipOutputStream zos, String name, boolean KeepDirStructure) throws Exception {
			// name is the full entry path built by the caller. Without KeepDirStructure only bare
			// file names are used, so two files with the same name in different folders make
			// putNextEntry throw ZipException, which ends as -1.
			byte[] buf = new byte[BUFFER_SIZE];
			if (sourceFile.isFile()) { // 压缩单个文件
				// 压缩单个文件时  将文件名作为zip的根location，否则解压后是一层文件夹再是文件.
				zos.putNextEntry(new ZipEntry(name));
				int len;
				FileInputStream in = new FileInputStream(sourceFile);
				while ((len = in.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
				zos.closeEntry();
				in.close();
			} else {
				File[] listFiles = sourceFile.listFiles();
				// listFiles returns null for an unreadable folder. Such folders and empty ones get
				// an entry only when keeping structure; the trailing "/" marks it as a directory
				// entry.
				if (listFiles == null || listFiles.length == 0) { // 需要保留原来的文件结构时 需要对空 文件夹进行处理
					if (KeepDirStructure) {
						zos.putNextEntry(new ZipEntry(name + "/")); // 空文件夹的处理 压缩"文件夹/" 的话就是目录 如果单纯compress(name)的压缩方式 会跳过目录
						zos.closeEntry();
					}
				} else { // 非空文件夹
					for (File file : listFiles) {
						if (KeepDirStructure) { // 保留目录
							compress(file, zos, name + "/" + file.getName(), KeepDirStructure);
						} else {
							compress(file, zos, file.getName(), KeepDirStructure);
						}
					}
				}

			}
		}


		/**
		 * 压缩列表中的文件和文件夹，以其全路径作为条目名
		 * 如果 文件不存在 就跳过
		 *
		 * @param sourceFile        源文件/文件夹 列表
		 * @param zos               输出zip压缩文件
		 * @param KeepDirStructure  是否保留原始目录结构 false 目录结构在根目录下, true 在一个跟目录下
		 * @throws Exception 压缩失败时抛出
		 */
		private void compress(List<File> sourceFile, ZipOutputStream zos, boolean KeepDirStructure) throws Exception {
			byte[] buf = new byte[BUFFER_SIZE];
			for (File file : sourceFile) {
				// The absolute path becomes the entry name. For example, a folder /data/x/logs
				// with KeepDirStructure yields entries like "/data/x/logs/a.txt".
				String name = file.getAbsolutePath();

				if (!file.exists()) {
					//  不存在就跳过
					continue;
				}

				// Any existing item that is not a directory is copied as a single file entry.
				if (!file.isDirectory()) { // 压缩单个文件
					zos.putNextEntry(new ZipEntry(name));
					int len;
					FileInputStream in = new FileInputStream(file);
					while ((len = in.read(buf)) != -1) {
						zos.write(buf, 0, len);
					}
					zos.closeEntry();
					in.close();
				} else {
					File[] listFiles = file.listFiles();
					if (listFiles == null || listFiles.length == 0) { // 需要保留原来的文件结构时 需要对空 文件夹进行处理
						if (KeepDirStructure) {
							zos.putNextEntry(new ZipEntry(name + "/")); // 空文件夹的处理 压缩"文件夹/" 的话就是目录 如果单纯compress(name)的压缩方式 会跳过目录
							zos.closeEntry();
						}
					} else { // 非空文件夹
						for (File file_n : listFiles) {
							if (KeepDirStructure) { // 保留目录
								compress(file_n, zos, name + "/" + file_n.getName(), KeepDirStructure);
							} else {
								compress(file_n, zos, file_n.getName(), KeepDirStructure);
							}
						}
					}

				}


			}
		}

}
