package com.bravoria.reqweb.webclasses;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * Parses a multipart/form-data request by hand, one line at a time. Fields before the file part
 * are read by getToTheFileContent(), the file bytes are written out, and fields after the file are
 * read by getTheFormFieldsAfterFileContent(). Only one file part is handled.
 */
public class BeanUpload extends BeanTrace  {
	private HttpServletRequest m_oRequest;
	private String m_sBoundary;
	private ServletInputStream m_oServletInputStream;
	
	private Hashtable m_oFormFields = null;
	
	/**
	 * method : getFieldValue
	 * description  : returns the form field 
	 * @param aKey
	 * @return
	 */
	public String getFieldValue(String aKey){
		// Returns null when no fields have been read (for example with bNoHTML true) or when the
		// key is null.
		String aReturn = null;
		if(m_oFormFields != null && aKey != null)
			aReturn = (String) m_oFormFields.get(aKey);
		return aReturn;
	}	
	
	/**
	 * method: upload();
	 * @param aRequest
	 * @param aPathToFile
	 * @throws Exception
	 */
	
	public void upload(HttpServletRequest aRequest,String aPathToFile) throws Exception{
		upload(aRequest, aPathToFile, false);
	}
	
	/**
	 * With bNoHTML true the part headers are not read here, so the stream must already sit at the
	 * file content, for example after getToTheFileContent(HttpServletRequest).
	 */
	public void upload(HttpServletRequest aRequest,String aPathToFile, boolean bNoHTML) throws Exception{
		upload(aRequest, aPathToFile, bNoHTML, null);
	}
	
