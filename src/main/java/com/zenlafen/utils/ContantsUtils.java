/*
 * Shared compile-time constants: int codes for stick kinds and controller presets, page addresses
 * for help and getting-started content, float mode offsets, and fixed toast texts. Nothing here
 * computes anything; each member is static final, and each primitive or String value is a
 * compile-time constant that Java copies into the classes that use it, so changing a value needs
 * those callers recompiled too. The preset codes run 0 to 4, with PRESETS_DEF at -1 just outside
 * that range. The per-language addresses use the same folder codes that
 * LanguageUtils.getLanguageType matches at the end of a home page address.
 */
package com.zenlafen.utils;

/**
 * Holds no instance state; every member is static, so callers read values through the class name.
 */
public class ContantsUtils {
	
	/** 摇杆类型：X、Y、Speed */
	public final static int STICK_LEFT_TYPE = 0;
	/** 摇杆类型：X、Y、Speed */
	public final static int STICK_RIGHT_TYPE = 1;
	/** 扳机类型：Low、High */
	public final static int STICK_TRIGGERS_TYPE = 2;
	
	/** Vretex class, use drop ,initial value -1 */
	public final static int PRESETS_DEF = -1;
	/** Vretex class, use FPS ,initial value 0 */
	public final static int PRESETS_FPS = 0;
	/** Vretex class, use RAC ,initial value 1 */
	public final static int PRESETS_RAC = 1;
	/** Vretex class, use ARC,initial value 2 */
	public final static int PRESETS_ARC = 2;
	/** Vretex class, use CUS,initial value 3 */
	public final static int PRESETS_CUS = 3;
	/** Vretex class, use PLA,initial value 4 */
	public final static int PRESETS_PLA = 4;
	
	/** Home 链接 */
	public final static String URL_HOME = "http://www.vendor.example/downloads/updates/lynx/";
	/** Need Help 链接 */
	public final static String URL_NEED_HELP = "http://www.vendor.example/downloads/updates/lynx/support.html";
	/**
	 * Each localized help page shares one path and differs only in the folder segment before the
	 * file name, for example the Czech page sits under the "cz" folder. These folder codes (cz,
	 * da, de, es, fi, fr, it, jp, ko, ne, no, por, ru, sw, cn) are the same ones getLanguageType
	 * checks, so a new language needs a matching entry in both places.
	 */
	public final static String URL_NEED_HELP_CN = "http://vendor.example/downloads/updates/lynx/cn/supportfaq.html";//中文
	public final static String URL_NEED_HELP_CZ = "http://vendor.example/downloads/updates/lynx/cz/supportfaq.html";//捷克语
	public final static String URL_NEED_HELP_DA = "http://vendor.example/downloads/updates/lynx/da/supportfaq.html";//丹麦语
	public final static String URL_NEED_HELP_DE = "http://vendor.example/downloads/updates/lynx/de/supportfaq.html";//德语
	public final static String URL_NEED_HELP_ES = "http://vendor.example/downloads/updates/lynx/es/supportfaq.html";//西班牙语
	public final static String URL_NEED_HELP_FI = "http://vendor.example/downloads/updates/lynx/fi/supportfaq.html";//芬兰语
	public final static String URL_NEED_HELP_FR = "http://vendor.example/downloads/updates/lynx/fr/supportfaq.html";//法语
	public final static String URL_NEED_HELP_IT = "http://vendor.example/downloads/updates/lynx/it/supportfaq.html";//意大利语
	public final static String URL_NEED_HELP_JP = "http://vendor.example/downloads/updates/lynx/jp/supportfaq.html";//日语
	public final static String URL_NEED_HELP_KO = "http://vendor.example/downloads/updates/lynx/ko/supportfaq.html";//韩语
	public final static String URL_NEED_HELP_NE = "http://vendor.example/downloads/updates/lynx/ne/supportfaq.html";//荷兰语
	public final static String URL_NEED_HELP_NO = "http://vendor.example/downloads/updates/lynx/no/supportfaq.html";//挪威语
	public final static String URL_NEED_HELP_POR = "http://vendor.example/downloads/updates/lynx/por/supportfaq.html";//葡萄牙语
	public final static String URL_NEED_HELP_RU = "http://vendor.example/downloads/updates/lynx/ru/supportfaq.html";//俄语
	public final static String URL_NEED_HELP_SW = "http://vendor.example/downloads/updates/lynx/sw/supportfaq.html";//瑞典语
	
