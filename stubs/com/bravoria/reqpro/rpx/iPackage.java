/* Stand-in for ReqPro's RPX COM API (iPackage: the internal package type of a package or the root package);
 * plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public class iPackage
{
	private Package m_oPackage;		// the package it stands for

	/**
	 * Wraps a package or the root package.
	 */
	public iPackage( Object p_oPackage )
	{
		m_oPackage = (Package) p_oPackage;
	}
}
