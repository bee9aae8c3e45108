/* Stand-in for the Scripting.Dictionary COM bridge (com.bravoria.reqweb.scrrun.IDictionary): keys and items
 * in the order they were added; see README. */
package com.bravoria.reqweb.scrrun;

import java.util.LinkedHashMap;

public class IDictionary
{
	private LinkedHashMap m_oItems = new LinkedHashMap();

	public void Add( Object p_oKey, Object p_oItem )
	{
		// A repeated key silently replaces its item in this stub, unlike Scripting.Dictionary,
		// whose Add raises an error.
		m_oItems.put( p_oKey, p_oItem );
	}

	/**
	 * Returns the keys as an Object[].
	 */
	public Object Keys()
	{
		return m_oItems.keySet().toArray();
	}

	public Object getItem( Object p_oKey )
	{
		return m_oItems.get( p_oKey );
	}
}
