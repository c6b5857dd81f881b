/*
 * Holds app-wide string and number values: server API endpoints, SharedPreferences names, action
 * strings, a paging size, ad network identifiers and three feature switches. Most values are
 * final. IM_USER_PWD and the three boolean switches are plain statics, so any code can change them
 * at runtime, and every reader sees the change.
 */
package com.tallavia.calligraphy.util;

public class Constants {

    /**
     * Base endpoint that other API paths can be joined to.
     */
    public static final String WEB_URL_API = "http://site.example/api/";
    public static final String WEB_URL = "http://site.example";
    public static final String API_SECRET = "YOUR_API_SECRET";//接口验证码
    /**
     * The history and view-log endpoints are written out as full URLs rather than built from
     * WEB_URL_API.
     */
    public static final String WEB_URL_API_SONGPLAY_HISTORY = "http://site.example/api/v1/song/playhis";//播放记录
    public static final String WEB_URL_API_DOWNLOAD_IMG_HISTORY = "http://site.example/api/v1/song/downloadhis";//下载记录
    public static final String WEB_URL_API_DOWNLOAD_AUDIO_HISTORY = "http://site.example/api/v1/song/downloadAudiohis";//下载记录
    public static final String WEB_URL_API_BLOG_VIEW = "http://site.example/api/v1/blog/blog-view-log";//日记浏览量
    /** sharePreference文件保存路径*/
    public static final String SHAREPREFERENCE_SEARCH_KEYWORD="search_keyword";
    public static final String SHAREPREFERENCE_SEARCH_KEYWORD_PRODUCT="search_keyword_product";
    public static final String SHAREPREFERENCE_CHECK_UPDATE="check_update";//是否检查过更新
    public static final String APP_DIR = ".calligraphy";//外部存储的文件目录

    public static final String SHAREPREFERENCE_PLAYLIST_DOWNLOAD="playlist_download2";//下载的播客列表
    public static final String SHAREPREFERENCE_PLAYLIST_FAVORITE="playlist_favorite2";//收藏的播客列表
    public static final String SHAREPREFERENCE_PLAYLIST_DEFAULT="playlist_default2";//系统推荐的播放列表

    public static final String SHAREPREFERENCE_DOWNLOAD="downloadinfo2";//下载信息

    public static final String ACTION_LOGIN_SECCESS = "action_login_success";//登陆成功
    public static final String ACTION_LOGOUT = "action_logout";//退出登录
    /**
     * ImageHelper puts this prefix in front of relative file paths before loading them.
     */
    public static final String WEB_URL_FILE_DOMAIN = "http://files.example/";

    public static final int PAGE_SIZE = 20;

    /**
     * Not final, so it can be replaced at runtime.
     */
    public static String IM_USER_PWD = "YOUR_IM_USER_PWD";

    // 广告接口相关
    public static final String adSpaceid = "YOUR_AD_SPACE_ID";
    public static final String GDT_APPID = "YOUR_GDT_APP_ID";    //gdt的app id
    public static final String GDT_BannerPosID = "YOUR_GDT_BANNER_POS_ID";  //gdt的 banner pos id
    public static final String GDT_SplashPosID = "YOUR_GDT_SPLASH_POS_ID";  //gdt的 splash pos id
    public static final String GDT_NativePosID = "YOUR_GDT_NATIVE_POS_ID";  //gdt的 native pos id
    public static final String GDT_BannerForBlogPosID = "YOUR_GDT_BANNER_FOR_BLOG_POS_ID";  //gdt的 blog banner pos id

    public static final String ALI_APP_KEY = "YOUR_ALI_APP_KEY";//阿里云的key

    /**
     * These switches start false and are mutable, so any class can flip them for the rest of the
     * process.
     */
    public static boolean isShoppingClose = false; //购物开关

    public static boolean isAdvClose = false;  //广告开关

    public static boolean isMusicClose = false;  //音乐开关
}
