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

	// The kinds of the project's structure and security: the administration saves and reverts them as a
	// whole (Project.Save, Project.Revert); the other parts (requirements, views, ...) are saved on their own.
	private static final String[] s_asStructure = { "Project", "Group", "User", "ReqType", "Attr", "ListItem", "DocType",
			"RelatedProject", "Revision" };

	private Vector m_vSaved;		// at the last commit: per record, { kind, the record, a copy of its values }

	Project m_oExclusive;			// the project (as opened) that has exclusive access, or null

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
			f_oProject.commit();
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
	 * Adds a record of a kind, with the key after the highest key of that kind.
	 */
	public synchronized Hashtable addPart( String p_sKind )
	{
		Vector f_vParts = getParts( p_sKind );
		int f_iKey = 0;

		for( int f_i = 0; f_i < f_vParts.size(); f_i++ )
			f_iKey = Math.max( f_iKey, Integer.parseInt( (String) ((Hashtable) f_vParts.get( f_i )).get( "key" ) ) );

		Hashtable f_htRecord = new Hashtable();

		f_htRecord.put( "key", String.valueOf( f_iKey + 1 ) );
		f_vParts.add( f_htRecord );
		return f_htRecord;
	}

	public synchronized void removePart( String p_sKind, Hashtable p_htRecord )
	{
		getParts( p_sKind ).remove( p_htRecord );
	}

	/**
	 * Keeps the present records and values of the project's structure as the ones that revert() goes back to.
	 */
	public synchronized void commit()
	{
		m_vSaved = new Vector();
		for( int f_iKind = 0; f_iKind < s_asStructure.length; f_iKind++ )
		{
			Vector f_vParts = getParts( s_asStructure[f_iKind] );

			for( int f_i = 0; f_i < f_vParts.size(); f_i++ )
				m_vSaved.add( new Object[] { s_asStructure[f_iKind], f_vParts.get( f_i ), ((Hashtable) f_vParts.get( f_i )).clone() } );
		}
	}

	/**
	 * Takes the project's structure back to its records and values at the last commit; the records stay the
	 * same objects.
	 */
	public synchronized void revert()
	{
		for( int f_iKind = 0; f_iKind < s_asStructure.length; f_iKind++ )
			getParts( s_asStructure[f_iKind] ).clear();

		for( int f_i = 0; f_i < m_vSaved.size(); f_i++ )
		{
			Object[] f_aoSaved = (Object[]) m_vSaved.get( f_i );
			Hashtable f_htRecord = (Hashtable) f_aoSaved[1];

			f_htRecord.clear();
			f_htRecord.putAll( (Hashtable) f_aoSaved[2] );
			getParts( (String) f_aoSaved[0] ).add( f_htRecord );
		}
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

	public void setValue( String p_sKey, String p_sValue )
	{
		getProject().put( p_sKey.toLowerCase(), p_sValue );
	}
}
