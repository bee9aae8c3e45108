/*
 * Applies one command-line switch to the config file, and can also print the switch list or the
 * whole file. Callers run validateSwitch, then setSwitchAndParam, then setParamInConfigFile.
 * setParamInConfigFile reads every line through ConfigFile, replaces the line whose key matches,
 * and rewrites the file. A Password line goes through processPassWord, which checks the typed
 * password against the stored encoded form and then reads and confirms a new password from
 * standard input.
 */
package com.bravoria.reqweb.rwconfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class Section extends RWConfigResource implements EnumSectionParms {
	private String m_sSwitch;
	private String m_sSwitchValue;
	/**
	 * This is the row of the last matched switch; validateSwitch sets it and setParamInConfigFile
	 * reads it, and it stays 0 until some switch matches.
	 */
	private int m_iSwitchPosInEnum;
	private ConfigFile m_oConfigFile;
	private BufferedReader m_oBufferedReader;
	private BufferedWriter m_oBufferedWriter;
	private String m_sConfigPath = "config.txt";
	/**
	 * Row n maps the decimal digit n to the letter in column 1; encrypt uses the table forward and
	 * decrypt searches it backward.
	 */
	private final static String[][] m_asAlgorithm={{"0","x"},{"1","y"},{"2","z"},{"3","X"},
											{"4","Y"},{"5","Z"},{"6","m"},{"7","n"},
												{"8","o"},{"9","P"} };

	public Section () {
		super();//when no config.txt path is specified, assume it is in the default location
		m_oConfigFile = new ConfigFile();
		m_oBufferedReader = null;
		m_oBufferedWriter = null;
	}

	/**
	 * This constructor will take a path to the config.txt file
	 */
	public Section (String szConfigPath) {
		super(szConfigPath);
		m_sConfigPath = szConfigPath;
		m_oConfigFile = new ConfigFile();
	}

	public boolean validateSwitch(String szPossibleSwitch){
		boolean bValidSwitch=false;
		// The loop stops at the first case-insensitive match, so "/H" and "/h" both select row 0.
		for(int loop=0; loop < enumSwitchToParam.length && !bValidSwitch; loop++){
			if (szPossibleSwitch.equalsIgnoreCase(enumSwitchToParam[loop][0])){
				bValidSwitch=true;
				m_iSwitchPosInEnum=loop;
			}else{
				bValidSwitch=false;
			}
		}
		return bValidSwitch;
	}

	public void setSwitchAndParam(String szSwitch, String szSwitchValue){
		m_sSwitch = new String(szSwitch);
		m_sSwitchValue = new String(szSwitchValue);
	}

	public void setParamInConfigFile(){
		String szLine="";
		String szToken="";
		// Holds up to 500 lines; nCount ends as the index of the last line stored, which is why
		// the write loop bound is inclusive.
		String[] szNewConfigFile = new String[500];
		int nCount=0;
		StringTokenizer stTokens;
		// Column 1 of the switch table gives the config key; for example "/uid" gives "User ID".
		String szParam = enumSwitchToParam[m_iSwitchPosInEnum][1];

		//open file for read
		try{
			m_oBufferedReader = m_oConfigFile.openFileReader(m_sConfigPath);
		}catch(java.io.IOException e){
			System.out.println(resStr(eSection_1000)+e.toString());
			System.exit(1);
		}

		try{
			szLine=m_oBufferedReader.readLine();
		}catch(java.io.IOException e){
			System.out.println(resStr(eSection_1001)+e.toString());
		}

		while(szLine != null){
			if(szLine.length() > 1){
				// Only the text before the first '=' is compared, ignoring case. Lines of one
				// character or less are copied unchanged.
				stTokens = new StringTokenizer(szLine,"=");
				szToken = stTokens.nextToken();
				if(szToken.equalsIgnoreCase(szParam)){
					if(szToken.equalsIgnoreCase("Password")){
						String szTempPassWord=null;
						if(stTokens.hasMoreTokens()) {
							// An empty stored password leaves no second token, so null is passed
							// on and is treated as empty.
							szTempPassWord= stTokens.nextToken();
						}
						szTempPassWord = processPassWord(szTempPassWord);
						szNewConfigFile[nCount] = szParam+"="+szTempPassWord;
					}else{
						// Any other matched key is replaced by key=value with a trailing space,
						// written with the table's spelling of the key.
						szNewConfigFile[nCount] = szParam+"="+m_sSwitchValue+ " ";
					}
				}else{
					szNewConfigFile[nCount]=szLine;
				}
			}else{
				szNewConfigFile[nCount]=szLine;
			}

			try{
				szLine=m_oBufferedReader.readLine();
			}catch(java.io.IOException e){
				System.out.println(resStr(eSection_1002)+e.toString());
			}
			if(szLine != null){
				nCount++;
				if(szLine.length() > 1){
					stTokens = new StringTokenizer(szLine,"=");
					szToken = stTokens.nextToken();
				}
			}
		}

		// The reader must be closed before the writer opens, because ConfigFile uses one open flag
		// for both.
		m_oConfigFile.closeFile("read");

		//open file for write
		try{
			m_oBufferedWriter =m_oConfigFile.openFileWriter(m_sConfigPath);
		}catch(java.io.IOException e){
			System.out.println(resStr(eSection_1003)+e.toString());
			System.exit(1);
		}

		for(int loop=0; loop <= nCount; loop++){
			try{
				m_oBufferedWriter.write(szNewConfigFile[loop]);
				m_oBufferedWriter.newLine();
			}catch(java.io.IOException e){
				System.out.println(resStr(eSection_1004)+e.toString());
			}
		}
		m_oConfigFile.closeFile("write");
	}

	public String processPassWord(String szTempPassWord){
		BufferedReader stdin = null;
		String stdInput = "";
		boolean bSuccess= false;
	 	boolean bContinue = true;
		int nCountPassWord=0;
		String szPassWordConfirmation="";
		String encrypted = null;

	   	// get an object that wraps stdin to give us more capabilities
	   	try{
	   		stdin = new BufferedReader(new InputStreamReader(System.in));
		}catch(Exception e){
			System.out.println(resStr(eSection_1005)+e);
		}

		//strip surrounding whitespace from the stored password
		if(szTempPassWord != null){
			szTempPassWord = szTempPassWord.trim();
		}else{
			szTempPassWord="";
		}

		m_sSwitchValue=m_sSwitchValue.trim();
		// When a password is stored, the switch value must decrypt-match it before a new password
		// is accepted; when none is stored, this check is skipped.
		if (szTempPassWord.length() > 0) {
			bSuccess=verifyPassword(szTempPassWord,m_sSwitchValue);
		}else
		{
			bSuccess=true;
		}
			// Allows three more tries from standard input, and the attempt number shown starts at
			// 0.
			while(!bSuccess && nCountPassWord < 3){
				System.out.print(resStr(eSection_1006)
					 + nCountPassWord+")==>");
				System.out.print(resStr(eSection_1007));
				try{
					m_sSwitchValue = stdin.readLine();
					if(m_sSwitchValue == null)
						throw new IOException();
				}catch(IOException ioe){
					System.out.println(resStr(eSection_1008));
					System.exit(0);
				}
				nCountPassWord++;
				m_sSwitchValue = m_sSwitchValue.trim();
				bSuccess=verifyPassword(szTempPassWord,m_sSwitchValue);
			}
			if(!bSuccess){
				System.out.println(resStr(eSection_1009));
				System.exit(0);
			}

			if(bSuccess){
				// The first entry read here becomes the new password; the next read must equal it
				// exactly, and a null there also ends the process.
				System.out.print(resStr(eSection_1010));
				try{
					stdInput=stdin.readLine();
					if(stdInput == null)
						throw new IOException();
				}catch(IOException ioe){
					System.out.println(resStr(eSection_1011));
					System.exit(0);
				}

				while(bContinue == false) {
					System.out.print( resStr(eSection_1012));
					System.out.print( resStr(eSection_1013));
					System.out.print(resStr(eSection_1014));
					try{
						stdInput=stdin.readLine();
					}catch(IOException ioe){
						System.out.println(resStr(eSection_1015));
						System.exit(0);
					}
				}

				szPassWordConfirmation=stdInput;

				System.out.print(resStr(eSection_1016));

				try{
					stdInput=stdin.readLine();
				}catch(IOException ioe){
					System.out.println(resStr(eSection_1017));
					System.exit(0);
				}

				if (szPassWordConfirmation.equals(stdInput)){
					encrypted=encrypt(stdInput);
				}else{
					System.out.println(resStr(eSection_1018));
					System.exit(0);
				}
			}
		  	return encrypted;
    	}

	/**
	 * Turns each byte of the platform-default encoding into its signed decimal text, swaps each
	 * digit for its m_asAlgorithm letter, keeps any minus sign, and appends a space. For example,
	 * 'A' is byte 65, which gives "mZ ", and a byte of -61 gives "-my ".
	 */
	private String  encrypt(String szPassword) {
		byte [] eStr=szPassword.getBytes();
		String szEncryptedPassWord ="";
		Byte B=null;
		String szTemp="";    //internal use
		String szWorking ="";  //used to hold each word encrypted

		for (int loop=0; loop < eStr.length; loop++) {
			szWorking = "";
			B = new Byte(eStr[loop]);
			szTemp=B.toString();
			for(int loop2=0; loop2 < szTemp.length(); loop2++){
				char c = szTemp.charAt(loop2);
				if (c == '-'){
					szWorking = szWorking+c;
				}else{
					szWorking=szWorking+m_asAlgorithm[Character.getNumericValue(c)][1];
				}
			}
			szEncryptedPassWord=szEncryptedPassWord + szWorking+ " ";
    	}
	   	return szEncryptedPassWord;
    }

    /**
     * Reverses encrypt. It splits the text on spaces, maps each letter back to its digit, keeps
     * minus signs, and parses each token with Byte.decode, so "mZ" becomes 65. The bytes are then
     * decoded with the platform default encoding.
     */
    public String decrypt(String szPW) {

		String szDecryptPW = null;
		StringTokenizer eTokens = new StringTokenizer(szPW, " ");
		String szTemp ="";   //internal use
		byte eBytes[] = new byte[eTokens.countTokens()];
		int nArraySize =0;
		String szWorking ="";  //used to hold each word decrypted

		while( eTokens.hasMoreTokens( ) ){
			szWorking = "";
			szTemp = eTokens.nextToken();
			//now we need to convert the letter back to a digit
			for(int loop2=0; loop2 < szTemp.length(); loop2++){
				char c =szTemp.charAt(loop2);
				if(c=='-'){
					szWorking= szWorking +c;
				}else{
					try{
						int nCount=0;
						// A character that is not in the table runs past the end of the array, and
						// the catch keeps that character as it is.
						while( !m_asAlgorithm[nCount][1].equals( new Character(c).toString()  )  ) {
							nCount++;
						}
						szWorking = szWorking + m_asAlgorithm[nCount][0];
					}catch(java.lang.ArrayIndexOutOfBoundsException e){
						szWorking= szWorking + c;
					}
				}
			}
			//now the digits need to be converted to a byte
			try{
				eBytes[nArraySize] = Byte.decode(szWorking).byteValue();
			}catch(Exception e){
				eBytes = szWorking.getBytes();
			}
			nArraySize ++;
    	}

		szDecryptPW = new String(eBytes);
		return szDecryptPW;
    }

	public boolean verifyPassword(String szEncryptedPW, String szPassWord) {

		      boolean bValid = true;
		      String szDecryption = null;

		      szDecryption = decrypt(szEncryptedPW);

		      // The comparison is exact and case-sensitive; callers trim the typed value first.
		      if (!szDecryption.equals(szPassWord)) {
		      	bValid = false;
		      }
		      return bValid;
    }

	public void displaySwitches(){
		for(int loop=0; loop < enumSwitchToParam.length; loop++){
			// Column 2 holds a resource id as text; for example "/h" is printed followed by
			// resStr(1100).
			System.out.println(enumSwitchToParam[loop][0]+resStr(Integer.parseInt(enumSwitchToParam[loop][2])));
		}
	}

	public void displayCurrentConfigParams(){
		String szLine=" ";
		//open file for read
		try{
			m_oBufferedReader = m_oConfigFile.openFileReader(m_sConfigPath);
		}catch(java.io.IOException e){
			System.out.println(resStr(eSection_1019)+e.toString());
			System.exit(1);
		}

		try{
			szLine=m_oBufferedReader.readLine();
		}catch(java.io.IOException e){
			System.out.println(resStr(eSection_1020)+e.toString());
		}

		while(szLine != null){
			// Lines are printed as stored, so a Password value appears in its encoded form.
			System.out.println(szLine);
			try{
			szLine=m_oBufferedReader.readLine();
			}catch(java.io.IOException e){
				System.out.println(resStr(eSection_1021)+e.toString());
			}
		}
		m_oConfigFile.closeFile("read");
	}
}
