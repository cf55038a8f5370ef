/*
 * Stores the chosen language id in a private SharedPreferences file and applies it by setting the
 * Locale on the app's Resources configuration. getIntance has to run first: it lazily fills static
 * fields with the single instance, the preferences and one editor. Until then, saveLanguage does
 * nothing and getLanguage falls back to English. getLanguageType turns the end of a page address
 * into an id, or -1, and switchLanguage(Context,int) turns an id into a Locale, ignoring ids it
 * does not know.
 */
package com.zenlafen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtils {

	public static final String SHARE_NAME = "mcz_share_language";
	public static final String SHARE_INDEX = "mcz_share_index";
	/**
	 * These fields are static and shared by all callers; the Context from the first getIntance
	 * call decides which preferences are opened, and later contexts are not used.
	 */
	private static SharedPreferences sharedPrefs = null;
	private static LanguageUtils languageUtils = null;
	private static SharedPreferences.Editor editor = null;

	/**
	 * Each call returns the same instance; the context is read only while sharedPrefs is still
	 * null.
	 */
	public static LanguageUtils getIntance(Context context) {
		if (languageUtils == null) {
			languageUtils = new LanguageUtils();
		}
		if (sharedPrefs == null) {
			sharedPrefs = context
					.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		}
		if (editor == null) {
			editor = sharedPrefs.edit();
		}
		return languageUtils;
	}

	/**
	 * commit writes to disk at once and returns whether it succeeded, but the result is ignored
	 * here.
	 */
	public void saveLanguage(int languageType) {
		if (editor != null) {
			editor.putInt(SHARE_INDEX, languageType);
			editor.commit();
		}
	}
	   
	/**
	 * English is returned both when nothing has been saved and when getIntance has not been called
	 * yet.
	 */
	public int getLanguage(){
		   if(sharedPrefs != null)
			   return sharedPrefs.getInt(SHARE_INDEX, LANGUAGE_EN);
		   else
			   return LANGUAGE_EN;
	   }
	
	/**
	 * 切换语言
	 * 
	 * @param context
	 * @param locale
	 */
	private void switchLanguage(Context context, Locale locale) {
	    Resources resources = context.getResources();//获得res资源对象    
		Configuration config = resources.getConfiguration();//获得设置对象   
		DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。   
		// Setting the locale on the configuration object and passing it back makes later resource
		// lookups through these Resources use the new language. Text that is already on screen is
		// not redrawn by this call.
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

	/**
	 * 切换语言，未知类型不做处理
	 */
	public void switchLanguage(Context context, int languageType) {
		// Languages with a ready-made Locale constant are handled first; every other id falls to
		// the default branch, which builds a Locale from a language code.
		switch (languageType) {
		case LANGUAGE_EN:
			switchLanguage(context, Locale.ENGLISH);
			break;
		case LANGUAGE_ZH:
			switchLanguage(context, Locale.SIMPLIFIED_CHINESE);
			break;
		case LANGUAGE_TW:
			switchLanguage(context, Locale.TRADITIONAL_CHINESE);
			break;
		case LANGUAGE_IT:
			switchLanguage(context, Locale.ITALY);
			break;
		case LANGUAGE_DE:
			switchLanguage(context, Locale.GERMANY);
			break;
		case LANGUAGE_KO:
			switchLanguage(context, Locale.KOREA);
			break;
		case LANGUAGE_JA:
			switchLanguage(context, Locale.JAPAN);
			break;
		default:
		{
		   	// For example, LANGUAGE_SE (15) maps to "SV", and new Locale("SV") stores the language
		   	// code in lower case as "sv".
		   	String lang= "";	   		
		   	switch(languageType)
		   	{
		   	case LANGUAGE_FR:
		   		lang= "FR";
		   		break;
		   	case LANGUAGE_NL: 
		   		lang= "NL";
		   		break;
		   	case LANGUAGE_SE: 
		   		lang= "SV";
		   		break;
		   	case LANGUAGE_NO: 
		   		lang= "NB";
		   		break;
		   	case LANGUAGE_DA:
		   		lang= "DA";
		   		break;
		   	case LANGUAGE_FI:
		   		lang= "FI";
		   		break;
		   	case LANGUAGE_ES:
		   		lang= "ES";
		   		break;
		   	case LANGUAGE_PT: 
		   		lang= "PT";
		   		break;
		   	case LANGUAGE_RU:
		   		lang= "RU";
		   		break;
		   	case LANGUAGE_CZ:
		   		lang= "CS";
		   		break;
		   	// Unknown ids, including the -1 that getLanguageType returns for no match, leave the
		   	// current locale unchanged.
		   	default:
		   		return;
		   	}
		   	
		   	Locale myLocale = new Locale(lang);
		   	switchLanguage(context, myLocale);
		   	
		  break;
	   	}
		}
	}
    
	/**
	 * The ids are the distinct values 1 to 17. These numbers are stored in preferences, so
	 * renumbering them would change the meaning of choices already saved.
	 */
	public static final int LANGUAGE_EN = 1;
	public static final int LANGUAGE_ZH = 16;
	public static final int LANGUAGE_TW = 17;
	public static final int LANGUAGE_KO = 10;
	public static final int LANGUAGE_JA = 9;
	public static final int LANGUAGE_DE = 4;
	public static final int LANGUAGE_IT = 8;
	public static final int LANGUAGE_FR = 7;
	public static final int LANGUAGE_NL = 11;
	public static final int LANGUAGE_SE = 15;
	public static final int LANGUAGE_NO = 12;
	public static final int LANGUAGE_DA = 3;
	public static final int LANGUAGE_FI = 6;
	public static final int LANGUAGE_ES = 5;
	public static final int LANGUAGE_PT = 13;
	public static final int LANGUAGE_RU = 14;
	public static final int LANGUAGE_CZ = 2;

   /**
    * Matches on the end of the address. "lynx/home.html" matches only the folder-less English
    * page, because a localized address such as .../lynx/de/home.html ends in "de/home.html"
    * instead. A null address throws NullPointerException.
    */
   public int getLanguageType(String backURL) {
       if(backURL.endsWith("lynx/home.html")) 
           return LANGUAGE_EN;  //English
       if(backURL.endsWith("lynx/cz/home.html")) 
           return LANGUAGE_CZ;  //Czech
       if(backURL.endsWith("lynx/da/home.html")) 
           return LANGUAGE_DA;  //Danish
       if(backURL.endsWith("lynx/de/home.html"))
           return LANGUAGE_DE;  //German
       if(backURL.endsWith("lynx/es/home.html"))
           return LANGUAGE_ES;  //Spanish
       if(backURL.endsWith("lynx/fi/home.html"))
           return LANGUAGE_FI;  //Finnish
       if(backURL.endsWith("lynx/fr/home.html"))
           return LANGUAGE_FR;  //French
       if(backURL.endsWith("lynx/it/home.html"))
           return LANGUAGE_IT;  //Italian
       if(backURL.endsWith("lynx/jp/home.html"))
           return LANGUAGE_JA;  //Japanese
       if(backURL.endsWith("lynx/ko/home.html"))
           return LANGUAGE_KO;  //Korean
       // Folder codes do not always match the id names: ne gives NL, por gives PT, sw gives SE, jp
       // gives JA and cn gives ZH. No folder maps to LANGUAGE_TW.
       if(backURL.endsWith("lynx/ne/home.html"))
           return LANGUAGE_NL;  //Netherlands
       if(backURL.endsWith("lynx/no/home.html"))
           return LANGUAGE_NO;  //Norway
       if(backURL.endsWith("lynx/por/home.html"))
           return LANGUAGE_PT;  //Portuguese
       if(backURL.endsWith("lynx/ru/home.html"))
           return LANGUAGE_RU;  //Russia 
       if(backURL.endsWith("lynx/sw/home.html"))
           return LANGUAGE_SE;  //Sweden
       if(backURL.endsWith("lynx/cn/home.html"))
           return LANGUAGE_ZH;  //ZH
       
       // -1 is not a valid language id, so passing it to switchLanguage changes nothing.
       return -1;  //other
   }
}
