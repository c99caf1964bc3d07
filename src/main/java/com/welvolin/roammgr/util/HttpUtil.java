package com.welvolin.roammgr.util;

import android.content.Context;

import com.welvolin.roammgr.handler.OperatorEntity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpUtil {
	
	public static List<OperatorEntity> downloadFile(final Context context) throws Exception{
		
		List<OperatorEntity> operatorlist = null;
		InputStream in 			= null;
		long timemodified = 0; 
		HttpURLConnection conn 	= null;
		
		try{
			URL aURL = new URL(Const.FILE_URL);
			conn = (HttpURLConnection)aURL.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			in = conn.getInputStream();
			// getLastModified returns 0 when the server sends no Last-Modified header, and
			// isModified then never reports a change unless the cache time is also 0.
			timemodified = conn.getLastModified();
			
			// check if the partners list downloaded from the internet has been modified as cached
			
			String file_dir = Utility.createFileDirectory(context);
			// A new copy is written only when the server time is strictly newer than the cached
			// file. File.lastModified returns 0 for a missing file, so a first run downloads
			// whenever the header is present.
			if(isModified(file_dir+Const.FILE_NAME, timemodified)>0){
				// file has modified
				// download the latest file and cached
				BufferedWriter dest = null;
				try{
					
	                InputStreamReader isr = new InputStreamReader(in);  
	                BufferedReader br = new BufferedReader(isr);  
					dest = new BufferedWriter(new FileWriter(file_dir+Const.FILE_NAME));
					String line = null;  
					// readLine strips line terminators and newLine writes the platform separator,
					// so line endings in the cached copy may differ from the server copy.
					while((line = br.readLine()) != null){  
						dest.write(line);
						dest.newLine();
					}
	        		
					isr.close();
					br.close();
					dest.close();
					
					
				}catch(Exception e){	
					// a partial copy would look newer than the server's and never be replaced
					new File(file_dir+Const.FILE_NAME).delete();
					if (dest != null) dest.close();
					throw new Exception("Download failed." + e.getLocalizedMessage());
				}
			}
			
		}catch(IOException e){
			throw new Exception("Connection failed." + e.getLocalizedMessage());
		}finally{
			try{
				if (in != null) in.close();
				if (conn != null) conn.disconnect();
			}catch(IOException e){
				throw new Exception("close connection error" + e.getLocalizedMessage());
			}
		}

		
		return operatorlist;
	}
	
	


	// check if the file had been modified by comparing the last modifed time with 
	// the partners list download from the internet and the cached file

	private static long isModified(String filename, long time_internet){
		
		File f = new File(filename);
		long time_cache = 0;
		
		if(f!=null) time_cache = f.lastModified();
		
		// A positive result means the server copy is newer. For example, server 2000 and cache
		// 1500 gives 500, so the file is downloaded; server 0 and cache 0 gives 0, so it is
		// skipped.
		return (time_internet-time_cache);
	}


}
