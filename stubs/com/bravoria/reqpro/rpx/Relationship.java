/* Stand-in for ReqPro's RPX COM API (Relationship): a hierarchical relationship between a parent and a child
 * requirement; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public class Relationship
{
	private Requirement m_oParent;
	private Requirement m_oChild;

	/**
	 * Wraps the same relationship as another Relationship.
	 */
	public Relationship( Object p_oRel )
	{
		m_oParent = ((Relationship) p_oRel).m_oParent;
		m_oChild = ((Relationship) p_oRel).m_oChild;
	}

	Relationship( Requirement p_oParent, Requirement p_oChild )
	{
		m_oParent = p_oParent;
		m_oChild = p_oChild;
	}

	/**
	 * Returns the requirement at the other end from the given one.
	 */
	public _Requirement getRelatedRequirement( Object p_oReq, int p_iOption )
	{
		return (((Requirement) p_oReq).getKey() == m_oParent.getKey()) ? m_oChild : m_oParent;
	}
}