	/**
	 *                   
	 * @param aRequest
	 * @param aPathToFile
	 * @throws Exception
	 */
	public void upload(HttpServletRequest aRequest, String aPathToFile, boolean bNoHTML, OutputStream fileContentOutputStream) throws Exception{
		
		BufferedOutputStream aBufferedOutputStream = null;
		OutputStream aOutputStream = fileContentOutputStream;
		
		trace("In upload method");
		
	    try{
	      
			// Must be set before getBoundary(), which reads the content type from m_oRequest.
			m_oRequest = aRequest;
		       
		    /**
		     * Temp buffers 
		     * for reading the incoming stream
		     */
		    byte[] aCurrentLine = new byte[1024];
		    byte[] aPreviousLine = new byte[1024];
			int iPreviousCount = 0;
		    int iCount = 0;
		    
		    trace("Try to get the boundary");
		    outputTraces();
		    /**
		     * Get the boundary
		     */
		    m_sBoundary = getBoundary();
		    /**
		     * Initialize ServletInputStream
		     */
		    m_oServletInputStream = m_oRequest.getInputStream();
		    trace("Try to read the HTML field values and set the cursor at file content");
		    outputTraces();
			if(!bNoHTML)
			{
			    /**
			     * Get the HTML field and its value
			     */
			    m_oFormFields = new Hashtable();
			    // Throws FileNotFoundException when no part carries a filename= header, so nothing
			    // is written.
			    getToTheFileContent();
			}
		    
		    // need to ensure that if it's the doc import that it's only for doc
		    // and docx - don't want to be dropping jpegs and stuff into the DocImport
		    // directory
		    if(aPathToFile.endsWith("Key_DocImport_Ctl.jsp.doc")){
		      String aFileName = getFieldValue("filename");
		      String[] aExtensionCheck = {"doc", "docx"};
		      if(!
		            (aFileName.toUpperCase().endsWith("." + aExtensionCheck[0].toUpperCase()) || aFileName.toUpperCase().endsWith("." + aExtensionCheck[1].toUpperCase())))
		        throw new java.io.FileNotFoundException("Extension of file is not supported");
		      
		      // trim string to make sure we don't try and save down a temp file with 'doc' extension
		      aPathToFile =aPathToFile.substring(0, aPathToFile.length() - "Key_DocImport_Ctl.jsp.doc".length());
		    }
		    
		    /**
		     * if the path to the file ends with file.separator
		     * only add the truncated file name to the path
		     */
		     if(aPathToFile.endsWith(File.separator)){
		     		String aUploadFileName = getFieldValue("filename");
		     		trace("appending the file name " + aUploadFileName + " to the path specified");
		     		if(aUploadFileName != null){
		     			// The resolved file must sit directly in the base directory. A name such
		     			// as ".." resolves to another directory and is rejected.
		     			File aBaseDir = new File(aPathToFile).getCanonicalFile();
		     			File aTargetFile = new File(aBaseDir, aUploadFileName).getCanonicalFile();
		     			if(!aBaseDir.equals(aTargetFile.getParentFile()))
		     				throw new FileNotFoundException("Not a valid file");
		     		}
					aPathToFile += aUploadFileName;
				}
				
			 /**
			  * Read the first line
			  */	
			iCount = m_oServletInputStream.readLine(aCurrentLine, 0, 1024);
			/**
			 * if the number of bytes read is <= 2 
			 * user has just clicked on the upload button
			 * there is no file specified. Throw a FileNotFoundException
			 */
			
			if(iCount <= 2)
				throw new FileNotFoundException("Not a valid file");
				
			/**
			 * if output stream not set, get a file output stream for the specified path
			 */
			if(aOutputStream == null)
				aOutputStream = new java.io.FileOutputStream(aPathToFile);

			/**
			 * get a byte buffered output stream
			 */
			aBufferedOutputStream = new BufferedOutputStream
											(aOutputStream,1024);
			
			trace("Trying to write the file content to the upload file");
			outputTraces();
			/**
			 * Read through the input stream till the boundary or eof.
			 * Each line is written one step late so that the cr-lf
			 * before the boundary can be stripped from the last line.
			 */	
			 
				while(iCount != -1) {
					
				 	trace("Actual number read " + iCount);
						
					/**
					 * Once end of file reached, check for boundary
					 */
					if (aCurrentLine[0] == '-' && aCurrentLine[1] == '-' && ((new String(aCurrentLine,"8859_1")).startsWith(m_sBoundary))) {
						/**
						 * write content to file
						 */
								
						trace("End of file content");
						
						iCount = -1;
						String aVal =  new String(aPreviousLine,"8859_1");
						/**
						 * determine if ends with the cr-lf character pair
						 * and leave it out, it belongs to the boundary
						 */
						if(aVal.lastIndexOf("\r\n") >= 0)
							aBufferedOutputStream.write(aPreviousLine,0,iPreviousCount - 2);	
								else
							aBufferedOutputStream.write(aPreviousLine,0,iPreviousCount);
						break;
					}
					else {	
						if (iPreviousCount > 0)
							aBufferedOutputStream.write(aPreviousLine,0,iPreviousCount);
					}
			
					/**
					 * Get next line
					 */
					aPreviousLine = aCurrentLine;
					iPreviousCount = iCount;
					// A fresh buffer is needed because aPreviousLine still refers to the old one.
					// Reusing it would overwrite the held line before it is written.
					aCurrentLine = new byte[1024];
					iCount = m_oServletInputStream.readLine(aCurrentLine,0,1024);
					trace(" No. Read" + iCount );
			} // end of while
				
			trace("Done uploading the file");
			trace("Reading any form fields after the file content");
			outputTraces();
			/**
			 * read the form fields after the file content
			 */	
			getTheFormFieldsAfterFileContent(aCurrentLine);
			
			trace("Done calling the method getToTheFileContent(), we should have all the form fields saved in hashtable");
			outputTraces();	
			aBufferedOutputStream.flush();
			
		}	
		catch(FileNotFoundException fne){
			/**
			 * File not found means, the exception has
			 * occured because the user has not specified
			 * an appropriate file. Throw it back.
			 */
			trace("File not found exception, that means user has not enrered the valid file" + fne);
			outputTraces();
			// Rethrown unchanged so callers can tell a missing or invalid file apart from other
			// failures.
			throw fne;
		}
		catch(Exception e){
			trace("exception occured in upload" + e);
			outputTraces();
			throw e;	
		}
		finally{
			
			/**
			 * close the output streams
			 */
			 
			 trace("Trying to close output stream");
			 
			try{
				
				trace("Trying to close buffered output stream");
				outputTraces();
				if(aBufferedOutputStream != null)
					aBufferedOutputStream.close();
					
				trace("Trying to close File output stream");
				outputTraces();
					
				if(aOutputStream != null)
					aOutputStream.close();
					
				trace("Trying to close File Writer");
				outputTraces();
				
			}catch(Exception e){
				trace("Exception occured while closing the output streams " + e);
				outputTraces();
			}
			
			aOutputStream = null;
			aBufferedOutputStream = null;
			trace("Closed output Streams");
			outputTraces();
			
			// The request body is closed in every case, so it cannot be read again after upload().
			if(m_oServletInputStream != null){
				m_oServletInputStream.close();
			}
			/**
			 * Finished doing a file upload
			 */
		}										
	}
	
	/**
	 * method: getBoundary()
	 * @return the multipart boundary prefixed with "--"
	 */
		
