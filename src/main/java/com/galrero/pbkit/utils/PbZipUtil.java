/*
 * Creates and extracts zip archives on local storage. zip checks its paths, deletes any existing
 * archive of the same name, opens a ZipOutputStream and hands the source to addToZip, which
 * recurses through folders and stores each file under its path relative to a base directory. The
 * path-based unzip builds each entry's path under a target folder, rejects any whose canonical
 * path leaves that folder through isInsideDirectory, and copies each file with a 1 KB buffer. The
 * File-based unzip makes the same check, copies through copyStream and returns the bytes written,
 * or 0 when any step fails.
 */
package com.galrero.pbkit.utils;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zip压缩工具类
 */
public class PbZipUtil {

    /**
     * 给zip文件添加文件或文件夹
     *
     * @param basePath 根路径
     * @param file     需要追加的文件或文件夹
     * @param zos      zip输出流
     * @throws Exception
     */
    public static void addToZip(String basePath, File file, ZipOutputStream zos) throws Exception {
        // A null file adds nothing.
        if (file == null) {
            return;
        }
        //如果是文件
        if (file.isFile()) {

            byte[] buffer = new byte[1024];
            //ZipEntry,一个zip文件中的一个条目
            String tempZipEntryPath = file.getAbsolutePath();
            // The entry name is the absolute path with basePath and one separator cut off; for
            // example, base "/data/src" and file "/data/src/a/b.txt" give "a/b.txt". If basePath
            // does not occur in the path, the full absolute path becomes the name.
            String fileName = ((tempZipEntryPath.indexOf(basePath) != -1) ? (tempZipEntryPath.substring(basePath.length() + File.separator.length())) : tempZipEntryPath);
            ZipEntry zipEntry = new ZipEntry(fileName);

            // An entry must be opened before its bytes are written and closed after them, or its
            // data would land in the wrong entry.
            zos.putNextEntry(zipEntry);
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            int readLen = 0;

            try {
                while ((readLen = bis.read(buffer, 0, 1024)) != -1) {
                    zos.write(buffer, 0, readLen);
                }
            } finally {
                // Closed in finally so the file handle is released even when a write fails.
                bis.close();
            }
            zos.closeEntry();
        }
        //如果是文件夹
        else {
            // Folders get no entry of their own; only files inside them are stored, so an empty
            // folder leaves nothing in the archive.
            File[] files = file.listFiles();

            for (int i = 0; i < files.length; i++) {
                files[i].getAbsolutePath().indexOf(file.getAbsolutePath());
                // The same basePath is passed down, so names stay relative to the top of the tree.
                addToZip(basePath, files[i], zos);
            }
        }
    }

