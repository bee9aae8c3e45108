/* Stand-in for ReqPro's RPX COM API (AttrValues): a requirement's values of the attributes of its type,
 * the [Attr.N] records (ReqType = requirement type key, Label); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Hashtable;
import java.util.Vector;

public class AttrValues implements _AttrValues
{
	private Vector m_vValues = new Vector();	// AttrValue, one per attribute of the requirement's type

	AttrValues( Requirement p_oReq )
	{
		Vector f_vAttrs = p_oReq.m_oProject.m_oData.getParts( "Attr" );

		for( int f_i = 0; f_i < f_vAttrs.size(); f_i++ )
		{
			Hashtable f_htAttr = (Hashtable) f_vAttrs.get( f_i );

			if( f_htAttr.get( "reqtype" ).equals( p_oReq.m_htReq.get( "type" ) ) )
				m_vValues.add( new AttrValue( p_oReq.m_htReq, f_htAttr ) );
		}
	}

	public int getCount()
	{
		return m_vValues.size();
	}

	/**
	 * Returns the value of the attribute with the label (lookup 4).
	 */
	public _AttrValue getItem( Object p_oLabel, int p_iLookup )
	{
		for( int f_i = 0; f_i < m_vValues.size(); f_i++ )
		{
			AttrValue f_oValue = (AttrValue) m_vValues.get( f_i );

			if( f_oValue.m_htAttr.get( "label" ).equals( p_oLabel ) )
				return f_oValue;
		}
		throw new ComException( "Cannot find requested collection member.", "ReqPro.AttrValues" );
	}
}
