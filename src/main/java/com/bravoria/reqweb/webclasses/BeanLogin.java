package com.bravoria.reqweb.webclasses;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
  * This bean supports the Bean Resource manipulation that must be accomplished
  * in order to support the Login page
  */

public class BeanLogin{

	// internal HashMap containing list of .rqs files from catalog file
	private LinkedHashMap		m_oCataLogEntriesMap;
	/**
	 * Maps each project display name, with any " (n)" tag, to the GUID read from its project file.
	 */
	private LinkedHashMap		m_oCataLogGUIDEntriesMap;
	private StringBuffer 	 traces;


	private final String mc_sProjectSection="Project_Section=";

	/**
	* Constructor
	*
	*/
	public BeanLogin()
	{
		m_oCataLogEntriesMap = new LinkedHashMap();
		m_oCataLogGUIDEntriesMap = new LinkedHashMap();
	}


	/**
	* Clear cata logs
	*
	* @return void
	*/
	public synchronized void emptyCatalogMap()
	{
		m_oCataLogEntriesMap.clear();
		m_oCataLogGUIDEntriesMap.clear();
	}

	/**
	* Fill our catalog list with data read in from the catalog file
	*
	* @return void
	*/
	public synchronized void loadCatalogList(String a_sCatalogFilePath) throws Exception
	{
		// Recreated on each load, so getBeanLoginTraces shows only the latest load.
		traces = new StringBuffer(512);
		// read catalog file
        BufferedReader a_oReader = null;
		BeanINIFile a_bnINIFile = null;
		// open catalog file and fill in catalog data
		try
		{
	    	File f1 = new File(a_sCatalogFilePath);
            if(!f1.exists()||!f1.canRead())
            {
                throw new FileNotFoundException(a_sCatalogFilePath);
			}
        
         a_oReader = new BufferedReader (new FileReader(a_sCatalogFilePath));
		}
		catch (Exception oExp)
		{
			throw oExp;
		}

		Vector vReadLines = new Vector(5,5);

		// loop through catalog file and retrieve the list of projects from the catalog
		String a_sReadLine = "";
		// The maps are not cleared first. Lines already mapped keep their names, and lines absent
		// from this file are removed after the loop.
		while ((a_sReadLine=a_oReader.readLine()) != null)
		{
			try
			{
				trace("a_sReadLine is "+a_sReadLine);
				String strLine = a_sReadLine.trim();
				int intL = strLine.length();

				String a_sLast3Chars = "";

				// Needs more than 4 characters, and only the last three are compared, ignoring
				// case. So "a.rqs" and "abRQS" both count as project files.
				if ( intL > 4 )
				{
					a_sLast3Chars = strLine.substring(intL-3, intL);
				}

				trace("a_sLast3Chars is "+a_sLast3Chars);

				if ((a_sLast3Chars.length() > 0) && a_sLast3Chars.equalsIgnoreCase("rqs") )
				{
					trace("a_sReadLine is a RQS file ");

					if (a_bnINIFile==null)
					{
						a_bnINIFile = new BeanINIFile();
					}
					// A file that fails to load skips the rest of this block. Its line never
					// reaches vReadLines, so any older entry for it is removed below.
					a_bnINIFile.checkNloadFile(strLine);

					if (m_oCataLogEntriesMap.containsKey(strLine))
					{

					}
					else
					{
						String a_sINIProjectAlias = a_bnINIFile.getKeyValue("Project", "Alias");
						String a_sINIProjectName = "";

						if ((a_sINIProjectAlias != null) && (a_sINIProjectAlias.length() > 0))
						{
							// Alias is specified - make sure that max allowable chars is not exceeded creating the map entry
							if (a_sINIProjectAlias.length() > 63)
							{
								a_sINIProjectName = a_sINIProjectAlias.substring(0, 63); // max allowable chars.
							}
							else
							{
								a_sINIProjectName = a_sINIProjectAlias;
							}
						}
						else
						{
							a_sINIProjectName = a_bnINIFile.getKeyValue("Project", "Name");
						}

						if ( a_sINIProjectName != null )
						{
							String sDupTag = "";

							String sGuid = a_bnINIFile.getKeyValue("Project", "GUID");

						 	// Duplicate names get the first free tag. A second "Alpha" becomes
						 	// "Alpha (1)" and a third becomes "Alpha (2)".
						 	if (m_oCataLogEntriesMap.containsValue(a_sINIProjectName))
							{
									//Add the dup count to map..
									sDupTag = getDupTag(m_oCataLogEntriesMap, a_sINIProjectName);
									m_oCataLogGUIDEntriesMap.put(a_sINIProjectName +" "+sDupTag, sGuid);
									m_oCataLogEntriesMap.put(strLine, a_sINIProjectName +" "+sDupTag);
							}
							else
							{
								m_oCataLogEntriesMap.put(strLine, a_sINIProjectName);
								m_oCataLogGUIDEntriesMap.put(a_sINIProjectName, sGuid);
							}
						}
					}

					vReadLines.add(strLine);
				}
				else
				{
					// check for Project name properties string in the catalog file
					if ((intL > 17) && (strLine.startsWith(mc_sProjectSection) == true))
					{
						String a_sProjectAlias = strLine.substring( (mc_sProjectSection.length()));
						String a_sSuffix = "";

						if ((a_sProjectAlias != null ) && (a_sProjectAlias.length() > 0 ))
						{
							// check to see if Project alias length is less than 64 chars
							if (a_sProjectAlias.length() > 63)
							{
								a_sProjectAlias = a_sProjectAlias.substring(0, 63);// max 63 chars allowed
							}

							// Pads to 31 characters with underscores, e.g. "AB" gets 29 of them.
							// Aliases of 31 or more characters get none.
							for ( int cnt = 0; ((cnt + a_sProjectAlias.length()) <= 30); cnt ++)
							{
								a_sSuffix = a_sSuffix + "_";
							}

							a_sProjectAlias = a_sProjectAlias + a_sSuffix;
							// Stored in the same map as project files, keyed by the whole catalog
							// line.
							m_oCataLogEntriesMap.put(strLine, a_sProjectAlias.toUpperCase());
						}

						vReadLines.add(strLine);
					}
				}
			}
			catch (FileNotFoundException oExp)
			{
				trace(" a_sReadLine is not a valid project file");
			}
			catch (Exception e) // skip to the next Rqs file
			{
			}
		}

		Iterator oIter = m_oCataLogEntriesMap.keySet().iterator();

		// drop catalog entries whose line was not read from the catalog file
		while( oIter.hasNext() )
		{
			try
			{
				// Removing through the iterator avoids ConcurrentModificationException while the
				// map is being walked.
				if ( !vReadLines.contains( oIter.next() ) )
				{
					oIter.remove();
				}
			}
			catch(Exception e)
			{

			}
		}

    	a_bnINIFile = null;
    	a_oReader.close();
    	a_oReader =  null;
    	vReadLines = null;
	}