	public String getBoundary(){
	   String aContentType = null;
	   String aBoundary =  null;
	    
	   aContentType = m_oRequest.getContentType(); 
	   /**
	   	* for debugging
	   	*/
	   trace("Content Type is " + aContentType);
	   outputTraces();
	    		
	   // 9 is the length of "boundary=". Everything after it up to the end of the header is taken.
	   // For "multipart/form-data; boundary=xyz" the result is "--xyz", since delimiter lines in
	   // the body start with "--".
	   aBoundary = aContentType.substring((aContentType.indexOf("boundary=") + 9));
	   return "--" + aBoundary;
	}
	
/**
 * 
 * method : getToTheFileContent
 * description : sets the cursor at the file content
 * @param aRequest
 */
public void getToTheFileContent(HttpServletRequest aRequest) throws Exception{
	
	// Sets up the request, stream, boundary and a new field table, then positions the stream at
	// the file content.
	m_oRequest = aRequest;
	
	m_oServletInputStream = m_oRequest.getInputStream();
	
	m_sBoundary = getBoundary();
	
	m_oFormFields = new Hashtable();
	
	getToTheFileContent();		   
}	

/**
 * method : getToTheFileContent
 * description : reads the form fields before the file and
 * sets the cursor at the file content
 */
public void getToTheFileContent() throws Exception {
  // Reads up to and including the blank line after the file part's headers and stores the fields
  // found before it. Throws FileNotFoundException if no filename= header is found.
  String aLine =  null;
  int iCount = 0;
  byte[] aCurrentLine = new byte[512];
  boolean bFoundFileName = false;
  String aEnd = "form-data";
  
   trace("In get to the file content method");
   outputTraces();
   try {
		  
	  	  /**
		   * Read the current line
		   */
		  
		  iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
		  
		  /**
		   * Loop while not end of stream and file name not found,
		   * and go on past the file name while the lines read are longer than 10 bytes
		   * (the empty line before the file content ends it)
		   */
		  while(((bFoundFileName == false) && (iCount != -1)) ||  (iCount > 10)){
			  /**
		       * if it  is a form field
		       */
		      if(isThisLineBoundary(aCurrentLine)){
				  /**
				   * Read to get to form field name
				   */
				  aCurrentLine = new byte[512];
				  iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
				  String aName = new String(aCurrentLine,"8859_1");
				  // "form-data" never starts the line, since it follows "Content-Disposition: ",
				  // so > 0 is enough.
				  if(aName.indexOf(aEnd) > 0 && aName.indexOf("filename=") < 0){
					  trace(" Form Data line" + aName);
					  String sFormFieldName = "";
					  StringBuffer aFormFieldValue = new StringBuffer(512);
					  sFormFieldName = getFieldName(aName);
					  /**
					   * The Web server may break up the value so lets loop
					   */
					  aCurrentLine = new byte[512];
					  iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
					  while(iCount != -1 && isThisLineBoundary(aCurrentLine) == false){
					  	/**
						 * Make sure the data is not empty
						 */
						if(aCurrentLine.length > 0){
							  String aTempString = null;
							  aTempString = new String(aCurrentLine,"UTF8");
							  // trim drops the CR-LF and the zero bytes that fill the rest of the
							  // 512-byte buffer. Lines are joined without line breaks, and the
							  // blank line after the header adds nothing.
							  aFormFieldValue.append(aTempString.trim());
						  }
						aCurrentLine = new byte[512];
						iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
					 }
					/**
					 * Set form fields for further referencing
					 */
					trace(" Field name is " + sFormFieldName);
					trace(" And its value is " + aFormFieldValue);
					m_oFormFields.put(sFormFieldName.trim(), aFormFieldValue.toString());
					  
					outputTraces();
					/**
					 * the value loop stopped on the next boundary, which starts the next part
					 */
					continue;
				}
			}
				
		if (iCount >= 2) {
			String aFileName = new String(aCurrentLine,"8859_1");
			int iIndex = aFileName.indexOf("filename=");
			if(iIndex > 0){
				// 10 is the length of filename=". For filename="C:\docs\a.doc" the name is
				// C:\docs\a.doc, which becomes a.doc after truncation.
				trace("Upload File Name is "+aFileName.substring(iIndex + 10,aFileName.indexOf("\"",iIndex + 10)));
				 if(aFileName != null)
				{
					aFileName = aFileName.substring(iIndex + 10,aFileName.indexOf("\"",iIndex + 10));
					
					// truncate the file name if it has full path
					// so that only the file name can be appended
					// to the upload path
					int iLastIndexFileSeparator = Math.max(aFileName.lastIndexOf('/'), aFileName.lastIndexOf('\\'));
					if(iLastIndexFileSeparator >= 0){
						trace("file name has a full path truncate it");
						aFileName = aFileName.substring(iLastIndexFileSeparator + 1, aFileName.length());
						trace("file name after truncation is" + aFileName);
					}
					
					// ISO-8859-1 maps each byte to one char, so this turns the header bytes back
					// into bytes and decodes them as UTF-8.
					aFileName = new String(aFileName.getBytes("ISO-8859-1"), "UTF-8");
					
					m_oFormFields.put("filename",aFileName); 
				}
				
				bFoundFileName = true;
				outputTraces();
			}
		}
		aCurrentLine = new byte[512];
		iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
	  }
	}catch(Exception e){
		trace("Exception occured while getting to the file content" + e);
		outputTraces();
	
		throw e;
	}

	if(bFoundFileName == false)
	{
		trace("File not found");
		outputTraces();
	
		throw new FileNotFoundException("File Name Not Found");
	}
 }
/**
 * @private
 *
 * This method gets the form fields after the file content
 * at the end of the file.
 *
 * This method is called by the method upload(). Assumes
 * the cursor has been positioned at the end of the file and
 * starts with the line already read by the caller.
 *
 */
private void getTheFormFieldsAfterFileContent(byte[] aReadyInitializedLine) throws Exception {
	  
	  String aLine =  null;
	  int iCount = 0;
	  byte[] aCurrentLine = new byte[512];
	  boolean bFoundFileName = false;
	  String aEnd = "form-data";
	  
	   trace("In getTheFormFieldsAfterFileContent() method");
	   outputTraces();
	   try {
		  /**
		   * Loop till end of stream
		   */
		  aCurrentLine = aReadyInitializedLine;
		  // Runs until end of stream. Lines that are not boundaries are skipped.
		  while((iCount != -1) || (iCount > 10)){
			  
			  /**
		       * if it  is a form field
			   */
			  if(isThisLineBoundary(aCurrentLine)){
				  /**		  
				   * Read to get to form field name
				   */
			  	  aCurrentLine = new byte[512];
				  iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
				  String aName = new String(aCurrentLine,"8859_1");
				  // Unlike before the file, a part with filename= is also stored here as a field.
				  if(aName.indexOf(aEnd) > 0){
					  trace(" Form Data line" + aName);
					  String sFormFieldName = "";
					  StringBuffer aFormFieldValue = new StringBuffer(512);
					  sFormFieldName = getFieldName(aName);
					  /**
						* The Web server may break up the value so lets loop
					  */
					  aCurrentLine = new byte[512];
					  iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
					  while(iCount != -1 && isThisLineBoundary(aCurrentLine) == false){
					  		/**
							 * Make sure the data is not empty
							 */
							if(aCurrentLine.length > 0){
								  String aTempString = null;
								  aTempString = new String(aCurrentLine,"UTF8");
								  aFormFieldValue.append(aTempString.trim());
							  }
							aCurrentLine = new byte[512];
							iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
						 }
						
						/**
						 * Set form fields for further referencing
						 */
						trace(" Field name is " + sFormFieldName);
						trace(" And its value is " + aFormFieldValue);
						m_oFormFields.put(sFormFieldName.trim(), aFormFieldValue.toString());
						outputTraces();
					}
				}
				else{
					aCurrentLine = new byte[512];
					iCount = m_oServletInputStream.readLine(aCurrentLine,0,512);
					continue;
				}
			}//end of while
		} catch(Exception e){
			trace("Exception occured while getting to the file content" + e);
			outputTraces();
			throw e;
		}
}
  
