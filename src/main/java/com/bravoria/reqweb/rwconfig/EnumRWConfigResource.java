/*
 * Numeric message ids for the RWConfig classes. resStr turns each id into its decimal text and
 * looks that text up as a key in the RqWebRWConfig bundle. Ids are grouped in blocks of a hundred
 * by the class whose messages they name. The two highest ids describe the /InstallType and /SSL
 * switches through the third column of enumSwitchToParam. Each value must equal its key in the
 * bundle; changing a value makes resStr return the not-found text instead.
 */
package com.bravoria.reqweb.rwconfig;

/**
 *  The name of each resource is just its key into the language appropriate resource file.
 */



public interface EnumRWConfigResource {

	/**
	 * This interface is used to help map the keys form the resource file to the program code
	 * Each error message 1000-1499, is mapped to the section in the RWConfig program
	 */

    public final static int eSection_1000 = 1000;
    /**
     * Section prints these for its file read and write failures, the password prompts and the
     * exits, in order from 1000 to 1021.
     */
    public final static int eSection_1001 = 1001;
    public final static int eSection_1002 = 1002;
    public final static int eSection_1003 = 1003;
    public final static int eSection_1004 = 1004;
    public final static int eSection_1005 = 1005;
    public final static int eSection_1006 = 1006;
    public final static int eSection_1007 = 1007;
    public final static int eSection_1008 = 1008;
    public final static int eSection_1009 = 1009;
    public final static int eSection_1010 = 1010;
    public final static int eSection_1011 = 1011;
    public final static int eSection_1012 = 1012;
    public final static int eSection_1013 = 1013;
    public final static int eSection_1014 = 1014;
    public final static int eSection_1015 = 1015;
    public final static int eSection_1016 = 1016;
    public final static int eSection_1017 = 1017;
    public final static int eSection_1018 = 1018;
    public final static int eSection_1019 = 1019;
    public final static int eSection_1020 = 1020;
    public final static int eSection_1021 = 1021;
    /**
     * These are switch descriptions; displaySwitches prints each one after its switch, so 1100
     * follows "/h" and 1120 follows "/Country".
     */
    public final static int eEnumSectionParms_1100 = 1100;
    public final static int eEnumSectionParms_1101 = 1101;
    public final static int eEnumSectionParms_1102 = 1102;
    public final static int eEnumSectionParms_1103 = 1103;
    public final static int eEnumSectionParms_1104 = 1104;
    public final static int eEnumSectionParms_1105 = 1105;
    public final static int eEnumSectionParms_1106 = 1106;
    public final static int eEnumSectionParms_1107 = 1107;
    public final static int eEnumSectionParms_1108 = 1108;
    public final static int eEnumSectionParms_1109 = 1109;
    public final static int eEnumSectionParms_1110 = 1110;
    public final static int eEnumSectionParms_1111 = 1111;
    public final static int eEnumSectionParms_1112 = 1112;
    public final static int eEnumSectionParms_1113 = 1113;
    public final static int eEnumSectionParms_1114 = 1114;
    public final static int eEnumSectionParms_1115 = 1115;
    public final static int eEnumSectionParms_1116 = 1116;
    public final static int eEnumSectionParms_1117 = 1117;
    public final static int eEnumSectionParms_1118 = 1118;
    public final static int eEnumSectionParms_1119 = 1119;
    public final static int eEnumSectionParms_1120 = 1120;
    /**
     * This block follows the same decimal-key rule as every other block.
     */
    public final static int eRWConfig_1200 = 1200;
    public final static int eRWConfig_1201 = 1201;
    public final static int eRWConfig_1202 = 1202;
    public final static int eRWConfig_1203 = 1203;
    public final static int eRWConfig_1204 = 1204;
    public final static int eRWConfig_1205 = 1205;
    public final static int eRWConfig_1206 = 1206;
    public final static int eRWConfig_1207 = 1207;
    public final static int eRWConfig_1208 = 1208;
    public final static int eRWConfig_1209 = 1209;
    /**
     * resStr uses 1301 as the prefix for a missing key, and when 1301 itself is missing it returns
     * an empty string instead of looking 1301 up again.
     */
    public final static int eRWConfigResource_1300 = 1300;
    public final static int eRWConfigResource_1301 = 1301;
    /**
     * ConfigFile messages: 1400 to 1403 announce creating a missing file before reading and 1405
     * to 1408 before writing, 1404 and 1409 report open failures, and 1410 to 1416 report create,
     * write and close failures.
     */
    public final static int eConfigFile_1400 = 1400;
    public final static int eConfigFile_1401 = 1401;
    public final static int eConfigFile_1402 = 1402;
    public final static int eConfigFile_1403 = 1403;
    public final static int eConfigFile_1404 = 1404;
    public final static int eConfigFile_1405 = 1405;
    public final static int eConfigFile_1406 = 1406;
    public final static int eConfigFile_1407 = 1407;
    public final static int eConfigFile_1408 = 1408;
    public final static int eConfigFile_1409 = 1409;
    public final static int eConfigFile_1410 = 1410;
    public final static int eConfigFile_1411 = 1411;
    public final static int eConfigFile_1412 = 1412;
    public final static int eConfigFile_1413 = 1413;
    public final static int eConfigFile_1414 = 1414;
    public final static int eConfigFile_1415 = 1415;
    public final static int eConfigFile_1416 = 1416;
    /**
     * These continue the 1400 block under the eRWConfig prefix; only the number decides the bundle
     * key.
     */
    public final static int eRWConfig_1417 = 1417;
    public final static int eRWConfig_1418 = 1418;
    public final static int eRWConfig_1419 = 1419;
    public final static int eRWConfig_1420 = 1420;
    public final static int eRWConfig_1421 = 1421;
    public final static int eRWConfig_1422 = 1422;
    public final static int eRWConfig_1423 = 1423;
    public final static int eRWConfig_1424 = 1424;
    public final static int eRWConfig_1425 = 1425;
    public final static int eRWConfig_1426 = 1426;

    /**
     * Description of the /InstallType switch
     */
    public final static int eEnumSectionParms_1500 = 1500;

    /**
     * Description of the /SSL switch
     */
    public final static int eEnumSectionParms_2000 = 2000;

}
