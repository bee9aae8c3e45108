/* Stand-in for ReqPro's RPX COM API (Discussion): a [Discussion.N] record of a project (Subject, Status: 1 open,
 * 2 closed; Priority: 1 high, 2 medium, 3 low; Author = user key, DateTime, Users and Groups = comma-separated
 * keys of the participants, ReadBy = keys of the users who have read it, Requirement = key of the requirement
 * it is about); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class Discussion
{
	private Project		m_oProject;
	private Hashtable	m_htDisc;

	/**
	 * Wraps the same discussion as another Discussion.
	 */
	public Discussion( Object p_oDisc )
	{
		m_oProject = ((Discussion) p_oDisc).m_oProject;
		m_htDisc = ((Discussion) p_oDisc).m_htDisc;
	}

	Discussion( Project p_oProject, Hashtable p_htDisc )
	{
		m_oProject = p_oProject;
		m_htDisc = p_htDisc;
	}

	private int getInt( String p_sField )
	{
		return Integer.parseInt( (String) m_htDisc.get( p_sField ) );
	}

	public int getKey()
	{
		return getInt( "key" );
	}

	public String getSubject()
	{
		return (String) m_htDisc.get( "subject" );
	}

	public int getStatus()
	{
		return getInt( "status" );
	}

	public int getPriority()
	{
		return getInt( "priority" );
	}

	public String getDateTimeAsString()
	{
		return (String) m_htDisc.get( "datetime" );
	}

	public User getAuthor()
	{
		return m_oProject.getUser( m_htDisc.get( "author" ), 1 );
	}

	public DiscussionLinks getDiscussionUsers()
	{
		return new DiscussionLinks( m_htDisc.get( "users" ) );
	}

	public DiscussionLinks getDiscussionGroups()
	{
		return new DiscussionLinks( m_htDisc.get( "groups" ) );
	}

	/**
	 * True if the user logged in to the project has read the discussion.
	 */
	public boolean isHasCurrentUserRead()
	{
		return Discussions.isInList( (String) m_htDisc.get( "readby" ), (String) m_oProject.getLoggedInUser().get( "key" ) );
	}
}
