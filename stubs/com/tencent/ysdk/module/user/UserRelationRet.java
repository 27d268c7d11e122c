// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): the answer to queryUserInfo (flag 0 = found).
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
	public int flag;
	public int platform;
	public String msg;
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
