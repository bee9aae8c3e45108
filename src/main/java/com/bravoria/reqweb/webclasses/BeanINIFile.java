package com.bravoria.reqweb.webclasses;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Reads an INI-style file into named sections kept in file order. checkNloadFile must run before
 * getKeyValue, because m_sections is only created there.
 */
public class BeanINIFile
{
	public BeanINIFile() throws FileNotFoundException
	{

	}
	/**
	* Returns Key Value givens section name and key name
	* @param section String
	* @param keyname String
	* @return String - null if section or key not found. Returns Key Value is there
	*/
	public String getKeyValue(String section, String keyname)
	{
		String returnString = null;
		INIProperty tmpProp = null;
		INISection theSection = null;

		// Section and key names match exactly and case-sensitively, after the trimming done while
		// loading.
		theSection = (INISection)m_sections.get(section);

		if (theSection != null)
		{
			tmpProp = theSection.getProperty(keyname);
			if (tmpProp != null)
			{
				returnString = tmpProp.getPropValue();
				tmpProp = null;
			}
			theSection = null;
		}

		return returnString;
	}


	public void checkNloadFile(String filename) throws Exception
	{
		// A fresh map on every load, so a reused instance never keeps sections from an earlier
		// file.
		m_sections = new LinkedHashMap();
		m_file = filename;

		if (!checkFile(m_file))
	  	throw new FileNotFoundException(m_file);

		int  delimpos = -1;
		String  secname = null;
		BufferedReader   rdr = null;
		FileReader readr = null;
		INISection  theSec = null;
		try
		{
			readr = new FileReader(m_file);
			if (readr != null)
			{
	  			rdr = new BufferedReader(readr);

				if (rdr != null)
				{
		  			while (rdr.ready())
		  			{
	    				delimpos = -1;
	    				String str = rdr.readLine().trim();

	    				if (str == null || str.length() == 0) //.. Blank Lines
	    				{
	    					continue;
	    				}
						else if (str.startsWith("[") && str.endsWith("]"))
						{
		     				// A section is stored only when the next header or the end of the file
		     				// is reached. A repeated section name replaces the earlier section
		     				// whole; the two are not merged.
		     				if (theSec != null)
			      				m_sections.put(secname.trim(), theSec);
		      				theSec = null;
			      			// "[]" yields a section with an empty name.
			      			secname = str.substring(1, str.length()-1);
		      				theSec = new INISection(secname.trim());
		      			}
						else
						{
							// "> 0" skips lines that start with "=". The value is everything after
							// the first "=", so "a=b=c" gives key "a" and value "b=c". Pairs that
							// come before any header are dropped.
							if ( (delimpos = str.indexOf("=") ) > 0)
							{
								if (theSec != null )
								theSec.setProperty( str.substring(0, delimpos).trim(),
								str.substring(delimpos+1).trim());
							}
		      			}
		    		}//.. While

	    			// Stores the last section, which no following header flushes.
	    			if ( theSec!= null )
	      				m_sections.put(secname.trim(), theSec);
	   			}
			}
      	}//.. Try
  		catch(FileNotFoundException  fse)   //.. This is not expected
    	{
    		// Clears the map so that a failed load never leaves partial sections visible.
    		m_sections.clear();
    		throw fse;
    	}
    	catch(IOException io)
    	{
    		m_sections.clear();
    		throw io;
    	}
		catch(NullPointerException nuExp)
		{
			m_sections.clear();
			throw nuExp;
		}
    	finally
    	{
	    	if (rdr != null)
	    	{
				// Closing the BufferedReader also closes the FileReader. The second close is
				// harmless because closeReader swallows IOException.
				closeReader(rdr);
				rdr = null;
	    	}
	    	if (readr != null)
	    	{
				closeReader(readr);
				readr = null;
	    	}

	    	theSec = null;
      	}
	}

	private void closeReader(Reader rdr)
	{
    	if (rdr == null)
      		return;

    	try
	    {
      		rdr.close();
    	}
    	catch(IOException ie) {}
  	}

	/**
	* Returns whether the fileName passes in is Valid
	* @param fileName String
	* @return boolean - Returns whether the fileName passes in is Valid
	*/
	private boolean checkFile(String fileName)
	{
    	boolean returnBool = false;

    	File checkF = null;

    	try
		{
      		checkF = new File(fileName);
      		if ((checkF != null) && (checkF.exists()) && (checkF.isFile()))
			{
				returnBool = true;
			}
    	}
    	catch(Exception e)
    	{
    		returnBool = false;
    	}
    	finally
    	{
      		checkF = null;
    	}

    	return returnBool;
	}