 /**
 * @name: isThisLineBoundary()
 * @param: aByteLine: line at whose start point you wanna see if it is a boundary or not
 */
  
 public boolean isThisLineBoundary(byte[] aByteLine){
	 	  
	 String aLine = null;
	 boolean bIsBoundary = false;
	 // The first two bytes are checked before decoding the whole buffer. startsWith also matches
	 // the closing delimiter, which ends in "--". m_sBoundary must already be set.
	 if(aByteLine[0] == '-' && aByteLine[1] == '-') {
		 try{
			aLine = new String(aByteLine,"8859_1");
		 }catch(Exception e){
			trace("Un supported encoding exception " + e);
			outputTraces();
		 }
		 /** Check if it is begins with boundary **/
		 if(aLine.startsWith(m_sBoundary)){
			 bIsBoundary = true;
		 }
	 }		  
	 return bIsBoundary;
  }
  
  /**
   * @name: getFieldName()
   * @param: the form-data line holding the field name
   *
   */
 public String getFieldName(String aName){
	 	  
	 String sToken = "";
	 String sTempToken = "";
	  
	 trace("Trying to get the field value");
	 outputTraces();
	  
	 /**
	  * Use String Tokenizer to get
	  * Form field name (Take last token of string tokenizer)
	  */
	 StringTokenizer aTokenizer = new StringTokenizer(aName,"=");
	 while(aTokenizer.hasMoreTokens()){
		 sToken = aTokenizer.nextToken();
	 }
	  
	 sTempToken = sToken.trim();
	 /**
	   * Now we can eliminate the extra "
	   */
	 sToken = sTempToken.substring(1,sTempToken.length() - 1);
	 sToken = sToken.trim();
	 return sToken;
} 
}