    /**
     * 将zip文件 解压到指定路径
     * @param zipPath   文件路径
     * @param unzipPath 解压到的路径
     * @param hasdir    解压时 是否创建同名文件夹
     * @throws Exception
     */
    public static void unzip(String zipPath, String unzipPath, boolean hasdir) throws Exception {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(unzipPath)) {
            PbLog.e("解压失败");
        }
        File file = new File(zipPath);
        // For example, "/sdcard/pkg.zip" with target "/sdcard/out" extracts into
        // "/sdcard/out/pkg".
        if (hasdir) {
            // 如果需要创建同名文件夹
            String zipName = file.getName();
            if (!TextUtils.isEmpty(zipName)) {
                // Only the last extension is removed, so "a.b.zip" gives the folder "a.b".
                int index = zipName.lastIndexOf(".");
                if (index != -1) {
                    zipName = zipName.substring(0, index);
                }
            }
            unzipPath = unzipPath + File.separator + zipName;
        }
        // parent is the root that every extracted entry must stay inside.
        File parent = new File(unzipPath);
        if (!parent.exists() || !parent.isDirectory()) {
            parent.mkdirs();
        }
        byte[] buffer = new byte[1024];
        ZipFile zipFile = new ZipFile(file);
        try {

        @SuppressWarnings("rawtypes")
        Enumeration entries = zipFile.entries();

        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String entryPath = unzipPath + File.separator + entry.getName();
            // A name such as "../x" resolves outside parent and aborts the whole extraction with a
            // ZipException; files already written stay on disk.
            if (!isInsideDirectory(parent, new File(entryPath))) {
                throw new ZipException("A zip exception:path is invalid : " + entry.getName());
            }
            // The entry's folder is taken from the text before the last separator and created
            // first, so nested files extract even when the archive lists no directory entries.
            int index = entryPath.lastIndexOf(File.separator);
            String path = "";
            if (index != -1) {
                path = entryPath.substring(0, index);
            }
            File temp = new File(path);
            if (!temp.exists() || !temp.isDirectory()) {
                temp.mkdirs();
            }
            // Directory entries need only the folder creation above.
            if (entry.isDirectory()) {
                continue;
            }
            File target = new File(entryPath);
            // An existing file at the target is deleted before it is rewritten.
            if (target.exists()) {
                SecurityManager sm = new SecurityManager();
                sm.checkDelete(entryPath);
                target.delete();
            }
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(target));
            BufferedInputStream is = null;
            try {
                is = new BufferedInputStream(zipFile.getInputStream(entry));

                int len = 0;
                while ((len = is.read(buffer, 0, 1024)) != -1) {
                    os.write(buffer, 0, len);
                }
                // Flushed before close; the entry stream is closed first, and the nested finally
                // still closes the file if that close throws.
                os.flush();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    os.close();
                }
            }
        }
        } finally {
            // The archive is closed on every path, including the ZipException thrown for an
            // invalid entry.
            zipFile.close();
        }
    }


    /**
     * 压缩文件或文件夹
     *
     * @param srcPath 要压缩的路径文件
     * @param zipPath 压缩文件存放的目录
     * @param zipName 压缩文件的名称
     */
    public static void zip(String srcPath, String zipPath, String zipName) {

        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(zipName)) {
            PbLog.e("参数为空");
        }
        ZipOutputStream zos = null;
        try {
            File srcFile = new File(srcPath);
            // This condition is logged and zipping stops.
            if (srcFile.isDirectory() && (new File(zipPath).getAbsolutePath() + File.separator)
                    .startsWith(srcFile.getAbsolutePath() + File.separator)) {
                // Adding a separator to both paths makes zipPath equal to srcPath count as inside,
                // while "/a/srcX" does not match "/a/src", so an archive written inside the folder
                // being zipped is refused.
                PbLog.e("zipPath must not be the child directory of srcPath.");
                return;
            }

            File zipDir = new File(zipPath);
            if (!zipDir.exists() || !zipDir.isDirectory()) {
                zipDir.mkdirs();
            }
            // Full path of the archive to create; any file already there is removed first.
            String tmpName = zipPath + File.separator + zipName;
            File zipFile = new File(tmpName);

            if (zipFile.exists()) {
                SecurityManager securityManager = new SecurityManager();
                securityManager.checkDelete(tmpName);
                zipFile.delete();
            }
            // The archive bytes pass through a CRC32 checksum stream before reaching the file.
            CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
            zos = new ZipOutputStream(cos);

            // a single file is stored relative to its parent directory
            String baseDir = srcPath;
            // For a single file, "/data/log.txt" gives baseDir "/data" and the entry "log.txt".
            // For a folder, the folder is the base, so its own name does not appear in entry
            // names.
            if (srcFile.isFile()) {
                int index = srcPath.lastIndexOf(File.separator);
                if (index != -1) {
                    baseDir = srcPath.substring(0, index);
                }
            }

            addToZip(baseDir, srcFile, zos);
            zos.flush();

        } catch (Exception e) {
            // Failures are printed and swallowed, and the caller gets no result.
            e.printStackTrace();
        } finally {
            if (zos != null) {
                try {
                    // Closing the ZipOutputStream writes the archive's central directory and
                    // closes the file stream under it.
                    zos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links, so "out/a/../../x" is compared at
        // its real location.
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The separator suffix stops a sibling such as "/out2" from counting as inside "/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Returns the total size of a ZIP file's content when decompressed.
     * Entries of unknown size are skipped.
     *
     * @param zipFile the ZIP file to examine
     * @return the total uncompressed size in bytes of the ZIP file's content
     */
    public static long getTotalSize(ZipFile zipFile) {
        long totalSize = 0;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();

        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();

            // getSize returns -1 when the size is unknown, so those entries add nothing.
            if (entry.getSize() >= 0) {
                totalSize += entry.getSize();
            }
        }

        return totalSize;
    }

    /**
     * Copy bytes from an {@code InputStream} to an {@code OutputStream}.
     *
     * @param in  the {@code InputStream} to read from
     * @param out the {@code OutputStream} to write to
     * @return the number of bytes copied
     */
    public static int copyStream(InputStream in, OutputStream out) {
        final int BUFFER_SIZE = 8192;
        byte[] buffer = new byte[BUFFER_SIZE];
        int total = 0;

        BufferedInputStream bufferedInputStream = new BufferedInputStream(in, BUFFER_SIZE);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out, BUFFER_SIZE);
        int n = 0;
        try {
            // An IOException stops the copy and is rethrown as an unchecked exception.
            while ((n = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
                bufferedOutputStream.write(buffer, 0, n);
                total += n;
            }
            // Flushed before the finally block closes both streams.
            bufferedOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing the buffered wrappers also closes the streams the caller passed in, so
                // the caller must not reuse in or out afterwards.
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return total;
    }

    /**
     * File output stream used for extracted entries; writes pass straight through.
     */
    public static class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            // Passes the write straight to FileOutputStream.
            super.write(buffer, offset, count);
        }
    }

    /**
     * Extracts all files from the given ZIP file to the target directory.
     *
     * @param zipFile              the file to read
     * @param targetDirectory      the directory to write into
     * @return the number of bytes written, or 0 if extraction failed
     */
    public static long unzip(File zipFile, File targetDirectory){

        long total = 0;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            getTotalSize(zip);

            Enumeration<? extends ZipEntry> entries = zip.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                // Directory entries are skipped; their folders are created when the parents of
                // their files are created.
                if (entry.isDirectory()) {
                    continue;
                }
                String path = entry.getName();

                // A quick textual reject of "../" before the canonical check below, which also
                // catches other escaping forms.
                if (null != path && (path.contains("../"))) {
                    throw new Exception("A zip exception:path is invalid : ../ !");
                }

                final File file = new File(targetDirectory, path);
                if (!isInsideDirectory(targetDirectory, file)) {
                    throw new Exception("A zip exception:path is invalid : " + path);
                }
                // Parent folders are created on demand for nested entries.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                file.exists();

                // Opening a FileOutputStream on an existing file truncates it, so earlier content
                // is overwritten.
                final FileOutputStream output = new ProgressReportingOutputStream(file);

                // copyStream closes both the entry stream and this output, so the close on the
                // next line is a second close.
                total += copyStream(zip.getInputStream(entry), output);
                output.close();
            }

        } catch (ZipException e) {
            // Any failure resets total to 0, even after some files were written, so 0 means
            // failure but partial output may remain.
            total = 0;
            e.printStackTrace();
        } catch (IOException e) {
            total = 0;
            e.printStackTrace();
        } catch (Exception e) {
            total = 0;
            e.printStackTrace();
        } finally {
            if (null != zip) {
                try {
                    // The archive is closed whether or not extraction succeeded.
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return total;
    }

}
