/* Stand-in for ReqPro's RPX COM API (Query): the primary or secondary query of a [View.N] record. Its query
 * string (PrimaryQuery / SecondaryQuery) is the prefix of the requirement type it selects; its key string
 * (PrimaryQueryKeys / SecondaryQueryKeys, comma-separated) names the requirements the view shows, in order;
 * plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class Query implements _Query
{
	private Project		m_oProject;
	private Hashtable	m_htView;	// the view's record
	private String		m_sField;	// "primaryquery" or "secondaryquery"

	Query( Project p_oProject, Hashtable p_htView, String p_sField )
	{
		m_oProject = p_oProject;
		m_htView = p_htView;
		m_sField = p_sField;
	}

	public String getQueryString()
	{
		return (String) m_htView.get( m_sField );
	}

	/**
	 * Returns the query definition: the project queried and the query string.
	 */
	public String getQueryDef()
	{
		return "<QueryDef><ProjStructSpecifier GUID=\"" + m_oProject.getGUID() + "\"/><Query>" + getQueryString() + "</Query></QueryDef>";
	}

	public void setQueryKeyString( String p_sKeys )
	{
		m_htView.put( m_sField + "keys", p_sKeys );
	}
}
