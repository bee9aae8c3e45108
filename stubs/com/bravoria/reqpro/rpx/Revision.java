/* Stand-in for ReqPro's RPX COM API (Revision): one revision of a project, a [Revision.N] record (Version,
 * DateTime, User, Label, Reason); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class Revision extends RqsPart implements _Revision
{
	Revision( Hashtable p_htRevision )
	{
		super( null, p_htRevision );
	}

	public String getVersion()
	{
		return get( "version" );
	}

	public String getDateTime()
	{
		return get( "datetime" );
	}

	public String getUser()
	{
		return get( "user" );
	}

	public String getLabel()
	{
		return get( "label" );
	}

	public String getReason()
	{
		return get( "reason" );
	}
}
