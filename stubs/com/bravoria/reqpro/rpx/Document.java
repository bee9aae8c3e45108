/* Stand-in for ReqPro's RPX COM API (Document): a [Document.N] record of a project (Name, Package, Offline=Yes/No,
 * Edit=Yes/No); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class Document
{
	Project		m_oProject;
	Hashtable	m_htDocument;

	/**
	 * Wraps the same document as another Document.
	 */
	public Document( Object p_oDocument )
	{
		m_oProject = ((Document) p_oDocument).m_oProject;
		m_htDocument = ((Document) p_oDocument).m_htDocument;
	}

	Document( Project p_oProject, Hashtable p_htDocument )
	{
		m_oProject = p_oProject;
		m_htDocument = p_htDocument;
	}

	public int getPackageKey()
	{
		return Integer.parseInt( (String) m_htDocument.get( "package" ) );
	}

	/**
	 * Returns the package that holds the document.
	 */
	public _iPackage getPackage()
	{
		return new Package( m_oProject, m_oProject.getPart( "Package", (String) m_htDocument.get( "package" ) ) );
	}

	public int getKey()
	{
		return Integer.parseInt( (String) m_htDocument.get( "key" ) );
	}

	public String getName()
	{
		return (String) m_htDocument.get( "name" );
	}

	public _Project getProject()
	{
		return m_oProject;
	}
}
