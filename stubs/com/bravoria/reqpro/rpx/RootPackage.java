/* Stand-in for ReqPro's RPX COM API (RootPackage): the project's top package, the [Package.N] record without
 * a Parent; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class RootPackage extends Package implements _RootPackage
{
	/**
	 * Wraps the same root package as another RootPackage.
	 */
	public RootPackage( Object p_oRootPackage )
	{
		super( p_oRootPackage );
	}

	RootPackage( Project p_oProject, Hashtable p_htPackage )
	{
		super( p_oProject, p_htPackage );
	}

	public _iPackage getInternalPackage_()
	{
		return new Package( this );
	}

	/**
	 * Nothing to do: the stand-in caches no package contents; every call reads the project's data.
	 */
	public void Refresh( int p_iWeight, boolean p_bFull )
	{
	}
}
