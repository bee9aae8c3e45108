/* Stand-in for ReqPro's RPX COM API (View): a [View.N] record of a project (Name, Type: 1 attribute matrix,
 * 2 traceability matrix, 3 traceability tree; Visibility, State, Package, Properties, PrimaryQuery,
 * SecondaryQuery, see Query); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class View
{
	Project		m_oProject;
	Hashtable	m_htView;

	/**
	 * Wraps the same view as another View.
	 */
	public View( Object p_oView )
	{
		m_oProject = ((View) p_oView).m_oProject;
		m_htView = ((View) p_oView).m_htView;
	}

	View( Project p_oProject, Hashtable p_htView )
	{
		m_oProject = p_oProject;
		m_htView = p_htView;
	}

	private int getInt( String p_sField )
	{
		String f_sValue = (String) m_htView.get( p_sField );

		return (f_sValue == null) ? 0 : Integer.parseInt( f_sValue );
	}

	public int getKey()
	{
		return getInt( "key" );
	}

	public String getName()
	{
		return (String) m_htView.get( "name" );
	}

	public int getViewType()
	{
		return getInt( "type" );
	}

	public int getViewVisibility()
	{
		return getInt( "visibility" );
	}

	public int getStateCode()
	{
		return getInt( "state" );
	}

	public int getPackageKey()
	{
		return getInt( "package" );
	}

	/**
	 * Returns the package that holds the view.
	 */
	public _iPackage getPackage()
	{
		return new Package( m_oProject, m_oProject.getPart( "Package", (String) m_htView.get( "package" ) ) );
	}

	public _Project getProject()
	{
		return m_oProject;
	}

	public String getPropertyString()
	{
		return (String) m_htView.get( "properties" );
	}

	public void setPropertyString( String p_sProperties )
	{
		m_htView.put( "properties", p_sProperties );
	}

	public _Query getPrimaryQuery()
	{
		return new Query( m_oProject, m_htView, "primaryquery" );
	}

	/**
	 * Returns the secondary query, or null if the view has none.
	 */
	public _Query getSecondaryQuery()
	{
		return m_htView.containsKey( "secondaryquery" ) ? new Query( m_oProject, m_htView, "secondaryquery" ) : null;
	}

	/**
	 * Returns the key of the requirement type that the primary query selects (0 if none).
	 */
	public int getPrimaryReqTypeKey()
	{
		Hashtable f_htType = m_oProject.m_oData.findPart( "ReqType", "prefix", getPrimaryQuery().getQueryString() );

		return (f_htType == null) ? 0 : Integer.parseInt( (String) f_htType.get( "key" ) );
	}
}
