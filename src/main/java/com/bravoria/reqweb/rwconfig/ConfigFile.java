/*
 * Creates, opens and closes the plain-text config file that the RWConfig classes read and rewrite.
 * openFileReader and openFileWriter call createFile first when the path does not exist. createFile
 * writes a default template built from the EnumSectionParms arrays, and the open methods then put
 * a buffered reader or writer on the file. A single m_bIsOpen flag covers both the reader and the
 * writer, so each open must be paired with closeFile in the matching mode before the next open.
 * Failures in createFile, writeFile and closeFile print a localized message and end the process
 * with System.exit(0), while open failures are rethrown to the caller.
 */
package com.bravoria.reqweb.rwconfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ConfigFile extends RWConfigResource {
	private File m_oConfigFile;
	private BufferedReader m_oConfigFileReader;
	private BufferedWriter m_oConfigFileWriter;
	/**
	 * This one flag is shared by the reader and the writer; while it is true, further open calls
	 * return the stored stream instead of opening a new one.
	 */
	private boolean m_bIsOpen = false;  //always assume its not

	public BufferedReader openFileReader(String pszFileName) throws java.io.IOException {
		// The file field is replaced even when a stream is already open, so closeFile and
		// createFile then act on this new path.
		m_oConfigFile = new File(pszFileName);

		if(!m_oConfigFile.exists()){
			System.out.println(resStr(eConfigFile_1400));
			System.out.println(resStr(eConfigFile_1401));
			System.out.println(resStr(eConfigFile_1402)+m_oConfigFile.getAbsolutePath());
			System.out.println(resStr(eConfigFile_1403));
			// createFile ends with m_bIsOpen false, which lets the open below go ahead on the
			// freshly written template.
			createFile();
		}
		try{
			// If a stream is already open, no reader is made and whatever the reader field
			// currently holds is returned.
			if (!m_bIsOpen){
				m_oConfigFileReader = new BufferedReader(new FileReader(m_oConfigFile));
				m_bIsOpen = true;
			}
		}catch(IOException e){
			System.out.println(resStr(eConfigFile_1404)+e.toString());
			m_oConfigFileReader = null;
			throw e;
		}
		return m_oConfigFileReader;
	}

	public BufferedWriter openFileWriter(String pszFileName) throws java.io.IOException {
		m_oConfigFile = new File(pszFileName);
		if(!m_oConfigFile.exists()){
			System.out.println(resStr(eConfigFile_1405));
			System.out.println(resStr(eConfigFile_1406));
			System.out.println(resStr(eConfigFile_1407)+m_oConfigFile.getAbsolutePath());
			System.out.println(resStr(eConfigFile_1408));
			createFile();
		}
		try{
			if (!m_bIsOpen){
				// FileWriter truncates the file, so the caller must write back every line it wants
				// to keep.
				m_oConfigFileWriter = new BufferedWriter(new FileWriter(m_oConfigFile));
				m_bIsOpen = true;
			}
		}catch(IOException e){
			System.out.println(resStr(eConfigFile_1409)+e.toString());
			m_oConfigFileWriter = null;
			throw e;
		}

		return m_oConfigFileWriter;
	}

	public void createFile(){
		RandomAccessFile raTemp=null;

		//create file in case not already created
		try{
			// Opening in rw mode creates an empty file; it is closed at once and reopened below as
			// a character writer.
			raTemp = new RandomAccessFile(m_oConfigFile,"rw");
			m_bIsOpen = true;
		}catch (IOException e){
			System.out.println(resStr(eConfigFile_1410)+e.toString());
			System.exit(0);
		}
		try{
			raTemp.close();
			raTemp = null;
			m_bIsOpen = false;
		}catch(IOException e){
			System.out.println(resStr(eConfigFile_1411)+e.toString());
			System.exit(0);
		}

		try{
			m_oConfigFileWriter = new BufferedWriter(new FileWriter(m_oConfigFile));
			m_bIsOpen = true;
		}catch(IOException e){
			System.out.println(resStr(eConfigFile_1412)+e.toString());
			System.exit(0);
		}

		// Each writeFile call adds one line; lines with a leading apostrophe hold explanatory text
		// and bracketed lines name the sections.
		writeFile("'");
		writeFile("'Config For Requisite Pro Web.");
		writeFile("'");
		writeFile("[Top Menu]");
		writeFile("'What do you want displayed on the top menu of ReqWeb. To not display set=false, anything else will display option.");
		writeFile(" ");
		for (int loop=0; loop < enumTopMenuParms.length; loop++) {
			// Writes one key=value line per row in array order, for example project=true.
			writeFile(enumTopMenuParms[loop][0]+"="+enumTopMenuParms[loop][1]);
		}
		writeFile(" ");
		writeFile("[Login]");
		writeFile("' If you have an error logging in to reqpro, what error page should be displayed.");
		writeFile("' Default is the ReqWeb error page, which has a link back to the ReqWeb Login page");
		writeFile(" ");
		for (int loop=0; loop < enumLogInParms.length; loop++) {
			writeFile(enumLogInParms[loop][0]+"="+enumLogInParms[loop][1]);
		}
		writeFile(" ");
		writeFile("[RPX Server]");
		writeFile("' Were do you want the temporary MS word files located on the RPX server.");
		writeFile("' This path is relative to the RPX server machine.  ie c:\\inetpub\\ReqWebDoc\\GenDoc\\");
		// Only row 0 of these single-row arrays is written.
		writeFile(enumRPXDocPath[0][0]+"="+enumRPXDocPath[0][1]);
		writeFile(" ");
		writeFile("' What is the http directory for the temporary MS word files.");
		writeFile("' ie HTTP://RPXServer/ReqWebDoc/GenDoc/");
		writeFile(enumRPXHTTP[0][0]+"="+enumRPXHTTP[0][1]);
		writeFile(" ");
		writeFile("' Location of the catalog.txt file relative to the RPX server machine ");
		writeFile("' ie C:\\Program Files\\Rational\\RequisitePro\\bin\\catalog.txt");
		writeFile(enumRPXCatalog[0][0]+"="+enumRPXCatalog[0][1]);
		writeFile(" ");
		writeFile("' RPX Remote host settings to invoke RqProxy executable");
		writeFile(" ");
		for (int loop=0; loop < enumRPXParms.length; loop++) {
			writeFile(enumRPXParms[loop][0]+"="+enumRPXParms[loop][1]);
		}
		writeFile(" ");
		writeFile("[Locale Parms]");
		writeFile("'What is the language in which you want the messages");
		writeFile(enumLocale[0][0]+"="+enumLocale[0][1]);
		writeFile(" ");
		writeFile("'What is the country you want to use the RequisteWeb");
		writeFile(enumLocale[1][0]+"="+enumLocale[1][1]);


		try{
			// Closing flushes the buffered template to disk and clears the flag so that the
			// caller's open can proceed.
			m_oConfigFileWriter.close();
			m_bIsOpen = false;
		}catch(IOException e){
			System.out.println(resStr(eConfigFile_1413));
			System.exit(0);
		}
	}

	public void writeFile(String szMessage) {
		try{
			// Requires an open writer, which is set by createFile or openFileWriter.
			m_oConfigFileWriter.write(szMessage);
			m_oConfigFileWriter.newLine();
		}catch(IOException e){
			System.out.println(resStr(eConfigFile_1414)+e.toString());
			System.exit(0);
		}
	}

	public void closeFile(String szReadOrWrite) {
		try{
			// The flag and the file must both be set; otherwise the IllegalStateException below is
			// caught here and ends the process.
			if(m_bIsOpen && m_oConfigFile != null){
				// Any mode other than exactly "read" closes the writer.
				if(szReadOrWrite.equals("read")){
					m_oConfigFileReader.close();
					m_oConfigFileReader =null;
				}else{
					m_oConfigFileWriter.close();
					m_oConfigFileWriter = null;
				}
				m_bIsOpen = false;
				m_oConfigFile = null;
			}else{
				throw new IllegalStateException("The file is not open, or does not exist.");
			}
		}catch(java.lang.IllegalStateException e){
			System.out.println(resStr(eConfigFile_1415)+e.toString());
			System.exit(0);
		}catch(IOException e){
			System.out.println(resStr(eConfigFile_1416)+e.toString());
			System.exit(0);
		}
	}

}
