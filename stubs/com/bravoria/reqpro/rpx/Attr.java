/* Stand-in for ReqPro's RPX COM API (Attr): a requirement attribute, an [Attr.N] record of a project (ReqType,
 * Label, Type, Default, AffectsSuspect=Yes/No, Hidden=Yes/No, Rank); its list values are [ListItem.N] records
 * (Attr, Text) in rank order; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;
import java.util.Vector;

public class Attr extends RqsPart
{
	Attr( Project p_oProject, Hashtable p_htAttr )
	{
		super( p_oProject, p_htAttr );
	}

	public String getLabel()
	{
		return get( "label" );
	}

	public void setLabel( String p_sLabel )
	{
		set( "label", p_sLabel );
	}

	/**
	 * The data type: Text, List, MultiSelect, Integer, Real, Date, ...
	 */
	public String getDataType()
	{
		return get( "type" );
	}

	public void setDataType( String p_sType )
	{
		set( "type", p_sType );
	}

	public String getDefaultValue()
	{
		return get( "default" );
	}

	public void setDefaultValue( String p_sValue )
	{
		set( "default", p_sValue );
	}

	public boolean isAffectsSuspect()
	{
		return is( "affectssuspect" );
	}

	public void setAffectsSuspect( boolean p_bAffects )
	{
		set( "affectssuspect", Boolean.valueOf( p_bAffects ) );
	}

	public boolean isHidden()
	{
		return is( "hidden" );
	}

	public void setHidden( boolean p_bHidden )
	{
		set( "hidden", Boolean.valueOf( p_bHidden ) );
	}

	public int getRank()
	{
		return getInt( "rank" );
	}

	public void setRank( int p_iRank )
	{
		set( "rank", Integer.valueOf( p_iRank ) );
	}

	/**
	 * Returns the list records of the attribute, in rank order.
	 */
	private Vector getListRecords()
	{
		Vector f_vItems = m_oProject.m_oData.getParts( "ListItem" );
		Vector f_vMine = new Vector();

		for( int f_i = 0; f_i < f_vItems.size(); f_i++ )
		{
			if( get( "key" ).equals( ((Hashtable) f_vItems.get( f_i )).get( "attr" ) ) )
				f_vMine.add( f_vItems.get( f_i ) );
		}
		return f_vMine;
	}

	public _ListItemValues getListItemValues()
	{
		return new ListItemValues( getListRecords() );
	}

	/**
	 * Makes the texts the attribute's list values, in this rank order: a value whose text it already has
	 * keeps its key, the others are added and the values not named any more are removed.
	 */
	public void SetListItemValues( Vector p_vTexts )
	{
		Vector f_vOld = getListRecords();
		Vector f_vNew = new Vector();

		for( int f_i = 0; f_i < p_vTexts.size(); f_i++ )
		{
			Hashtable f_htItem = null;

			for( int f_j = 0; (f_htItem == null) && (f_j < f_vOld.size()); f_j++ )
			{
				if( p_vTexts.get( f_i ).equals( ((Hashtable) f_vOld.get( f_j )).get( "text" ) ) )
					f_htItem = (Hashtable) f_vOld.remove( f_j );
			}
			if( f_htItem == null )
			{
				f_htItem = m_oProject.m_oData.addPart( "ListItem" );
				f_htItem.put( "attr", get( "key" ) );
				f_htItem.put( "text", p_vTexts.get( f_i ) );
			}
			f_vNew.add( f_htItem );
		}

		Vector f_vItems = m_oProject.m_oData.getParts( "ListItem" );

		f_vItems.removeAll( f_vOld );
		f_vItems.removeAll( f_vNew );
		f_vItems.addAll( f_vNew );
	}
}
