/* Stand-in for ReqPro's RPX COM API: the common part of the stand-in's wrappers of one [Kind.N] record of a
 * project (Attr, DocType, ListItemValue, Revision); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

abstract class RqsPart
{
	Project		m_oProject;
	Hashtable	m_htPart;

	RqsPart( Project p_oProject, Hashtable p_htPart )
	{
		m_oProject = p_oProject;
		m_htPart = p_htPart;
	}

	public int getKey()
	{
		return getInt( "key" );
	}

	/**
	 * Returns a value of the record ("" if it has none).
	 */
	String get( String p_sName )
	{
		String f_sValue = (String) m_htPart.get( p_sName );

		return (f_sValue == null) ? "" : f_sValue;
	}

	int getInt( String p_sName )
	{
		return get( p_sName ).equals( "" ) ? 0 : Integer.parseInt( get( p_sName ) );
	}

	boolean is( String p_sName )
	{
		return "Yes".equalsIgnoreCase( get( p_sName ) );
	}

	void set( String p_sName, Object p_oValue )
	{
		m_htPart.put( p_sName, (p_oValue instanceof Boolean) ? (((Boolean) p_oValue).booleanValue() ? "Yes" : "No") : String.valueOf( p_oValue ) );
	}
}
