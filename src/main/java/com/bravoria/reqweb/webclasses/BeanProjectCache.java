/*
 * Caches HTML fragments in a TreeMap keyed by requirement-attribute list, with synchronized save
 * and lookup so concurrent requests share one map.
 */
package com.bravoria.reqweb.webclasses;

import java.util.Map;
import java.util.TreeMap;

public class BeanProjectCache
{
    // Private member data
    private Map m_oReqAttrsHTML;	// Cached attribute HTML, keyed by requirement attribute list



    // Public member functions
    public BeanProjectCache()
    {
        m_oReqAttrsHTML = new TreeMap();
    }


    public synchronized void saveAttrHTMLForReqAttrList( String p_sKey, String p_sHTML )
    {
        m_oReqAttrsHTML.put( p_sKey, p_sHTML );
    }

    /**
     * Returns null for an unknown key; a null key makes the TreeMap throw.
     */
    public synchronized String getAttrHTMLForReqAttrList( String p_sKey )
    {
        String f_sRetHTML = null;

        if( m_oReqAttrsHTML.containsKey( p_sKey ) )
            f_sRetHTML = (String) m_oReqAttrsHTML.get( p_sKey );

        return( f_sRetHTML );
    }
}
