/* Stand-in for ReqPro's RPX COM API (ReqTypes): the requirement types of a project; plain in-memory ReqPro;
 * see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Hashtable;
import java.util.Vector;

public class ReqTypes implements _ReqTypes
{
	private Project m_oProject;

	/**
	 * Wraps the requirement types of a project, or the same ones as another ReqTypes.
	 */
	public ReqTypes( Object p_oTypes )
	{
		m_oProject = (p_oTypes instanceof ReqTypes) ? ((ReqTypes) p_oTypes).m_oProject : (Project) p_oTypes;
	}

	public int getCount()
	{
		return m_oProject.m_oData.getParts( "ReqType" ).size();
	}

	/**
	 * Returns a requirement type by its index from 1 (3).
	 */
	public _ReqType getItem( Object p_oIndex, int p_iLookup )
	{
		Vector f_vTypes = m_oProject.m_oData.getParts( "ReqType" );
		int f_i = ((Integer) p_oIndex).intValue();

		if( (p_iLookup != 3) || (f_i < 1) || (f_i > f_vTypes.size()) )
			throw new ComException( "Cannot find requested collection member.", "ReqPro.ReqTypes" );

		return new ReqType( m_oProject, (Hashtable) f_vTypes.get( f_i - 1 ) );
	}
}
