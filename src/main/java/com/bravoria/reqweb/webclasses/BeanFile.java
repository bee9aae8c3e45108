package com.bravoria.reqweb.webclasses;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class BeanFile extends BeanTrace
{
	//File to read configuration information from
	private File a_oConfigFile;
	private BufferedReader a_oFileReader;
	private boolean a_bIsOpen = false;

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
		a_oConfigFile = new File(a_sFileName);

		if (a_oConfigFile.exists())
		{
			if (a_oConfigFile.canRead())
			{
				a_oFileReader = new BufferedReader(new FileReader(a_oConfigFile));
				a_bIsOpen = true;
			}
			else throw new IOException("The file " + a_sFileName + " is read only.");
		}
		else throw new FileNotFoundException("The file " + a_sFileName + " does not exist");

		return a_oFileReader;
	}

	/*
	 * Closes the given reader; throws IllegalStateException if it is null.
	 */
	public void closeFile(BufferedReader a_oFileReader)  throws IllegalStateException, IOException
	{
		if (a_oFileReader != null)
			a_oFileReader.close();
		else
			throw new IllegalStateException("The file is not open, or does not exist.");
	}


}
