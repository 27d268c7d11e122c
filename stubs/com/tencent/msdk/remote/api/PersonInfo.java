// Stand-in for Tencent MSDK (not rebuilt): one profile of a relation result.
package com.tencent.msdk.remote.api;

public class PersonInfo {
	public String openId;
	public String nickName;
	public String gender;
	public String city;
	public String pictureSmall;
	public String pictureMiddle;
}
