/* Stand-in for ReqPro's RPX COM API (_Resource interface): a file stored in a project; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Resource
{
	public void Initialize( String p_sName, String p_sType, String p_sSummary, byte[][] p_abContent, Project p_oProject, int p_iFlags ) throws Exception;

	public void Save() throws Exception;

	public byte[] getContent() throws Exception;

	public int getFlags() throws Exception;

	public String getGUID() throws Exception;

	public String getName() throws Exception;

	public String getResourceType() throws Exception;
}
