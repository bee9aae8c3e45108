package com.bravoria.reqweb.webclasses;

import java.util.Vector;

public class BeanValuePair 
	extends BeanTrace
	implements EnumValuePairType {

	// Type of the value pair key and value:
	// -1 none, 0 int, 1 string, 2 vector, 3 boolean
	private int m_eVPT;
	// Key of the key-value pair
	private String m_sKey;
	// Object that represents the value of the key-value pair
	private Object m_oValue;

/**
 * Constructor
 */
public BeanValuePair(){
	m_eVPT = eVPTNone;
	m_sKey = "";
	m_oValue = null;
}
    
/**
 * Constructor
 */
public BeanValuePair( 
	String sKey, 
	boolean bVal )
{
	m_eVPT = eVPTBoolean;
	m_sKey = sKey;
	m_oValue = new Boolean( bVal );
}
    
/**
 * Constructor
 */
public BeanValuePair( 
	String sKey, 
	int iVal )
{
	m_eVPT = eVPTInteger;
	m_sKey = sKey;
	m_oValue = new Integer( iVal );
}
    
/**
 * Constructor
 */
public BeanValuePair( 
	String sKey, 
	String sVal )
{
	m_eVPT = eVPTSysAttr;
	m_sKey = sKey;
	// sVal must not be null, since the String constructor throws on null.
	m_oValue = new String( sVal );
}
    
/**
 * Constructor
 */
public BeanValuePair( 
	String sKey, 
	Vector vecVal )
{
	m_eVPT = eVPTCollection;
	m_sKey = sKey;
	// The Vector is stored by reference, so later changes to it show up here.
	m_oValue = vecVal;
}
    
/**
 * method: getType
 */
public int getType(){ return m_eVPT; }

/**
 * method: setType
 * clears the value; an unknown type becomes none
 */
public void setType( int eVPT ){
	// Clearing the value keeps the type and value from mismatching. setValue does not check the
	// type, so the value set must match it.
	m_oValue = null;
	switch( eVPT ){
		case eVPTInteger: 
		case eVPTSysAttr: 
		case eVPTCollection: 
		case eVPTBoolean: 
			m_eVPT = eVPT; 
			break;
		default: 
			m_eVPT = eVPTNone;
	}
}

/**
 * method: getKey
 */
public String getKey(){ return m_sKey; }
    
/**
 * method: setKey
 */
public void setKey( String key ){ m_sKey = key; }
    
/**
 * method: getValue
 */
public Object getValue(){ return m_oValue; }
    
/**
 * method: setValue
 */
public void setValue( Object oVal ){ m_oValue = oVal; }

/**
 * Formats as key=/b1, key=/i42, key=/yText or key=/c(/i1,/yabc). Type none gives "".
 */
public String toViewPropertyString(){

	String strRet = "";

	switch( m_eVPT ){

		case eVPTBoolean:
			boolean bVal = ( ( Boolean )m_oValue ).booleanValue();
			strRet = m_sKey + "=/b" + ( bVal ? 1 : 0 );
			break;
		case eVPTInteger:
			strRet = m_sKey + "=/i" + m_oValue;
			break;
				
		case eVPTSysAttr:
			strRet = m_sKey + "=/y" + m_oValue;
			break;
				
		case eVPTCollection:

			StringBuffer stringBuff = new StringBuffer(128);
			stringBuff.append( m_sKey );
			stringBuff.append( "=/c(" );
				
			Vector vecVals = ( Vector )m_oValue;
			Object[] oArray = vecVals.toArray();

			for( int iCtr = 0; iCtr < oArray.length; iCtr++ ) {

				Object oEntry = oArray[ iCtr ];
				// Determine if the entry should
				// be encoded as an integer or
				// string value
				try {
					// Entries must be Strings, or the cast throws ClassCastException, which is not
					// caught. The parse only picks the tag: "12" gives /i12, while "1.5" and
					// "99999999999" (over int range) give /y.
					Integer.parseInt( ( String )oEntry );
					// Yes - it's a numberic type
					stringBuff.append( "/i" );
				}
				catch ( NumberFormatException ex ) {
					// no, it's a string
					stringBuff.append( "/y" );
				}					

				stringBuff.append( oArray[ iCtr ].toString() );
				if ( iCtr != oArray.length-1 )
				   stringBuff.append( "," );
					
			}

			stringBuff.append( ")" );
				
			strRet = stringBuff.toString();
			break;				
			
		default: 
			trace("BeanValuePair: cannot convert to view props string");
			break;
	}

	return strRet;
}
    
/**
 * Overridden toString method
 */
public String toString(){ return this.toViewPropertyString(); }
    
/**
 * Overridden equals method
 */
public boolean equals( Object vpair ){
	if( !( vpair instanceof BeanValuePair ) )
		return false;
	BeanValuePair vpairComp = ( BeanValuePair )vpair;
	// m_sKey must be non-null for equals to work.
	boolean bEqualsReturn = m_eVPT == vpairComp.m_eVPT &&
							m_sKey.equals( vpairComp.m_sKey ) &&
							( ( m_oValue == null ) ? vpairComp.m_oValue == null : m_oValue.equals( vpairComp.m_oValue ) );
	return bEqualsReturn;
}
    
// End of Bean

}
