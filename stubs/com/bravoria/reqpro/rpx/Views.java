/* Stand-in for ReqPro's RPX COM API (Views): the views of a project; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;
import java.util.Vector;

public class Views
{
	private Project m_oProject;

	/**
	 * Wraps the views of a project, or the same ones as another Views.
	 */
	public Views( Object p_oViews )
	{
		m_oProject = (p_oViews instanceof Views) ? ((Views) p_oViews).m_oProject : (Project) p_oViews;
	}

	/**
	 * Adds a view to the project, with the next free key.
	 */
	public View Add( String p_sName, int p_iViewType, String p_sPrimaryQuery, int p_iPrimaryQueryType,
			String p_sSecondaryQuery, int p_iSecondaryQueryType, String[] p_asProperties, String[] p_asDescription,
			String[] p_asTracesSQL, int[] p_aiVisibility )
	{
		Vector f_vViews = m_oProject.m_oData.getParts( "View" );
		Hashtable f_htView = new Hashtable();

		synchronized( f_vViews )
		{
			int f_iKey = 0;

			for( int f_i = 0; f_i < f_vViews.size(); f_i++ )
				f_iKey = Math.max( f_iKey, Integer.parseInt( (String) ((Hashtable) f_vViews.get( f_i )).get( "key" ) ) );

			f_htView.put( "key", String.valueOf( f_iKey + 1 ) );
			f_htView.put( "name", p_sName );
			f_htView.put( "type", String.valueOf( p_iViewType ) );
			f_htView.put( "primaryquery", p_sPrimaryQuery );
			if( (p_sSecondaryQuery != null) && (p_sSecondaryQuery.length() > 0) )
				f_htView.put( "secondaryquery", p_sSecondaryQuery );
			f_htView.put( "properties", p_asProperties[0] );
			f_htView.put( "description", p_asDescription[0] );
			f_htView.put( "tracessql", p_asTracesSQL[0] );
			f_htView.put( "visibility", String.valueOf( p_aiVisibility[0] ) );
			f_vViews.add( f_htView );
		}
		return new View( m_oProject, f_htView );
	}
}
