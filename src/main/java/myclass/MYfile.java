/*
 * Reads and writes text files either in the app's internal files folder or in a DataSave folder on
 * primary external storage, using UTF-8 or EUC-KR, and records total and free space for each
 * storage area. The constructor finds every folder path first, then looks up a secondary storage
 * path, and then measures space, so later calls can build paths from these fields. In read and
 * write, the mem argument picks the folder and the enc argument picks the charset.
 */
package myclass;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

// Intenal memory, External SD memory 모두 사용할 수 있게 함

public class MYfile  extends ContextWrapper {
	Context ct;
	/**
	 * These paths are fixed in the constructor; extcache_dir stays null when getExternalCacheDir
	 * returns null, and extsd_dir stays null when SECONDARY_STORAGE is unset.
	 */
	String int_dir, sd_dir, cache_dir, extcache_dir,extsd_dir;
	String sd_path;
	/**
	 * Byte size of the file last opened by read, set before the bytes are decoded, so it counts
	 * bytes, not characters.
	 */
	public int length;
	/**
	 * Sizes in KB, filled by chk_memory_size; the extsd pair keeps its default 0 when no secondary
	 * path was found.
	 */
	long int_total, int_free, sd_total, sd_free, extsd_total,extsd_free;
	final boolean DEBUG = false;
	String test_s1="Hello\nmyname\nis\nsam";
	String test_s2="tokyos\nworld";
	String test_s3="한글";
	String test_s4="한글hangul";
	public void msg(String s) {
	}
	public MYfile(Context con) {
		super(con);
		File f;
		ct=con;
		f=ct.getCacheDir();
		cache_dir=f.getPath();
		f=ct.getFilesDir();
		int_dir=f.getPath();
		sd_dir=Environment.getExternalStorageDirectory().getPath();
		f=ct.getExternalCacheDir();
		if(f!=null) extcache_dir=f.getPath();
		
		// chkextsd must run before chk_memory_size, because chk_memory_size only measures
		// extsd_dir when it is non-null.
		chkextsd();
		chk_memory_size();
		msg("INT "+int_total+" KB/"+int_free+" KB, SD "+sd_total+" KB/"+sd_free+" KB");
		msg("EXTSD "+extsd_total+" KB/"+extsd_free+" KB");
		// sd_path is null until this point, so paths under it are only usable once the constructor
		// has finished.
		sd_path="DataSave";
	}
	public String get_sdpath() {
		return sd_path;
	}
	/**
	 * Round trip on external storage: test_s4 goes into DataSave/test.txt as EUC-KR, is read back
	 * with the same settings, and is compared with the original.
	 */
	public void test1() {
		String fn,s1,s2;
		s2=test_s4;
		fn="test.txt";
			
		if(mkdir())
		{
			msg("DIR OK");
		}
			
		write(1, 1,fn,s2);
		s1=read(1, 1,fn);	
		if(s2.equals(s1)) msg("OK "+length(s1)+":"+s1.getBytes().length+":"+s1.length()+"="+s1);
		msg(sd_dir);

	}
	private void chk_memory_size() {
		StatFs stat;
		stat=new StatFs(int_dir);
		// The block size is cast to long before the multiply; 4096-byte blocks × 1,000,000 blocks
		// = 4,096,000,000 bytes, which exceeds the int range, giving 4,000,000 KB.
		int_total=(long)stat.getBlockSize()*stat.getBlockCount()/1024;
		int_free=(long)stat.getBlockSize()*stat.getAvailableBlocks()/1024;
		stat=new StatFs(sd_dir);
		sd_total=(long)stat.getBlockSize()*stat.getBlockCount()/1024;
		sd_free=(long)stat.getBlockSize()*stat.getAvailableBlocks()/1024;
		if(extsd_dir!=null) {
			stat=new StatFs(extsd_dir);
			extsd_total=(long)stat.getBlockSize()*stat.getBlockCount()/1024;
			extsd_free=(long)stat.getBlockSize()*stat.getAvailableBlocks()/1024;
		} 
	}
	/**
	 * mem 0 selects the internal files folder and any other value selects sd_dir/DataSave; enc 0
	 * selects UTF-8 and any other value selects euc-kr.
	 */
	public String read(int mem,int enc, String fname) {
		String path;
		if (mem == 0)
			path = int_dir + "/" + fname;
		else
			path = sd_dir + "/" + sd_path + "/" + fname;
		String encode;
		if(enc==0) encode="UTF-8"; else encode="euc-kr";
		
		// Both read and write go ahead only when external storage reports mounted, even for mem 0.
		// Otherwise, or after any caught exception, read returns null and write returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File f=new File(path);
				length=(int)f.length();
				byte[] buff=new byte[length];
				FileInputStream fis=new FileInputStream(f);
				fis.read(buff);
				fis.close();
				return new String(buff,encode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public boolean write(int mem,int enc, String fname,String s1) {
		FileOutputStream os;
		OutputStreamWriter osw;
		String path;
		if (mem == 0)
			path = int_dir + "/" + fname;
		else
			path = sd_dir + "/" + sd_path + "/" + fname;
		String encode;
		if(enc==0) encode="UTF-8"; else encode="euc-kr";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				os = new FileOutputStream(path);
				osw = new OutputStreamWriter(os,encode);
				osw.write(s1);
				osw.close();
				
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Creates only the last folder level and returns true whenever the folder exists afterwards,
	 * including when it already existed.
	 */
	public boolean mkdir() {
		String path = sd_dir+"/" + sd_path;
		File mydir=new File(path);
		mydir.mkdir();
		return mydir.exists();
	}
	/**
	 * A null fname checks the DataSave folder itself instead of a file in it.
	 */
	public boolean chkfile(String fname) {
		String path;
		if(fname==null) {
			path = sd_dir+"/"+sd_path;
		} else {
			path = sd_dir+"/"+sd_path+"/"+fname;
		}
		File mydir=new File(path);
		return mydir.exists();
	}
	/**
	 * Counts bytes in EUC-KR, where each Hangul syllable takes 2 bytes: "한글hangul" gives 2×2 + 6 =
	 * 10. Returns 0 if the charset is unsupported.
	 */
	public int length(String s1) {
		int ret=0;
		try {
			ret=s1.getBytes("euc-kr").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Returns true only when SECONDARY_STORAGE is set; the first listed path becomes extsd_dir.
	 */
	public boolean chkextsd() {
		extsd_dir=System.getenv("SECONDARY_STORAGE");
		if(extsd_dir!=null) {
			// The variable may list several paths separated by ':'. Only the first is measured.
			extsd_dir=extsd_dir.split(":")[0];
			return true;
		}
		return false;
	}
	String [] list_extpath={
		"/mnt/sdcard/external_sd",
		"/mnt/sdcard/ext_sd",
		"/mnt/extSdCard",
		"/mnt/external"};
}
