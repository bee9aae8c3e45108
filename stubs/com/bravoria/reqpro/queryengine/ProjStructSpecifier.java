/* Stand-in for ReqPro's query engine (ProjStructSpecifier): the project a query definition is about;
 * plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.queryengine;

public class ProjStructSpecifier
{
	private String m_sGUID;

	public ProjStructSpecifier( String p_sGUID )
	{
		m_sGUID = p_sGUID;
	}

	public ProjStructSpecifier( ProjStructSpecifier p_oSpec )
	{
		m_sGUID = p_oSpec.m_sGUID;
	}

	public String getGUID()
	{
		return m_sGUID;
	}
}
