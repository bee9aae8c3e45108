/* Stand-in for ReqPro's RPX COM API (DocType): a document type, a [DocType.N] record of a project (Name,
 * Description, FileExt, OutlineFileName, OutlineName, OutlineDescription, ReqType = the key of its default
 * requirement type); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class DocType extends RqsPart
{
	DocType( Hashtable p_htDocType )
	{
		super( null, p_htDocType );
	}

	public String getName()
	{
		return get( "name" );
	}

	public void setName( String p_sName )
	{
		set( "name", p_sName );
	}

	public String getDescription()
	{
		return get( "description" );
	}

	public void setDescription( String p_sDescription )
	{
		set( "description", p_sDescription );
	}

	public String getFileExtension()
	{
		return get( "fileext" );
	}

	public void setFileExtension( String p_sExtension )
	{
		set( "fileext", p_sExtension );
	}

	public String getOutlineFileName()
	{
		return get( "outlinefilename" );
	}

	public void setOutlineFileName( String p_sFileName )
	{
		set( "outlinefilename", p_sFileName );
	}

	public String getOutlineName()
	{
		return get( "outlinename" );
	}

	public void setOutlineName( String p_sName )
	{
		set( "outlinename", p_sName );
	}

	public String getOutlineDescription()
	{
		return get( "outlinedescription" );
	}

	public void setOutlineDescription( String p_sDescription )
	{
		set( "outlinedescription", p_sDescription );
	}

	/**
	 * The key of the default requirement type of the documents (0 if none).
	 */
	public int getDefaultReqTypeKey()
	{
		return getInt( "reqtype" );
	}

	public void setDefaultReqTypeKey( int p_iKey )
	{
		set( "reqtype", Integer.valueOf( p_iKey ) );
	}
}
