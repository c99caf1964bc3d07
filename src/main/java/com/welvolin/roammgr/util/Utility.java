/*
 * Static helpers that read the partner-operator XML list, inspect the phone's telephony state, and
 * read or write app preferences. getPartnersList cuts out the text inside the Const.FILE_TAG
 * element of an asset file, wraps it in a new root element and parses it with an OperatorHandler
 * through SAX. Callers then pass the resulting OperatorEntity list into the matching methods.
 * Those methods split the operator code from TelephonyManager into a three-character MCC and the
 * MNC that follows, compare it with each entry, and return on the first match. createFileDirectory
 * supplies the cache folder path that file names are appended to.
 */
package com.welvolin.roammgr.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.welvolin.roammgr.handler.OperatorEntity;
import com.welvolin.roammgr.handler.OperatorHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Utility {
	
	// open a new activity using the Class name and application context
	public static void nextActivity(Class classname, Context context){
		try{
			Intent intent = new Intent();
			intent.setClass(context, classname);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}catch(Exception e){	
		}
	}
	
	/**
	 * Same as nextActivity but without the clear-top flag, so the new activity is simply stacked
	 * on top of the current ones.
	 */
	public static void nextActivity1(Class classname, Context context){
		try{
			Intent intent = new Intent();
			intent.setClass(context, classname);
			context.startActivity(intent);
		}catch(Exception e){	
		}
	}
	
	
	// read specific configuration information from config.ini file
	public static String readConfig(String filename){
    	
    	BufferedReader in;
    	String strLine	= "";
    	String configure_info = "";
    	
    	// Lines are joined with no separator, so line breaks are lost. Any IOException, including
    	// a missing file, returns whatever was read so far, possibly the empty string.
    	try{
    		
    		in = new BufferedReader(new FileReader(filename));
    		
    		while((strLine=in.readLine())!=null){
    			configure_info += strLine;
    		}
    		in.close();
    	}catch(IOException e){
    	}
    	
		return 	configure_info;
    	
    }
	
	public static String readConfigFromAssest(String filename, Context context){
    	
		AssetManager asm = context.getAssets();
		
		BufferedReader in	= null;
		String strLine 		= "";
		String configure_info = "";
		InputStream is = null;
		
        // If the asset cannot be opened, the failure is swallowed here and is stays null.
        try { 
            is = asm.open(filename); 
        } catch (Exception e) { 
        } 
		
    	try{
    		in = new BufferedReader(new InputStreamReader(is));
    		
    		// As in readConfig, lines are concatenated without separators; the XML parser does not
    		// need the line breaks.
    		while((strLine=in.readLine())!=null){
    			configure_info += strLine;
    		}
    		in.close();
    	}catch(IOException e){
    	}
    	
		return 	configure_info;
    	
    }
	
	
	// get the operators list from the configuration file
	
	public static List<OperatorEntity> getPartnersList(Context context){
		
		String file_path = createFileDirectory(context);
		String xmldata = readConfig(file_path + Const.FILE_NAME);
		SAXParserFactory saxFactory 	= null;
		SAXParser      parser 			= null;
		OperatorHandler optHandler 		= null;
		List<OperatorEntity>  operatorlist = null;
		
		// Any failure while creating the parser or parsing returns null. Otherwise the list is
		// taken from the handler, which gathers entities from SAX events, including when the asset
		// was empty and nothing was parsed.
		try{
			saxFactory = SAXParserFactory.newInstance();
			parser = saxFactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			optHandler = new OperatorHandler(context);
			reader.setContentHandler(optHandler);
			// The XML that is actually parsed comes from the bundled asset named Const.FILE_NAME.
			xmldata = readConfigFromAssest(Const.FILE_NAME, context);
			
			// asset file content is available 
			
			if(!"".equals(xmldata)){
				
				// get the cdata content
				xmldata = getField(xmldata, Const.FILE_TAG);
				// re-construct the xml format
				xmldata = "<conexus_mcc_mnc>"+xmldata+"</conexus_mcc_mnc>";
				// getBytes encodes with the platform default charset, and the SAX reader decodes
				// the bytes from that stream.
				reader.parse(new InputSource(String2InputStream(xmldata)));
			}
			
		}catch(Exception e){
			return operatorlist;
		}
		
		try{
			operatorlist = optHandler.getResult();
		}catch(Exception e){
		}
		return operatorlist;
	}
	
    /**
     * Returns the text between the first opening and first closing tag of fieldName, or "" if
     * either tag is absent. Example: record "<a><x>hi</x></a>" with field "x" finds "<x>" at 3,
     * moves start to 3+1+2=6, finds "</x>" at 8 and returns "hi".
     */
    public static String getField(String record, String fieldName) {
    	
    	int start = 0, end = 0;
    	
        if ((start = record.indexOf('<' + fieldName + '>')) < 0)
            return ("");
        // Skip past the opening tag, whose length is the name plus its two angle brackets.
        start += fieldName.length() + 2;
        if ((end = record.indexOf("</" + fieldName + '>')) < 0)
            return ("");
        return (record.substring(start, end));
    }
    
    // convert string to inputstream
    public static InputStream String2InputStream(String xmldata){
    	ByteArrayInputStream ins = new ByteArrayInputStream(xmldata.getBytes());
		return ins;
    }
    
	// create the file directory for caching files
	public static String createFileDirectory(Context context){
		
		String file_dir = "";
		boolean subcreated = true;
		File fc = context.getCacheDir();
		String cachepath = fc.getAbsolutePath();
		
		if(cachepath!=null){
			// The trailing slash lets callers append a file name directly, as in file_path +
			// Const.FILE_NAME.
			file_dir = cachepath + "/conexusroam/";
			
			File f = new File(file_dir);
			if (!f.exists()){
				// If the folder already exists, subcreated stays true. If mkdir fails, a toast is
				// shown but the path is still returned, so later reads or writes under it fail
				// instead.
				subcreated = f.mkdir();
			}
			if(!subcreated) 
				Toast.makeText(context, "Failed to create cache directory, please contact applcication developer!", Toast.LENGTH_LONG).show();
		}
		
		return file_dir;
	}
	
	// check if the device is currently in roaming modes
	public static boolean isRoaming(Context context){
		
		// A null context returns false before any system service is requested.
		if(context == null){
			return false;
		}
		
		TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephoneManager.isNetworkRoaming();
	}
	
	
	public static boolean isOnConexus(Context context, List<OperatorEntity> operatorlist){
		
		// check if the current operator is on the Comexus 
		String mcc = "";
		String mnc = "";
		boolean isOnConexus = false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String current_operator = tm.getNetworkOperator();
		// get the mcc and mnc code
		try{
			// The network operator code is split by position: "12345" gives MCC "123" and MNC
			// "45", and for "123456" the sixth digit is not compared. A code shorter than five
			// characters, such as "", makes substring throw, and both fields fall back to the
			// whole string.
			mcc = current_operator.substring(0, 3);
			mnc = current_operator.substring(3, 5);
		}catch(Exception e){
			mcc = current_operator;
			mnc = current_operator;
		}
		
		String tempMcc = "";
		String tempMnc = "";

		// A null or empty list means no match. Otherwise the first entry whose MCC and MNC both
		// match, ignoring case, returns true.
		if(operatorlist!=null && operatorlist.size()>0){
			for(int i=0; i<operatorlist.size();i++){
				tempMcc = operatorlist.get(i).getOptMcc();
				tempMnc = operatorlist.get(i).getOptMnc();
				if(mcc.equalsIgnoreCase(tempMcc) && mnc.equalsIgnoreCase(tempMnc)) {
					isOnConexus = true;
					return isOnConexus;
				}
			}
		}
		
		return isOnConexus;
	}
	
	private static boolean isFileExist(String filename){
		
		File f = new File(filename);
				
		return f.exists();
	}

	// function to retrieve the locale country code. eg "Singapore"
	public static String getCountryInfo(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm.getNetworkCountryIso();
		
		// Parallel arrays map the ISO code at index i of Const.country_array1 to the name at the
		// same index of Const.country_array, which must be at least as long. With no match, the
		// raw ISO code is returned.
		for (int i=0; i<Const.country_array1.length; i++){
			if(!"".equals(country) && country.equalsIgnoreCase(Const.country_array1[i])){ 
				country = Const.country_array[i];
				break;
			}
		}
		return country;
	}
	
	// get network operator name
	public static String getOperatorName(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getNetworkOperatorName();
		return operator;
	}
	
	// is  the current connected operator is in the partners list
	public static String[] isSimPartners(Context context, List<OperatorEntity> operatorlist){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Slot 0 holds "true" or "false". Slot 1 holds a label: "f" when nothing matched,
		// otherwise the matched operator's name or address.
		String[] result = {"false", "f"};
		
		// The code read here is the currently registered network's operator, not the SIM's.
		String sim_country = tm.getNetworkOperator();
		
		String mcc = "";
		String mnc = "";
		try{
			mcc = sim_country.substring(0, 3);
			mnc = sim_country.substring(3, 5);
		}catch(Exception e){
			mcc = sim_country;
			mnc = sim_country;
		}

		// for welvolin , mcc e.g 525, mnc = 05, welvolin is the 
		// home network operator, should be always true.
		
		if (mcc.equals("525")&&mnc.equals("05")) {
			result[0] = "true";
			result[1] = "WelvoLin";
			return result;
		}

		// Outside the hard-coded pair above, the first entry matching both MCC and MNC, ignoring
		// case, supplies its address as the label.
		if(operatorlist!=null && operatorlist.size()>0){
			for(int i=0; i<operatorlist.size();i++){
				if(mcc.equalsIgnoreCase(operatorlist.get(i).getOptMcc())
				 && mnc.equalsIgnoreCase(operatorlist.get(i).getOptMnc())){
					result[0] = "true";
					result[1] = operatorlist.get(i).getOptAddress();
					return result;
				}
			}
		}

		return result;
	}
	
	public static String getAlertAdress(Context context, List<OperatorEntity> operatorlist){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String result = "";
		
		// Unlike isSimPartners, this reads the SIM's operator code. It returns the matching
		// entry's address, or "" when no entry matches or the list is null or empty.
		String sim_country = tm.getSimOperator();
		
		String mcc = "";
		String mnc = "";
		try{
			mcc = sim_country.substring(0, 3);
			mnc = sim_country.substring(3, 5);
		}catch(Exception e){
			mcc = sim_country;
			mnc = sim_country;
		}

		if(operatorlist!=null && operatorlist.size()>0){
			for(int i=0; i<operatorlist.size();i++){
				if(mcc.equalsIgnoreCase(operatorlist.get(i).getOptMcc())
				 && mnc.equalsIgnoreCase(operatorlist.get(i).getOptMnc())){
					
					result += operatorlist.get(i).getOptAddress();
					return result;
				}
			}
		}

		return "";
	}
	
	// get sim one operator name
	public static String getSimOperatorName(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String sim_operator = tm.getSimOperator();
		return sim_operator;
	}
	
	// get current network connected operator name
	public static String getCurrentNetworkOperator(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String network_operator = tm.getNetworkOperator();
		return network_operator;
	}
	
	// is  the current connected operator is in the partners list
	public static boolean isOperatorInPartners(Context context, List<OperatorEntity> operatorlist){
		
		// Returns true only when the network country equals some entry's country and the network
		// operator name equals no entry's address. Both scans run over the whole list. A null list
		// throws inside the try and yields false.
		String country = getCountryInfo(context);
		String operator = getOperatorName(context);
		boolean isOperatorPartners = false;
		boolean isCountryPartners = false;
		try{

			for(int i=0; i<operatorlist.size();i++){
				if(!"".equals(country) && country.equalsIgnoreCase(operatorlist.get(i).getOptCountry())){ 
					isCountryPartners = true;
				}
				
				if(!"".equals(operator) && operator.equalsIgnoreCase(operatorlist.get(i).getOptAddress())){
					isOperatorPartners = true;
				}
			}
		}catch(Exception e){}

		return isCountryPartners && !isOperatorPartners;
	}
	
	// is  the current connected operator is in the partners list
	public static boolean isOperatorInPartners(Context context){
		
		// The MCC is the first three characters and the MNC is the whole remainder, so a six-digit
		// code gives a three-digit MNC. A code shorter than three characters throws, leaving mcc
		// as "".
		String mcc_mnc = getCurrentNetworkOperator(context);
		String mcc = "";
		String mnc = "";
		try{
			mcc = mcc_mnc.substring(0, 3);
			mnc = mcc_mnc.substring(3);
			
			// welvolin mcc and mnc
			if(mcc.equals("525") && mnc.equals("05")) return true;
		}catch(Exception e){}
		
		boolean isOperatorPartners = false;
		
		try{
			List<OperatorEntity> operatorlist = getPartnersList(context);
			String tempMcc = "";
			String tempMnc = "";
			// Only the MCC is compared, so any entry sharing the country code counts as a partner.
			// A null list from getPartnersList throws inside the try and gives false.
			for(int i=0; i<operatorlist.size();i++){
				tempMcc = operatorlist.get(i).getOptMcc();
				tempMnc = operatorlist.get(i).getOptMnc();
				if(mcc.equals(tempMcc)) {
					isOperatorPartners = true;
					return isOperatorPartners;
				}
			}
		}catch(Exception e){}
		
		return isOperatorPartners;
	}
	
	public static void getCellInfo(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		List<NeighboringCellInfo> cellinfo = tm.getNeighboringCellInfo();
		String deviceinfo = "";
				
		if(cellinfo!=null){
		for(NeighboringCellInfo info : cellinfo){
			deviceinfo += "\tCellID: " + info.getCid() + ", RSSI: " + info.getRssi() + "\n";
		}
		}
	}
	
	public static String readRoamAlertPreferences(Context context){
		// A missing or empty "alert" value is treated as "true", so alerts stay on until something
		// else is stored. The other readers below return "" when the key is unset.
		String alertcb_check = context.getSharedPreferences("com.welvolin.conexus_preferences", Context.MODE_PRIVATE).getString("alert", "");
		if("".equals(alertcb_check)) alertcb_check = "true";
		return alertcb_check;
	}
	
	
	public static String readVibrateAlertPreferences(Context context){
		return context.getSharedPreferences("com.welvolin.conexus_preferences", Context.MODE_PRIVATE).getString("vibrate", "");
	}

	public static String readSoundAlertPreferences(Context context){
		return context.getSharedPreferences("com.welvolin.conexus_preferences", Context.MODE_PRIVATE).getString("sound", "");
	}
	
	public static String readOperatorPreferences(Context context){
		return context.getSharedPreferences("com.welvolin.conexus_preferences", Context.MODE_PRIVATE).getString("optname", "");
	}
		
	/**
	 * commit writes synchronously, and readOperatorPreferences reads the value back under the same
	 * "optname" key.
	 */
	public static void saveOperatorPreferences(Context context, String operatorname){
		SharedPreferences settings = context.getSharedPreferences(
				"com.welvolin.conexus_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("optname", operatorname);
		edit.commit();
	}
}