	/**
	* Method to return the catalog list hashmap
	*
	* @return LinkedHashMap - The catalog list
	*/
	public synchronized LinkedHashMap getCatalogList()
	{
		// Returns the live map, not a copy, so a caller's changes affect this bean.
		return m_oCataLogEntriesMap;
	}

	/**
	* Method to return the a project file path given the project/alias name
	*
	* @return String - The project file path
	*/
	public synchronized String getProjPathFromProjName(String a_sProjName)
	{
		// Searches entries in file order; the first exact, case-sensitive match on the display
		// name wins. Returns null when nothing matches.
		String sProjPath = null;

		if (m_oCataLogEntriesMap == null)
		{
			System.out.println("BeanLogin.java: Catalog is empty.");
			return null;
		}

        	Set a_oMapKeys = m_oCataLogEntriesMap.keySet();

		Iterator a_oCatalogIter = a_oMapKeys.iterator();
        a_oMapKeys = null;
		String sEntry = "";

		while (a_oCatalogIter.hasNext())
		{
			sEntry = "";
			sEntry = (String)a_oCatalogIter.next();

			if (sEntry == null)
			{
				continue;
			}

			String sTempVal = (String) m_oCataLogEntriesMap.get(sEntry);

			if ( (sTempVal != null) && (sTempVal.equals(a_sProjName)) )
			{
				sProjPath = sEntry;
				break;
			}
		}

		a_oCatalogIter = null;

		if (sProjPath == null)
		{
			System.out.println("BeanLogin.java: Can not find project "+a_sProjName+" in Catalog.");
		}

		return sProjPath;
	}


	/**
	* Method to return the project GUID hashmap
	*
	* @return LinkedHashMap - The project GUID hashmap
	*/
	public synchronized LinkedHashMap getProjectGUIDList()
	{
		return m_oCataLogGUIDEntriesMap;
	}

	/**
	* Return the int value of the option to force no relationship remapping
	* whatsoever when opening the requested project
	*/
	public int getEnumRelProjOptionNone()
	{
		return 2;
	}

	/**
	* Return the int value of the option to force relationship remapping for
	* requirement IDs of child projects
	*/
	public int getEnumRelProjOptionAsSpecified()
	{
		return 3;
	}

	/**
	* Method to return the size of the catalog list hashmap
	*
	* @return int - The count of the catalog entries
	*/
	public synchronized int getCatalogCount()
	{
		int iCount = 0;
		if (m_oCataLogEntriesMap != null )
		{
			iCount = m_oCataLogEntriesMap.size();
		}

        	return iCount;
	}

	/**
	 * Valid only after loadCatalogList has created traces.
	 */
	private void trace(String sLine)
	{
		traces.append("\r\n");
		traces.append(sLine);
	}

	public String getBeanLoginTraces()
	{
		if (traces != null )
		{
			return traces.toString();
		}
		else
		{
			return "";
		}
	}//End getBeanLoginTraces

	/**
	 * Tries "(1)", "(2)" and so on, and returns the first tag whose "name (n)" value is not yet in
	 * the map.
	 */
	public String getDupTag(LinkedHashMap oCatalogMap, String sName)
    {
    	String retVal = "";

        int iDup = 1;

   		retVal = "("+iDup+")";
		String sValToLook = sName + " " + retVal;

		while(oCatalogMap.containsValue(sValToLook))
   		{
   			iDup ++;
   			retVal = "("+iDup+")";
			sValToLook = sName + " " + retVal;
   		}

        return retVal;
    }

    public String htmlFormat(String s)
	{
		// "&" is replaced first, so the entities added for "<" and ">" are not escaped again.
		// htmldeFormat reverses this only after the entities have become the actual characters.
		return s.replaceAll("&","&szlig;").replaceAll("<","&lsaquo;").replaceAll(">","&rsaquo;");
 	}


	public String htmldeFormat(String s)
	{
		return s.replaceAll("\u2039","<").replaceAll("\u203A",">").replaceAll("\u00DF","&");
	}

}
