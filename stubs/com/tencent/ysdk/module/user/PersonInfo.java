// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): a user's profile; fields the platform did not give stay null.
package com.tencent.ysdk.module.user;

public class PersonInfo {
	public String openId;
	public String nickName;
	public String userId;
	public String gender;
	public String pictureSmall;
	public String pictureMiddle;
	public String pictureLarge;
	public String province;
	public String city;
	public String country;
	public String is_yellow_vip;
	public String is_yellow_year_vip;
	public String yellow_vip_level;
	public String is_yellow_high_vip;
}
