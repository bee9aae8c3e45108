/* Stand-in for ReqPro's RPX COM API (Resource): a file stored in a project, kept as a [Resource.N] record of the
 * project's in-memory data (RqsProject); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;
import java.util.UUID;

/**
 * A resource: its record holds "guid", "name", "type" (a MIME type or "generic"), "flags" (2: the content is
 * the location of an external file), "requirement" (the key of the requirement it belongs to, if any) and
 * "content" (the bytes, or the text given in the .rqs file).
 */
public class Resource implements _Resource
{
	private Hashtable		m_htRecord;
	private RqsProject		m_oData;

	Resource( Hashtable p_htRecord )
	{
		m_htRecord = p_htRecord;
	}

	public void Initialize( String p_sName, String p_sType, String p_sSummary, byte[][] p_abContent, Project p_oProject, int p_iFlags )
	{
		m_htRecord = new Hashtable();
		m_htRecord.put( "name", p_sName );
		m_htRecord.put( "type", p_sType );
		m_htRecord.put( "flags", String.valueOf( p_iFlags ) );
		m_htRecord.put( "content", p_abContent[0] );
		m_oData = p_oProject.m_oData;
	}

	/**
	 * Stores a new resource in its project under a new GUID.
	 */
	public void Save()
	{
		if( m_htRecord.get( "guid" ) == null )
		{
			m_htRecord.put( "guid", "{" + UUID.randomUUID().toString().toUpperCase() + "}" );
			m_oData.getParts( "Resource" ).add( m_htRecord );
		}
	}

	public byte[] getContent()
	{
		Object f_oContent = m_htRecord.get( "content" );

		return (f_oContent instanceof byte[]) ? (byte[]) f_oContent : ((String) f_oContent).getBytes();
	}

	public int getFlags()
	{
		String f_sFlags = (String) m_htRecord.get( "flags" );

		return (f_sFlags == null) ? 0 : Integer.parseInt( f_sFlags );
	}

	public String getGUID()
	{
		return (String) m_htRecord.get( "guid" );
	}

	public String getName()
	{
		return (String) m_htRecord.get( "name" );
	}

	public String getResourceType()
	{
		return (String) m_htRecord.get( "type" );
	}
}
