package com.bravoria.reqweb.webclasses;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Each openFile call replaces the stored reader. The caller owns the returned reader and passes it
 * to closeFile.
 */
public class BeanFile extends BeanTrace
{
	//File to read configuration information from
	private File m_oConfigFile;
	private BufferedReader m_oFileReader;
	private boolean m_bIsOpen = false;

	/*
	 * Constructor
	 */
	public BeanFile() {
	}

	/**
	 * This method opens a file on the server and
	 * returns a BufferedReader stream.
	 *
	 * @param a_sFileName, a String, Fully qualified path to a file.
	 * @throws FileNotFoundException, IOException
	 */
	public BufferedReader openFile(String a_sFileName)
	throws FileNotFoundException, IOException
	{
		m_oConfigFile = new File(a_sFileName);

		// A missing file throws FileNotFoundException; an existing but unreadable file throws
		// IOException.
		if (m_oConfigFile.exists())
		{
			if (m_oConfigFile.canRead())
			{
				// FileReader decodes the file with the platform default charset.
				m_oFileReader = new BufferedReader(new FileReader(m_oConfigFile));
				m_bIsOpen = true;
			}
			else throw new IOException("The file " + a_sFileName + " is read only.");
		}
		else throw new FileNotFoundException("The file " + a_sFileName + " does not exist");

		return m_oFileReader;
	}

	/*
	 * Closes the given reader; throws IllegalStateException if it is null.
	 */
	public void closeFile(BufferedReader a_oFileReader)  throws IllegalStateException, IOException
	{
		// A null reader throws IllegalStateException. BeanConfig's callers catch it when the open
		// had failed.
		if (a_oFileReader != null)
			a_oFileReader.close();
		else
			throw new IllegalStateException("The file is not open, or does not exist.");
	}


}
