/*
 * Reads and writes text files with an in-memory cache for selected files, and packs files into zip
 * archives and unpacks them. LoadFile checks the cache first. On a miss it reads the file as UTF-8
 * and caches it only when the path contains a name from the cache list. SaveFile writes to disk
 * and updates the cached text only for paths already cached, and ReFreshCacheFile rereads a cached
 * file from disk by its short name. The unpack methods skip entries whose resolved path falls
 * outside the destination directory, as checked by isInsideDir.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.http.util.EncodingUtils;

public class tdxFileOp
{
	/**
	 * Maps a full file path to the text last loaded or saved for it; only paths that match
	 * mListCacheFile get entries.
	 */
	private HashMap<String,String>     mFileMap     = new HashMap<String,String>();
	/**
	 * Holds short file names; a path is cacheable when it contains one of them, so
	 * "/data/cfg/bindinfo.xml" qualifies.
	 */
	private ArrayList<String>          mListCacheFile;
	/**
	 * Maps a short cache file name to the full path it was cached under, so ReloadCacheFile can
	 * find the entry from the name alone.
	 */
	private HashMap<String,String>     mFileNameMap = new HashMap<String,String>();
	private static tdxFileOp singleInstance = null;	
	public  static final String CACHEFILE_BINDINFO = "bindinfo.xml";
	/**
	 * Creates one shared instance on the first call; the public constructor still lets callers
	 * build separate instances with their own caches.
	 */
	public static tdxFileOp getInstance()
	{
		if(singleInstance == null)
		{
			singleInstance = new tdxFileOp();
		}
		return singleInstance;
	}
	
	public tdxFileOp()
	{
	   initCacheFileList();
	}
	
	private void initCacheFileList()
	{
		mListCacheFile = new ArrayList<String>();
		mListCacheFile.add(CACHEFILE_BINDINFO);
	}
	
	/**
	 * Adds only new paths and keeps an existing entry unchanged, so cached text is replaced only
	 * through RefreshCacheFile or ReloadCacheFile. The first list name found in the path wins.
	 */
	private void CacheFile(String strfilepath,String strValue)
	{
		if(mFileMap.containsKey(strfilepath))
		{
			return ;
		}
		int icount = mListCacheFile.size();
		for(int i = 0;i < icount;i++)
		{
			String strfile = mListCacheFile.get(i);
			if(strfilepath.contains(strfile))
			{
				mFileNameMap.put(strfile, strfilepath);
				mFileMap.put(strfilepath, strValue);
				return ;
			}
		}
		return ;
	}
	
	private String GetCacheFile(String strfilepath)
	{
		return mFileMap.get(strfilepath);	
	}
	
	/**
	 * Updates only paths already cached, so saving a file that was never loaded does not put it
	 * into the cache.
	 */
	private void RefreshCacheFile(String strfilepath,String strValue)
	{
		if(!mFileMap.containsKey(strfilepath))
		{
		   return;
		}
		int icount = mListCacheFile.size();
		for(int i = 0;i < icount;i++)
		{
			String strfile = mListCacheFile.get(i);
			if(strfilepath.contains(strfile))
			{
				mFileMap.put(strfilepath, strValue);
				return ;
			}
		}
		return ;
	}
	
	/**
	 * Looks up the full path by short name and rereads the file from disk; on a read error the old
	 * cached text stays.
	 */
	private void ReloadCacheFile(String strfilename)
	{
		String strKey = mFileNameMap.get(strfilename);
		if(strKey == null)
		{
			return;
		}
		if(!mFileMap.containsKey(strKey))
		{
		    return ;	
		}
		File file = new File(strKey);
		FileInputStream fis = null;
		try 
		{
			fis = new FileInputStream(file);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");
			mFileMap.put(strKey, result);
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally  
		{
			if(fis != null)
			{
			  try {
					fis.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}	
			}
		
		}
		return ; 
	}
	
	/**
	 * A cached non-empty value is returned without touching the disk, while an empty cached value
	 * falls through to a fresh read. For a missing or unreadable file the result is the empty
	 * string and nothing is cached.
	 */
	public String LoadFile(String strfilepath)
	{
		String strValue = "";
		String result = GetCacheFile(strfilepath);
		if(result != null && !result.isEmpty())
		{
			return result;
		}
		File file = new File(strfilepath);
		FileInputStream fis = null;
		try 
		{
			fis = new FileInputStream(file);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			strValue = EncodingUtils.getString(buffer, "UTF-8");
			CacheFile(strfilepath,strValue);
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally  
		{
			if(fis != null)
			{
			  try {
					fis.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}	
			}
		}
		return strValue;	
	}

	/**
	 * Returns 1 once the bytes are written and the cache refreshed, and 0 on any open or write
	 * failure. The text is encoded with the platform default charset, not the UTF-8 used for
	 * reading.
	 */
	public int SaveFile(String strfilepath,String strValue)
	{
		int ires = 0;
		File file = new File(strfilepath);
		FileOutputStream fis = null;
		try 
		{
			fis = new FileOutputStream(file);
			fis.write(strValue.getBytes());
			RefreshCacheFile(strfilepath,strValue);
			ires = 1;
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if(fis != null)
			{
				try {
					fis.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return ires;
   }
	
	public void ReFreshCacheFile(String strfilename)
	{
		ReloadCacheFile(strfilename);
    }
	

	/**
	 * Zips a single file, or the files directly inside a directory, and returns the total of
	 * uncompressed bytes written. It returns -1 when the source is missing, the directory is empty
	 * or writing fails.
	 */
	public long fileToZip(String sourceFilePath,String zipFilePath)
	{		
		long result = -1;
		File sourceFile = new File(sourceFilePath);
		if(!sourceFile.exists()) 
		{
			return result;
		}
		File[] sourceFiles ;
		if(!sourceFile.isDirectory())
		{
			File fils[] = new File[1];
			fils[0] = sourceFile;
			sourceFiles = fils;
		}
		else
		{
			sourceFiles = sourceFile.listFiles();
			if(sourceFiles == null || sourceFiles.length == 0 ) 
			{
				return result;
			}
			// Any .zip file in the source directory is deleted before zipping, and the directory is
			// listed again so that the deleted files are not zipped; a directory of zips alone gives -1.
			for(File file : sourceFiles) 
			{
				if(file.getName().endsWith(".zip"))
				file.delete();
			}
			sourceFiles = sourceFile.listFiles();
			if(sourceFiles == null || sourceFiles.length == 0 ) 
			{
				return result;
			}
		}
		File zipFile = new File(zipFilePath);
		
		ZipOutputStream zos = null;
		FileOutputStream fileOutputStream = null;
		try 
		{
			fileOutputStream = new FileOutputStream(zipFile);
			zos = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
			byte[] bufs = new byte[1024];
			int total = 0;
			for(int i = 0; i < sourceFiles.length; i++) 
			{
				// Entry names are bare file names, so the archive holds a flat list with no
				// directory part.
				ZipEntry zipEntry = new ZipEntry(sourceFiles[i].getName());
				zos.putNextEntry(zipEntry); 
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFiles[i]), 1024);
				int read = 0;
				while((read = bis.read(bufs)) != -1) 
				{
					zos.write(bufs, 0, read);
					total += read;
				}
				bis.close();
			}
			result = total;
		} catch(FileNotFoundException e)
		{
			e.printStackTrace();
		} catch(IOException e)
		{
			e.printStackTrace();
		} finally 
		{
			// Closing the zip stream also closes the wrapped file stream, which is why
			// fileOutputStream is not closed separately.
			if(zos != null)
			{
				try {
					zos.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}
		

	/** Method: fileToZip(文件压缩)
	 * @param sourceFiles  待压缩的文件或目录名(相对sourceFileDir)<参数为null则返回-1>
	 * @param sourceFileDir 	     待压缩文件所在目录
	 * @param zipFilePath    压缩后的文件路径
	 * @return 写入的原始数据字节数<-1：参数为null，异常情况>
	 */
	public static int fileToZip(String[] sourceFiles,String sourceFileDir,String zipFilePath) 
	{
		int result = -1;
		if(sourceFiles == null) 
		{
			return result;
		}
		// Each name is joined to sourceFileDir by plain concatenation, so sourceFileDir needs its
		// trailing separator; a directory name expands to every file beneath it.
		List<String> strFils = new ArrayList<String>();
		int icount = sourceFiles.length;
		for(int i = 0; i < icount; i++)
		{
			strFils.addAll(traverseFiles(sourceFileDir+sourceFiles[i]));
		}
		ZipOutputStream zos = null;
		try 
		{
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePath)));
			byte[] bufs = new byte[1024];
			int total = 0;
			for(int i = 0; i < strFils.size(); i++) 
			{
				File sfile = new File(strFils.get(i));
				// traverseFiles returns a path that does not exist as it stands, so missing names
				// are skipped here instead of failing the whole archive.
				if(sfile.exists())
				{
					// The entry name is the path with sourceFileDir removed: with sourceFileDir
					// "/sd/app/" and file "/sd/app/cfg/a.xml" the entry is "cfg/a.xml".
					ZipEntry zipEntry = new ZipEntry(strFils.get(i).replace(sourceFileDir, ""));
					zos.putNextEntry(zipEntry); 
					BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sfile), 1024);
					int read = 0;
					while((read = bis.read(bufs)) != -1) 
					{
						zos.write(bufs, 0, read);
						total+=read;
					}
					bis.close();
				}
			}
			result = total;
		} 
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		} catch(IOException e) 
		{
			e.printStackTrace();
		} finally  
		{
			if(zos != null)
			{
				try 
				{
					zos.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 功能  : 使用ZipInputStream解压ZIP文件
	 * @param zipFilePath 解压缩文件
	 * @param dstFilePath 解压缩的目标目录
	 * @return 0：成功，-1：出错
	 */
	public static int deCompress(String zipFilePath,String dstFilePath)
	{
		// Returns -1 when the zip file cannot be opened, otherwise the result of the stream
		// overload.
		int result ;
		InputStream in ;
		try 
		{
			in = new FileInputStream(zipFilePath);			
			result = deCompress(in,dstFilePath);			
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	/**
	 * Each entry is written to dstFilePath plus its name, so dstFilePath needs a trailing
	 * separator. Returns 0 after the last entry, or -1 if reading or writing fails partway; files
	 * already extracted stay in place.
	 */
	public static int deCompress(InputStream inStream,String dstFilePath)
	{
		int result = -1;		
		ZipInputStream zipis = null ;
		try 
		{
			zipis = new ZipInputStream(new BufferedInputStream(inStream));
			ZipEntry zipEntry = null;
			int count = 0;
			String szName = "";
			while((zipEntry = zipis.getNextEntry()) != null) 
			{
				szName = zipEntry.getName();
				// Empty names and names containing "../" are skipped before any file is created.
				if(TextUtils.isEmpty(szName) == true||szName.contains("../")) 
				{
					continue;
				}
				File file = new File(dstFilePath + szName);
				// Canonical paths are compared as a second guard, so an entry that still resolves
				// outside dstFilePath is dropped.
				if(!isInsideDir(file, dstFilePath))
				{
					continue;
				}
				if(zipEntry.isDirectory())
				{
					if(!file.exists()) 
					{
						// mkdir creates one level only, so a directory entry whose parent does not
						// exist yet is not made.
						file.mkdir();
					}
					continue;
				}
				// Opening the output throws if the entry's parent directory does not exist, which
				// ends the whole extraction with -1.
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				byte[] bufs = new byte[1024 ];
				while((count = zipis.read(bufs)) != -1) 
				{
					bos.write(bufs, 0, count);
				}
				bos.close();
			}
			result = 0;
		} catch (IOException e) {			
			e.printStackTrace();
		} finally
		{
			if(zipis != null)
			{
				try 
				{
					zipis.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the paths of all plain files under sourceFile, depth first. A path that is not a
	 * directory, including one that does not exist, comes back as a single element, and an empty
	 * directory adds nothing.
	 */
	public static List<String> traverseFiles(String sourceFile) 
	{
		  List<String> fileArr = new ArrayList<String>();
		  File file = new File(sourceFile);
		  if(file.isDirectory()) 
		  {
			  File filess[] = file.listFiles();
			  for(File f:filess) 
			  {
				  fileArr.addAll(traverseFiles(f.getPath()));
			  }
		  }
		  else
		  {
		  		fileArr.add(file.getPath());
		  }
		  return fileArr;
	}

	/**
	 * Returns -100 when the zip file cannot be opened, otherwise the result of the stream
	 * overload.
	 */
	public static int deCompressEx(String zipFilePath,String dstFilePath,Context context)
	{
		int result ;
		InputStream in ;
		try 
		{
			in = new FileInputStream(zipFilePath);			
			result = deCompressEx(in,dstFilePath,context); 	
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			result = -100;
		}
		return result;
	}

	/**
	 * 返回0表示成功；出错时返回-1减去已读取的数据块数
	 */
	public static int deCompressEx(InputStream inStream,String dstFilePath,Context context)
	{
		// -200 marks a null stream or an empty destination, distinct from -100 for an unopenable
		// file and from negative read counts.
		if(inStream == null || TextUtils.isEmpty(dstFilePath) == true)
		{
		    return -200;
		}
		int result = -1;		
		ZipInputStream zipis = null ;
		BufferedOutputStream bos = null ;
		try 
		{
			zipis = new ZipInputStream(new BufferedInputStream(inStream));
			ZipEntry zipEntry = null;
			int count = 0;
			String szName = "";
			while((zipEntry = zipis.getNextEntry()) != null) 
			{
				szName = zipEntry.getName();
				if(TextUtils.isEmpty(szName) == true||szName.contains("../")) 
				{
					continue;
				}
				File file = new File(dstFilePath + szName);
				if(!isInsideDir(file, dstFilePath))
				{
					continue;
				}
				if(zipEntry.isDirectory())
				{
					if(!file.exists()) 
					{
						file.mkdir();
					}
					continue;
				}
				bos = null ;
				try 
				{
					// An output file that cannot be opened skips only that entry, and the loop
					// goes on with the next one.
					bos = new BufferedOutputStream(new FileOutputStream(file));
				} 
				catch (Exception e) 
				{
					continue ;
				}
				byte[] bufs = new byte[BUFFER]; 
				while((count = zipis.read(bufs)) != -1) 
				{
					// Each chunk read lowers result by one, so a failure after three chunks of at
					// most 8192 bytes returns -4; success resets it to 0.
					result--;
					bos.write(bufs, 0, count);
				}
				bos.close();
			}
			result = 0;
		} catch (IOException e) 
		{			
			e.printStackTrace();
		} finally
		{
			try 
			{
				if(zipis != null)
				{
					zipis.close();
				}
				// The caller's stream is closed here as well, unlike in deCompress.
				if(inStream != null)
				{
					inStream.close();
				}
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return result;

	}
	
	/**
	 * Chunk size used by deCompressEx when copying entry data.
	 */
	private static final int BUFFER = 8192; 

	/**
	 * Resolves both paths canonically and accepts the directory itself or anything under it. The
	 * separator is appended before the prefix test, so "/data/app" does not accept "/data/app2/x".
	 * A resolution IOException propagates and ends the calling extraction.
	 */
	public static boolean isInsideDir(File file, String dirPath) throws IOException
	{
		String base = new File(dirPath).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
  
    
}