	/**
      * Description : Get RQL File From RQS File
	*  @param        - String - RQS File Name with Path
	* @return       - String - RQL FileName
	**/
	public static String getRQLFromRQS(String rqsFile)
	{
		StringBuffer  rqlBuffer = new StringBuffer();
		// Swaps the last character for "l", e.g. "a.rqs" becomes "a.rql". An empty string throws
		// StringIndexOutOfBoundsException.
		rqlBuffer.append((rqsFile.substring(0,rqsFile.length()-1)));
      		rqlBuffer.append("l");

		return rqlBuffer.toString();
	}


	/**************************************************************************************  INNER CLASS START *********************************************************/




     private class INIProperty
     {
	     private String m_name;
	     private  String m_value;

    	 public INIProperty(String theName, String theValue)
	     {
       		m_name = theName;
       		m_value = theValue;
     	 }

         public String getPropName()
	         {return m_name; }

         public String getPropValue()
	         {return m_value; }

         public void setPropName(String newName)
	         {m_name = newName; }

         public void setPropValue(String newValue)
	         {m_value = newValue;}

         public String toString()
	         {return ""+m_name+" = "+m_value; }
 	}//.. class IniProperty



  	/**
  	 * Properties keep insertion order. setProperty on an existing key replaces its value but keeps
  	 * its place.
  	 */
  	private class INISection
  	{
    	private String m_name;
    	private LinkedHashMap m_props;

		public INISection(String someName)
	  	{
			m_name = someName;
			m_props = new LinkedHashMap();
		}

		public String getSecName()
		{
			return m_name;
		}

		public void setSectionName(String newName)
		{
			m_name = newName;
		}

		public void removeProperty(String PropName)
		{
    		if (m_props.containsKey(PropName))
				m_props.remove(PropName);
		}

		/**
		* Sets A Property in the Section
		* @param keyn    - String
		* @param KeyVal  String
		* @return; void
		* @rev   No Checking of parameters
		*/
		public void setProperty(String keyn, String keyVal)
		{
    		m_props.put(keyn, new INIProperty(keyn,keyVal));
  		}

		/**
		* Returns A Map of all properties in this section
		* @return Returns Map of all properties in this section
		*/
		public Map getProperties()
		{
    		return Collections.unmodifiableMap(m_props);
		}

		/**
		* Returns All Property Names As an String Array
		* @return Returns  array of strings
		*/
		public String[] getPropNames()
		{
    		// Returns null, not an empty array, when the section has no properties.
    		String[] returnArr = null;
    		try
			{
      			if (m_props.size() > 0 ) // .. Empty Map?
			  	{
        			returnArr = new String[m_props.size()];
        			Iterator iter = null;

        			iter = m_props.keySet().iterator();

        			int index = 0;

        			while(iter.hasNext())
					{
						returnArr[index] = (String)iter.next();
						index++;
        			}
        			iter = null;
      			}

    		}
			catch(NoSuchElementException nosucha)
			{
      			returnArr = null;
    		}
    		return returnArr;
  		}


		/**
		* Returns the <code>INIProperty</code> for a given key
		* @param propkey - String
		* @return Returns  <code>INIProperty</code> Object if found. Null if the Key Doesn't exist
		* @rev    No Checking of parameters
		*/
		public INIProperty getProperty(String propkey)
		{
    		INIProperty iniProp = null;
    		if (m_props.containsKey(propkey))
				iniProp = (INIProperty)m_props.get(propkey);
    		return iniProp;
  		}

  	 	/**
    	* Returns a String Representation of a section
    	* @return   - String - Returns the entire section
    	**/
	  	public String toString()
	  	{
    		Iterator  iter = null;
    		String toreturn = "";
    		Set propSet = null;
		    StringBuffer  strBuffer = new  StringBuffer();

    		// Writes "[name]" and then "key = value" lines, each ending in CRLF. Loading trims the
    		// spaces around "=".
    		strBuffer.append("["+m_name+"]\r\n");

    		propSet = m_props.keySet();
    		if (propSet != null)
			{
      			iter = propSet.iterator();
      			if (iter != null)
				{
					while (iter.hasNext())
					{
						strBuffer.append(((INIProperty)m_props.get(iter.next())).toString());
						strBuffer.append("\r\n");
      				}
			  	}
		    }
		    toreturn = strBuffer.toString();
		    iter = null;
		    strBuffer = null;
		    return toreturn;
  		}//.. toString
	}//..INISection







	/*********************************************************************************
	**
	**  INNER CLASS CLOSE
	**
	*/


	private String m_file;
	private LinkedHashMap m_sections;
}
