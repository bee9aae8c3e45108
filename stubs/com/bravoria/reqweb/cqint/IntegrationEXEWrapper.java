/* Stand-in for the ClearQuest integration executable (com.bravoria.reqweb.cqint.IntegrationEXEWrapper):
 * a small in-memory ClearQuest whose change-request records live for the life of the JVM; see README. */
package com.bravoria.reqweb.cqint;

import com.bravoria.reqpro.rpx.RqsProject;
import com.bravoria.reqpro.rpx._AttrValue;
import com.bravoria.reqpro.rpx._Project;
import com.bravoria.reqpro.rpx._Requirement;

import java.util.Hashtable;

/**
 * One session of the integration with ClearQuest. The String[1] arguments are in/out parameters.
 * A record's id is its user database's name and an eight-digit number; a record made from a ReqPro
 * requirement starts in the state Submitted.
 */
public class IntegrationEXEWrapper
{
	/** The state of a record just submitted. */
	public static final int STATE_SUBMITTED = 1;

	/** The requirement attribute that holds the id of a requirement's record. */
	private static final String CQ_ATTR = "CQ Requirement";

	private static Hashtable s_htRecords = new Hashtable();	// record id -> Integer state

	private String m_sUserDB = null;	// the user database of the session, once logged on

	/**
	 * Gives the ClearQuest schema and user database that the project's settings name.
	 */
	public boolean GetCQInfo( _Project[] p_aoProject, String[] p_asSchema, String[] p_asUserDB, String[] p_asError ) throws Exception
	{
		RqsProject f_oData = RqsProject.load( p_aoProject[0].getRQSFilepath() );

		p_asSchema[0] = f_oData.getValue( "ClearQuestSchema" );
		p_asUserDB[0] = f_oData.getValue( "ClearQuestUserDB" );
		if( (p_asSchema[0].length() == 0) || (p_asUserDB[0].length() == 0) )
		{
			p_asError[0] = "The project " + f_oData.getValue( "Name" ) + " is not integrated with a ClearQuest database.";
			return false;
		}
		return true;
	}

	/**
	 * Opens the session on the user database; the user is taken as given.
	 */
	public boolean CQLogon( String[] p_asSchema, String[] p_asUserDB, String[] p_asUser, String[] p_asPassword, String[] p_asError )
	{
		m_sUserDB = p_asUserDB[0];
		return true;
	}

	/**
	 * Submits a record for the requirement whose attribute value is given and gives its id.
	 */
	public boolean CreateCQReqFromReqPro( _AttrValue p_oAttrValue, String[] p_asId, String[] p_asError, boolean p_bShowUI )
	{
		if( p_oAttrValue == null )
		{
			p_asError[0] = "The requirement has no " + CQ_ATTR + " attribute.";
			return false;
		}
		synchronized( s_htRecords )
		{
			p_asId[0] = m_sUserDB + String.format( "%08d", s_htRecords.size() + 1 );
			s_htRecords.put( p_asId[0], new Integer( STATE_SUBMITTED ) );
		}
		return true;
	}

	/**
	 * Answers the state of the record named in the requirement's CQ attribute, -1 if there is none.
	 */
	public int RefreshCQReqFromReqPro( _Requirement p_oReq, String[] p_asError, boolean p_bUpdate ) throws Exception
	{
		String f_sId = p_oReq.getAttrValues().getItem( CQ_ATTR, 4 ).getText();
		Integer f_oState = (Integer) s_htRecords.get( f_sId );

		if( f_oState == null )
		{
			p_asError[0] = "The ClearQuest record " + f_sId + " cannot be found.";
			return -1;
		}
		return f_oState.intValue();
	}
}
