// Stand-in for Tencent MSDK (not rebuilt): a relation (profile) query result.
package com.tencent.msdk.remote.api;

import java.util.Vector;

public class RelationRet {
	public int flag;
	public int platform;
	public String desc = "";
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
