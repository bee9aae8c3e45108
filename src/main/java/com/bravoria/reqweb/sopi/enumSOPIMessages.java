package com.bravoria.reqweb.sopi;

/**
 * The Interface enumSOPIMessages.
 */
public interface enumSOPIMessages {

	/** The obj returned value error. */
	public static final int eOBJ_RETURNED_VALUE_ERROR	= 6000;

	/** The obj not init error. */
	public static final int eOBJ_NOT_INIT_ERROR			= 6001;
	
	/** The returned value error. */
	public static final int eRETURNED_VALUE_ERROR		= 6002;
	
	/** The obj null error. */
	public static final int eOBJ_NULL_ERROR				= 6003;
	
	/** The jintegra inproc error. */
	public static final int eJINTEGRA_INPROC_ERROR 		= 6004;
	
	/** The jintegra outproc error. */
	public static final int eJINTEGRA_OUTPROC_ERROR		= 6005;
	
	/** The generic error. */
	public static final int eGENERIC_ERROR				= 6006;
	
	/** The generic error with function name. */
	public static final int eGENERIC_WFUNCNAME_ERROR	= 6007;
	
	/** The page EOF error. */
	public static final int ePAGE_EOF_ERROR 			= 7000;
	
	/** The page BOF error. */
	public static final int ePAGE_BOF_ERROR 			= 7001;
	
	/** The cache EOF error. */
	public static final int eCACHE_EOF_ERROR 			= 7002;
	
	/** The cache BOF error. */
	public static final int eCACHE_BOF_ERROR 			= 7003;
	
	/** The IPOS start RPX error. */
	public static final int IPOS_STARTRPX_ERROR			= 7004;
	
	/** The bad application instance error. */
	public static final int Bad_APP_INST				= 7005;
	
	/** The IPOS null error. */
	public static final int IPOS_NULL_ERROR				= 7006;
	
	/** The connector null error. */
	public static final int CONNECTOR_NULL_ERROR		= 7007;
	
	/** The web services null error. */
	public static final int WEBSERVICES_NULL_ERROR		= 7008;
	
	/** The view return error. */
	public static final int VIEW_RETURN_ERROR			= 7009;
	
	/** The project null error. */
	public static final int PROJ_NULL_ERROR				= 7010;
	
	/** The project GUID null error. */
	public static final int PROJ_GUID_NULL_ERROR		= 7011;
	
	/** The view property string null error. */
	public static final int VIEW_PROPSTRING_NULL_ERROR	= 7012;
	
	/** The IPOS empty XML error. */
	public static final int IPOS_EMPTY_XML				= 7013;
	
	/** The XML document null error. */
	public static final int XML_DOC_NULL_ERROR			= 7014;
	
	/** The view null error. */
	public static final int	VIEW_NULL_ERROR				= 7015;
	
	/** The view query null error. */
	public static final int VIEW_QUERY_NULL_ERROR		= 7016;
	
	/** The query string empty error. */
	public static final int QUERY_STRING_EMPTY_ERROR    = 7017;
	
	/** The empty string parameter error. */
	public static final int EMPTY_STRING_PARAM_ERROR    = 7018;
	
	/** The page size error. */
	public static final int PAGE_SIZE_ERROR			    = 7019;
}
