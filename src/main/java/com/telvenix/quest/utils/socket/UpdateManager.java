/*
 * Holds static settings for the server connection: build type, version code, host and port, an
 * online flag, login values, and the register, login and update-JSON endpoints, which are picked
 * from LX once at class initialization.
 */
package com.telvenix.quest.utils.socket;

public class UpdateManager {
    //测试版 or 正式版
    public static String LX="测试版";
    //版本号
    public static String versionCode="240428";
    //ip 和端口
    public static String IP="203.0.113.10:8080";
    //上线离线
    public static boolean onLine=false;//是否上线

    //注册
    public static String reg_api=LX.equals("测试版")?"reg":"regreleased";
    //登录api
    public static String login_api=LX.equals("测试版")?"login":"loginreleased";
    //登录密码
    public  static String login_pwd="YOUR_LOGIN_PASSWORD";
    //正式服更新json地址
    public  static String UPDATE_URL_ZS="/hnetjz22_update_zs.json";
    //更新json地址，测试版用测试服，否则用正式服
    public static String UPDATE_URL=LX.equals("测试版")?"/hnetjz22_update_cs.json":"/hnetjz22_update_zs.json" ;

}
