/*
 * Holds the application id of each distribution build, compared with getPackageName() across the
 * code to choose per-store behaviour. Matching is always exact string equality, so ids that share
 * a prefix never match each other. Both helpers combine a package name with
 * DeviceManager.nativeGetCurrentPlatform() and query it on every call. A platform value of 142
 * removes YINGYONGBAO from its group and enables the Huawei pay path for any package.
 */
package com.mibetix.platform;

import com.mibetix.client.jni.DeviceManager;

public class PackageNameDefinition {

	//qudao
    public static final String MM = "com.mibetix.jellyblast";

	public static final String QIHOO = "com.mibetix.jelly.qihoo";			//360
	
	public static final String WANDOUJIA = "com.mibetix.jelly.wdj";			//豌豆荚
	public static final String LESTORE = "com.mibetix.jelly.lenovo";		//联想
	public static final String XIAOMI = "com.mibetix.jelly.xiaomi";			//小米
	public static final String OPPO = "com.mibetix.jelly.oppo";				//OPPO
	public static final String COOLPAD = "com.mibetix.jelly.coolpad";		//酷派
	public static final String TENCENT = "com.tencent.tmgp.jellyblast";	//腾讯
	public static final String ANZHI = "com.mibetix.jelly.anzhi";			//安智
	public static final String SOGOU = "com.mibetix.jelly.sogousousuo";		//搜狗搜索
	public static final String AIYOUXI = "com.mibetix.jelly";				//爱游戏
	public static final String MEIZU = "com.mibetix.jelly.meizu";			//魅族
	public static final String SANSUNG = "com.mibetix.jelly.samsung";		//三星
	public static final String ZTE = "com.mibetix.jelly.zte";				//中兴
	public static final String NUBIA = "com.mibetix.jelly.nubia";			//努比亚
	public static final String LeTV = "com.mibetix.jelly.letv";             //乐视
	public static final String VIVO = "com.mibetix.jelly.vivo";				//Vivo
	public static final String HUAWEI = "com.mibetix.jelly.huawei";			//华为
	public static final String IQIYI = "com.mibetix.jelly.iqiyi";			//爱奇艺
	public static final String GOOGLE = "com.jellyblast.cmcm";			//GooglePlay
	public static final String JINLI = "com.mibetix.jelly.jinli";			//金立
	public static final String WOSTORE = "com.mibetix.jelly.unicom";        //联通
	public static final String YOUKU = "com.mibetix.jelly.youku";			//优酷
	public static final String ANDGAME = "com.mibetix.jelly.gamebase";
	public static final String ZHUOYI = "com.mibetix.jelly.zy";
	public static final String MFP = "com.mibetix.jelly.official";
	public static final String AORAYYH = "com.mibetix.jelly.aorayyh";
	public static final String BAIDU = "com.mibetix.jelly.baidu";			//Baidu
	public static final String SH2345 = "com.mibetix.jelly.sh2345";
	public static final String TEST = "com.mibetix.jelly.test";
	public static final String YINGYONGBAO = "com.mibetix.jelly.yingyongbao";//应用宝
	public static final String AMAZON = "com.microfun.jellyblast";
	/**
	 * True only for exactly YINGYONGBAO on a platform other than 142; for example, YINGYONGBAO on
	 * platform 142 gives false, as does any other package.
	 */
	public static boolean isYingYongBaoGroup(String packageName)
	{	
		return YINGYONGBAO.equals(packageName) && DeviceManager.nativeGetCurrentPlatform() != 142;			//应用宝
	}
	/**
	 * True for HUAWEI on any platform, or for any package on platform 142; so a YINGYONGBAO build
	 * on 142 takes the Huawei pay path while also leaving the YingYongBao group.
	 */
	public static boolean useHuaWeiPaySDK(String packageName)
	{
		return HUAWEI.equals(packageName) || 
					 DeviceManager.nativeGetCurrentPlatform() == 142;
	}
}
