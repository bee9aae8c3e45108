/* Stand-in for ReqPro's RPX COM API (Discussions): the discussions of a project that a query selects. A query
 * string is "Field=value;Field=value" over the fields of the [Discussion.N] records (see Discussion); a
 * discussion matches when each value is the field's value or one of its comma-separated keys; plain in-memory
 * ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Hashtable;
import java.util.Vector;

public class Discussions
{
	private Project	m_oProject;
	private Vector	m_vDiscs;

	/**
	 * Wraps the same discussions as another Discussions.
	 */
	public Discussions( Object p_oDiscs )
	{
		m_oProject = ((Discussions) p_oDiscs).m_oProject;
		m_vDiscs = ((Discussions) p_oDiscs).m_vDiscs;
	}

	/**
	 * Selects the project's discussions: all of them (query option 1) or those the query string matches (4).
	 */
	Discussions( Project p_oProject, String p_sQuery, int p_iOptions )
	{
		Vector f_vAll = p_oProject.m_oData.getParts( "Discussion" );
		String[] f_asClauses = (p_iOptions == 4) ? p_sQuery.split( ";" ) : new String[0];

		m_oProject = p_oProject;
		m_vDiscs = new Vector();
		for( int f_i = 0; f_i < f_vAll.size(); f_i++ )
		{
			Hashtable f_htDisc = (Hashtable) f_vAll.get( f_i );
			boolean f_bMatch = true;

			for( int f_j = 0; f_j < f_asClauses.length; f_j++ )
			{
				int f_iEq = f_asClauses[f_j].indexOf( '=' );

				if( f_iEq < 1 )
					throw new ComException( "Invalid discussion query: " + p_sQuery, "ReqPro.Project" );
				f_bMatch &= isInList( (String) f_htDisc.get( f_asClauses[f_j].substring( 0, f_iEq ).trim().toLowerCase() ),
						f_asClauses[f_j].substring( f_iEq + 1 ).trim() );
			}
			if( f_bMatch )
				m_vDiscs.add( f_htDisc );
		}
	}

	/**
	 * True if the value is one of the comma-separated items of the list (ignoring case).
	 */
	static boolean isInList( String p_sList, String p_sValue )
	{
		String[] f_asItems = (p_sList == null) ? new String[0] : p_sList.split( "," );

		for( int f_i = 0; f_i < f_asItems.length; f_i++ )
		{
			if( f_asItems[f_i].trim().equalsIgnoreCase( p_sValue ) )
				return true;
		}
		return false;
	}

	/**
	 * Returns a discussion by its index from 1.
	 */
	public Discussion getItem( Object p_oIndex, int p_iLookup )
	{
		int f_i = ((Integer) p_oIndex).intValue();

		if( (f_i < 1) || (f_i > m_vDiscs.size()) )
			throw new ComException( "Cannot find requested collection member.", "ReqPro.Discussions" );

		return new Discussion( m_oProject, (Hashtable) m_vDiscs.get( f_i - 1 ) );
	}
}
