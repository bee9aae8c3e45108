/* Stand-in for ReqPro's project database: the data of one project, loaded once from its .rqs file
 * and kept in memory for the life of the JVM, shared by every RPX Application that opens it. See README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The data of one ReqPro project. The .rqs file is plain INI: the section [Project] holds the
 * project's own values; every other section is a part of the project written [Kind.Key]
 * ([User.1], [Group.2], [Revision.1], [RelatedProject.1], ...). Each section becomes a record
 * (a Hashtable whose keys are the lower-cased INI keys, plus "key" for the Key of its name),
 * kept in file order in the Vector of its kind. Lines starting with ';' are comments.
 */
public class RqsProject
{
	private static Hashtable s_htProjects = new Hashtable();	// canonical .rqs path -> RqsProject

	private Hashtable m_htParts = new Hashtable();				// kind -> Vector of records

	private RqsProject()
	{
	}

	/**
	 * Returns the data of the project in the given .rqs file, reading the file the first time.
	 */
	public static synchronized RqsProject load( String p_sRQSPath ) throws Exception
	{
		File f_oFile = new File( p_sRQSPath ).getCanonicalFile();
		RqsProject f_oProject = (RqsProject) s_htProjects.get( f_oFile.getPath() );

		if( f_oProject == null )
		{
			if( !f_oFile.isFile() )
				throw new ComException( "The project file " + p_sRQSPath + " cannot be found.", "ReqPro.Application" );

			f_oProject = new RqsProject();
			f_oProject.read( f_oFile );
			s_htProjects.put( f_oFile.getPath(), f_oProject );
		}
		return f_oProject;
	}

	private void read( File p_oFile ) throws Exception
	{
		BufferedReader f_oReader = new BufferedReader( new FileReader( p_oFile ) );
		Hashtable f_htRecord = null;
		String f_sLine;

		try
		{
			while( (f_sLine = f_oReader.readLine()) != null )
			{
				f_sLine = f_sLine.trim();
				int f_iEq = f_sLine.indexOf( '=' );

				if( f_sLine.startsWith( "[" ) && f_sLine.endsWith( "]" ) )
				{
					String f_sName = f_sLine.substring( 1, f_sLine.length() - 1 ).trim();
					int f_iDot = f_sName.indexOf( '.' );

					f_htRecord = new Hashtable();
					if( f_iDot > 0 )
					{
						f_htRecord.put( "key", f_sName.substring( f_iDot + 1 ) );
						f_sName = f_sName.substring( 0, f_iDot );
					}
					getParts( f_sName ).add( f_htRecord );
				}
				else if( (f_htRecord != null) && !f_sLine.startsWith( ";" ) && (f_iEq > 0) )
				{
					f_htRecord.put( f_sLine.substring( 0, f_iEq ).trim().toLowerCase(), f_sLine.substring( f_iEq + 1 ).trim() );
				}
			}
		}
		finally
		{
			f_oReader.close();
		}
	}

	/**
	 * Returns the records of one kind, in file order (an empty Vector if there are none).
	 */
	public synchronized Vector getParts( String p_sKind )
	{
		Vector f_vParts = (Vector) m_htParts.get( p_sKind );

		if( f_vParts == null )
		{
			f_vParts = new Vector();
			m_htParts.put( p_sKind, f_vParts );
		}
		return f_vParts;
	}

	/**
	 * Returns the first record of a kind whose field equals the value (ignoring case), or null.
	 */
	public synchronized Hashtable findPart( String p_sKind, String p_sField, String p_sValue )
	{
		Vector f_vParts = getParts( p_sKind );

		for( int f_i = 0; f_i < f_vParts.size(); f_i++ )
		{
			Hashtable f_htRecord = (Hashtable) f_vParts.get( f_i );

			if( (p_sValue != null) && p_sValue.equalsIgnoreCase( (String) f_htRecord.get( p_sField ) ) )
				return f_htRecord;
		}
		return null;
	}

	/**
	 * Returns the record of the [Project] section.
	 */
	public Hashtable getProject()
	{
		return (Hashtable) getParts( "Project" ).get( 0 );
	}

	/**
	 * Returns a value of the [Project] section, or "" if it has none.
	 */
	public String getValue( String p_sKey )
	{
		String f_sValue = (String) getProject().get( p_sKey.toLowerCase() );

		return (f_sValue == null) ? "" : f_sValue;
	}
}
