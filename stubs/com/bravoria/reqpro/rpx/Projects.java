/* Stand-in for ReqPro's RPX COM API (Projects): the projects open in one RPX Application;
 * plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Enumeration;
import java.util.Vector;

public class Projects implements _Projects
{
	private Application m_oApp;

	/**
	 * Wraps the open projects of an Application, or the same ones as another Projects.
	 */
	public Projects( Object p_oProjects )
	{
		m_oApp = (p_oProjects instanceof Projects) ? ((Projects) p_oProjects).m_oApp : (Application) p_oProjects;
	}

	public int getCount()
	{
		return m_oApp.m_vProjects.size();
	}

	/**
	 * Returns an open project by its index from 1 (2) or its GUID (3).
	 */
	public _Project getItem( Object p_oIndex, int p_iLookup )
	{
		synchronized( m_oApp )
		{
			for( int f_i = 0; f_i < m_oApp.m_vProjects.size(); f_i++ )
			{
				Project f_oProject = (Project) m_oApp.m_vProjects.get( f_i );

				if( (p_iLookup == 2) ? String.valueOf( f_i + 1 ).equals( String.valueOf( p_oIndex ) )
						: (p_iLookup == 3) && f_oProject.getGUID().equalsIgnoreCase( String.valueOf( p_oIndex ) ) )
					return f_oProject;
			}
		}
		throw new ComException( "Cannot find requested collection member.", "ReqPro.Projects" );
	}

	public Enumeration NewEnum()
	{
		return ((Vector) m_oApp.m_vProjects.clone()).elements();
	}
}