	/** Featured 链接 */
	public final static String URL_FEATURED = "http://www.vendor.example/downloads/updates/lynx/games.php";
	
	/** getting 链接 */
	public final static String URL_GETTING = "http://www.vendor.example/downloads/updates/lynx/started.html";
	/**
	 * Getting-started pages follow the same folder scheme as the help pages above, with
	 * started.html in place of supportfaq.html; the English page has no folder.
	 */
	public final static String URL_GETTING_CN = "http://vendor.example/downloads/updates/lynx/cn/started.html";//中文
	public final static String URL_GETTING_CZ = "http://vendor.example/downloads/updates/lynx/cz/started.html";//捷克语
	public final static String URL_GETTING_DA = "http://vendor.example/downloads/updates/lynx/da/started.html";//丹麦语
	public final static String URL_GETTING_DE = "http://vendor.example/downloads/updates/lynx/de/started.html";//德语
	public final static String URL_GETTING_ES = "http://vendor.example/downloads/updates/lynx/es/started.html ";//西班牙语
	public final static String URL_GETTING_FI = "http://vendor.example/downloads/updates/lynx/fi/started.html";//芬兰语
	public final static String URL_GETTING_FR = "http://vendor.example/downloads/updates/lynx/fr/started.html";//法语
	public final static String URL_GETTING_IT = "http://vendor.example/downloads/updates/lynx/it/started.html";//意大利语
	public final static String URL_GETTING_JP = "http://vendor.example/downloads/updates/lynx/jp/started.html";//日语
	public final static String URL_GETTING_KO = "http://vendor.example/downloads/updates/lynx/ko/started.html";//韩语
	public final static String URL_GETTING_NE = "http://vendor.example/downloads/updates/lynx/ne/started.html";//荷兰语
	public final static String URL_GETTING_NO = "http://vendor.example/downloads/updates/lynx/no/started.html";//挪威语
	public final static String URL_GETTING_POR = "http://vendor.example/downloads/updates/lynx/por/started.html";//葡萄牙语
	public final static String URL_GETTING_RU = "http://vendor.example/downloads/updates/lynx/ru/started.html";//俄语
	public final static String URL_GETTING_SW = "http://vendor.example/downloads/updates/lynx/sw/started.html";//瑞典语
	
	/** GameSmart 链接 */
	public final static String URL_GAMESMART = "http://vendor.example/gamesmart-playbigmain/";
	
	/**
	 * Mode values are signed offsets around zero: twitch is -0.5, normal is 0.0 and precision is
	 * +0.5, so the two non-normal modes lie the same distance from normal in opposite directions.
	 */
	public final static float MODE_TWITCH = -0.5f;
	public final static float MODE_NORMAL = 0.0f;
	public final static float MODE_PRECISION = 0.5f;
	
	/**
	 * Toast texts are plain English literals, not Android string resources, so switching the
	 * locale through LanguageUtils leaves these messages in English.
	 */
	public final static String TOAST_OVER_INITIALIZATION = "Initialization is complete !";
	public final static String TOAST_START_INITIALIZATION = "To start the initialization...";
	public final static String TOAST_RESET = "Reset successful !";
	public final static String TOAST_SAVE = "Save successful !";
	public final static String TOAST_APPLY = "Apply  successful !";
	public final static String TOAST_SAVE_FAIL = "Apply  fail !";
	public final static String TOAST_REBOOT = "Warning! Maximum number of axis adjustments reached. Please power cycle your controller to make more adjustments.";
	
}
