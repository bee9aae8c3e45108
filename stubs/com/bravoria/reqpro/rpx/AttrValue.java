/* Stand-in for ReqPro's RPX COM API (AttrValue): the value of one attribute of a requirement, kept in the
 * requirement's record as Attr.<attribute key>; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class AttrValue implements _AttrValue
{
	private Hashtable	m_htReq;		// the requirement's record
	Hashtable			m_htAttr;		// the attribute's record

	AttrValue( Hashtable p_htReq, Hashtable p_htAttr )
	{
		m_htReq = p_htReq;
		m_htAttr = p_htAttr;
	}

	public String getText()
	{
		String f_sText = (String) m_htReq.get( "attr." + m_htAttr.get( "key" ) );

		return (f_sText == null) ? "" : f_sText;
	}

	public void setText( String p_sText )
	{
		m_htReq.put( "attr." + m_htAttr.get( "key" ), p_sText );
	}
}
