/*
 * Default keys and values for the config template that ConfigFile.createFile writes, plus the
 * tables that link command-line switches to config keys. In enumSwitchToParam each row holds a
 * switch, the config key it sets, and the resource id of its description as text; /h, /help, /v
 * and /view have an empty key. Section matches a switch against column 0 and then edits the line
 * whose key equals column 1, ignoring case. A key that appears in no template line leaves the file
 * unchanged.
 */
package com.bravoria.reqweb.rwconfig;

/**
 * The following keys are used in the construction of the config file.  
 * You do not need to change these keys, they are for the user to change.
 */
public interface EnumSectionParms extends EnumRWConfigResource {

	/**
	 * The string arrays below are used as keys in the config file.  
	 */
	public static final String[][] enumTopMenuParms = { 	{"project","true"},
															{"documents","true"},
															{"requirements","true"},
															{"discussions","true"},
															{"user","true"},
															{"logoff","true"}};

	/**
	 * Every row of this array is written under [Login].
	 */
	public static final String[][] enumLogInParms = {{"error page","www.errorpage.com"}};

	/**
	 * Each doubled backslash becomes one backslash in the written value.
	 */
	public static final String[][] enumRPXDocPath = {{"RPXDocPath","c:\\inetpub\\wwwroot\\ReqWebDoc\\GenDoc\\"}};

	public static final String[][] enumRPXHTTP = {{"RPXHTTP","HTTP://<server name>/ReqWebDoc/GenDoc/"}};

	public static final String[][] enumRPXCatalog = {{"RPXCatalog","C:\\Program Files\\Rational\\RequisitePro\\ReqWeb\\Projects\\catalog.txt"}};

	/**
	 * These rows are written in this order under [RPX Server]. Empty defaults give lines such as
	 * "User ID=", and the Password value is later replaced by its encoded form.
	 */
	public static final String[][] enumRPXParms = {
			{"User ID",""},		{"Password",""},		{"Server Name",""},
			{"Domain",""},		{"Install Type",""},	{"SSL","false"}};
    
	/**
	 * createFile writes row 0 as the language and row 1 as the country, so the row order must not
	 * change.
	 */
	public static final String[][] enumLocale = {
			{"Language","en"},
			{"Country","US"}};

	/**
		Maps each command line switch to its config file key and the resource key of its description
	*/

	public static final String[][] enumSwitchToParam = {{"/h","",Integer.toString(eEnumSectionParms_1100)},
															{"/help","",Integer.toString(eEnumSectionParms_1101)},
															{"/v","",Integer.toString(eEnumSectionParms_1102)},
															{"/view","",Integer.toString(eEnumSectionParms_1103)},
															{"/RPXhost","Server Name",Integer.toString(eEnumSectionParms_1104)},
															{"/uid","User ID",Integer.toString(eEnumSectionParms_1105)},
															{"/userid","User ID",Integer.toString(eEnumSectionParms_1106)},
														 	{"/Password","Password",Integer.toString(eEnumSectionParms_1107)},
															{"/RPXdomain","Domain",Integer.toString(eEnumSectionParms_1108)},	
															{"/errpage","error page",Integer.toString(eEnumSectionParms_1109)},
															{"/projmenu","project",Integer.toString(eEnumSectionParms_1110)},
															{"/reqsmenu","requirements",Integer.toString(eEnumSectionParms_1111)},
															{"/docsmenu","documents",Integer.toString(eEnumSectionParms_1112)},
															{"/discsmenu","discussions",Integer.toString(eEnumSectionParms_1113)},
															{"/usermenu","user",Integer.toString(eEnumSectionParms_1114)},
															{"/logoutmenu","logoff",Integer.toString(eEnumSectionParms_1115)},
															{"/RPXDocPath","RPXDocPath",Integer.toString(eEnumSectionParms_1116)},
															{"/RPXHTTP","RPXHTTP",Integer.toString(eEnumSectionParms_1117)},
															{"/RPXCatalog","RPXCatalog",Integer.toString(eEnumSectionParms_1118)},
															{"/Language","Language",Integer.toString(eEnumSectionParms_1119)},
															{"/Country","Country",Integer.toString(eEnumSectionParms_1120)},
															{"/InstallType","Install Type",Integer.toString(eEnumSectionParms_1500)},
															{"/SSL","SSL",Integer.toString(eEnumSectionParms_2000)}	};

	/**
	 * Each row gives a switch name without its slash, the config key it sets, and the bracketed
	 * section under which createFile writes that key.
	 */
	public static final String[][] enumPromptForAll={{"InstallType","Install Type","RPX Server"},										
                                                  {"SSL","SSL","RPX Server"}, 
                                                  {"userid","User ID","RPX Server"},
												  {"Password","Password","RPX Server"},
												  {"RPXhost","Server Name","RPX Server"},
												  {"RPXdomain","Domain","RPX Server"},
												  {"RPXHTTP","RPXHTTP","RPX Server"},
												  {"RPXDocPath","RPXDocPath","RPX Server"},
												  {"RPXCatalog","RPXCatalog","RPX Server"},
												  {"Language","Language","Locale Parms"},
												  {"Country","Country","Locale Parms"}	};
	

}
