/* Stand-in for ReqPro's RPX COM API (ReqType): a [ReqType.N] record of a project (Name, Prefix,
 * AllowExternal=Yes/No); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Hashtable;
import java.util.Vector;

public class ReqType implements _ReqType
{
	Project		m_oProject;
	Hashtable	m_htType;

	/**
	 * Wraps the same requirement type as another ReqType.
	 */
	public ReqType( Object p_oType )
	{
		m_oProject = ((ReqType) p_oType).m_oProject;
		m_htType = ((ReqType) p_oType).m_htType;
	}

	ReqType( Project p_oProject, Hashtable p_htType )
	{
		m_oProject = p_oProject;
		m_htType = p_htType;
	}

	public int getKey()
	{
		return Integer.parseInt( (String) m_htType.get( "key" ) );
	}

	public String getName()
	{
		return (String) m_htType.get( "name" );
	}

	public String getReqPrefix()
	{
		return (String) m_htType.get( "prefix" );
	}

	public _Project getProject()
	{
		return m_oProject;
	}

	/**
	 * True if requirements of other projects may trace to requirements of this type.
	 */
	public boolean isAllowExternalReferences()
	{
		return "Yes".equalsIgnoreCase( (String) m_htType.get( "allowexternal" ) );
	}

	public void setAllowExternalReferences( boolean p_bAllow )
	{
		m_htType.put( "allowexternal", p_bAllow ? "Yes" : "No" );
	}

	public void setName( String p_sName )
	{
		m_htType.put( "name", p_sName );
	}

	public void setReqPrefix( String p_sPrefix )
	{
		m_htType.put( "prefix", p_sPrefix );
	}

	public String getDescription()
	{
		return (String) m_htType.get( "description" );
	}

	public void setDescription( String p_sDescription )
	{
		m_htType.put( "description", p_sDescription );
	}

	/**
	 * The text that a requirement of this type in a document must contain (MustContain).
	 */
	public String getRequiredText()
	{
		return (String) m_htType.get( "mustcontain" );
	}

	public void setRequiredText( String p_sText )
	{
		m_htType.put( "mustcontain", p_sText );
	}

	private int getInt( String p_sName, String p_sDefault )
	{
		return Integer.parseInt( (String) m_htType.getOrDefault( p_sName, p_sDefault ) );
	}

	public int getColor()
	{
		return getInt( "color", "0" );
	}

	public void setColor( int p_iColor )
	{
		m_htType.put( "color", String.valueOf( p_iColor ) );
	}

	public int getStyle()
	{
		return getInt( "style", "0" );
	}

	public void setStyle( int p_iStyle )
	{
		m_htType.put( "style", String.valueOf( p_iStyle ) );
	}

	/**
	 * The number of the next requirement tag of this type (InitNumber).
	 */
	public int getInitialNumber()
	{
		return getInt( "initnumber", "1" );
	}

	public void setInitialNumber( int p_iNumber )
	{
		m_htType.put( "initnumber", String.valueOf( p_iNumber ) );
	}

	/**
	 * Returns the attributes of the type, the [Attr.N] records whose ReqType is its key.
	 */
	public Attr[] getAttrs()
	{
		Vector f_vAttrs = m_oProject.m_oData.getParts( "Attr" );
		Vector f_vMine = new Vector();

		for( int f_i = 0; f_i < f_vAttrs.size(); f_i++ )
		{
			if( m_htType.get( "key" ).equals( ((Hashtable) f_vAttrs.get( f_i )).get( "reqtype" ) ) )
				f_vMine.add( new Attr( m_oProject, (Hashtable) f_vAttrs.get( f_i ) ) );
		}
		return (Attr[]) f_vMine.toArray( new Attr[0] );
	}

	/**
	 * Returns an attribute of this type by key; throws if the type has none.
	 */
	public Attr getAttr( Object p_oKey )
	{
		Hashtable f_htAttr = m_oProject.getPart( "Attr", String.valueOf( p_oKey ) );

		if( !m_htType.get( "key" ).equals( f_htAttr.get( "reqtype" ) ) )
			throw new ComException( "The requirement type " + getName() + " has no attribute " + p_oKey + ".", "ReqPro.ReqType" );
		return new Attr( m_oProject, f_htAttr );
	}

	public Attr CreateAttr( String p_sLabel )
	{
		Hashtable f_htAttr = m_oProject.m_oData.addPart( "Attr" );

		f_htAttr.put( "reqtype", m_htType.get( "key" ) );
		f_htAttr.put( "label", p_sLabel );
		return new Attr( m_oProject, f_htAttr );
	}

	public void DeleteAttr( Object p_oKey )
	{
		m_oProject.m_oData.removePart( "Attr", getAttr( p_oKey ).m_htPart );
	}
}
