/* Stand-in for ReqPro's RPX COM API (Requirement): a [Requirement.N] record of a project (Type = requirement
 * type key, Tag, Name, Text, RichText=Yes/No, Parent = key of the parent requirement, Package); plain in-memory ReqPro;
 * see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Hashtable;
import java.util.Vector;

public class Requirement implements _Requirement
{
	Project		m_oProject;		// the project it was read from
	Hashtable	m_htReq;		// its record

	/**
	 * Wraps the same requirement as another Requirement.
	 */
	public Requirement( Object p_oReq )
	{
		m_oProject = ((Requirement) p_oReq).m_oProject;
		m_htReq = ((Requirement) p_oReq).m_htReq;
	}

	Requirement( Project p_oProject, Hashtable p_htReq )
	{
		m_oProject = p_oProject;
		m_htReq = p_htReq;
	}

	private String get( String p_sField )
	{
		String f_sValue = (String) m_htReq.get( p_sField );

		return (f_sValue == null) ? "" : f_sValue;
	}

	public int getKey()
	{
		return Integer.parseInt( get( "key" ) );
	}

	/**
	 * Returns the tag (e.g. FEAT2.1) in any tag format.
	 */
	public String getTag( int p_iFormat )
	{
		return get( "tag" );
	}

	public String getName()
	{
		return get( "name" );
	}

	public String getText()
	{
		return get( "text" );
	}

	/**
	 * Returns the hierarchical relationships to the child requirements.
	 */
	public Relationships getChildren()
	{
		Vector f_vReqs = m_oProject.m_oData.getParts( "Requirement" );
		Vector f_vChildren = new Vector();

		for( int f_i = 0; f_i < f_vReqs.size(); f_i++ )
		{
			Hashtable f_htChild = (Hashtable) f_vReqs.get( f_i );

			if( get( "key" ).equals( f_htChild.get( "parent" ) ) )
				f_vChildren.add( new Relationship( this, new Requirement( m_oProject, f_htChild ) ) );
		}
		return new Relationships( f_vChildren );
	}

	public boolean isHasChildren( int[] p_aiOpenInLabels )
	{
		return m_oProject.m_oData.findPart( "Requirement", "parent", get( "key" ) ) != null;
	}

	public boolean IsRoot()
	{
		return get( "parent" ).length() == 0;
	}

	/**
	 * Returns the hierarchical relationship to the parent requirement.
	 */
	public Relationship getParent( int p_iOption )
	{
		Hashtable f_htParent = m_oProject.m_oData.findPart( "Requirement", "key", get( "parent" ) );

		if( f_htParent == null )
			throw new ComException( "The requirement " + get( "tag" ) + " has no parent.", "ReqPro.Requirement" );

		return new Relationship( new Requirement( m_oProject, f_htParent ), this );
	}

	/**
	 * Returns the number of parents above the requirement (0 for a root requirement).
	 */
	public int getLevel()
	{
		return IsRoot() ? 0 : new Requirement( getParent( 0 ).getRelatedRequirement( this, 0 ) ).getLevel() + 1;
	}

	public _Project getProject()
	{
		return m_oProject;
	}

	public _AttrValues getAttrValues()
	{
		return new AttrValues( this );
	}

	/**
	 * Returns the package that holds the requirement (its record's Package).
	 */
	public _iPackage getPackage()
	{
		return new Package( m_oProject, m_oProject.getPart( "Package", get( "package" ) ) );
	}

	/**
	 * Saves the requirement; refused when the project is open read-only.
	 */
	public void Save()
	{
		// Apart from the read-only check, this stub stores nothing, because changes already sit in
		// the shared in-memory record. ReqPro's Save writes the requirement to the project
		// database.
		if( m_oProject.IsOpenedReadOnly() )
			throw new ComException( "The project " + m_oProject.getName() + " is open read-only.", "ReqPro.Requirement" );
	}

	/**
	 * A requirement is document-based when its record names a document.
	 */
	public boolean IsDocBased()
	{
		return get( "document" ).length() > 0;
	}

	public String getBookmark()
	{
		return get( "bookmark" );
	}

	public Document getDocument()
	{
		return new Document( m_oProject, m_oProject.getPart( "Document", get( "document" ) ) );
	}
}
