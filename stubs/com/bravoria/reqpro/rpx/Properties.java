/* Stand-in for ReqPro's RPX COM API (Properties): the [Project] values of a .rqs file; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class Properties
{
	private Hashtable m_htValues;

	/**
	 * Wraps the record of a [Project] section, or the same one as another Properties.
	 */
	public Properties( Object p_oProperties )
	{
		m_htValues = (p_oProperties instanceof Properties) ? ((Properties) p_oProperties).m_htValues : (Hashtable) p_oProperties;
	}

	/**
	 * Returns a value by its name in any case, or null.
	 */
	public String getValue( String p_sName )
	{
		return (String) m_htValues.get( p_sName.toLowerCase() );
	}

	public void setValue( String p_sName, String p_sValue )
	{
		m_htValues.put( p_sName.toLowerCase(), p_sValue );
	}
}
