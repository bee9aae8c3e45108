/* Stand-in for ReqPro's RPX COM API (_Project interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Project
{
	public String getDescription() throws Exception;

	public String getRQSFilepath() throws Exception;

	public String getGUID() throws Exception;

	public String getCQWebURL() throws Exception;

	public boolean ChangeLoggedInUser( String p_sUser, int p_iUserType, String p_sPassword ) throws Exception;

	public void CloseProject() throws Exception;

	public _Resource GetResource( String[] p_asGUID ) throws Exception;

	public Object getResourcesList( Integer[] p_aiReqKey ) throws Exception;
}
