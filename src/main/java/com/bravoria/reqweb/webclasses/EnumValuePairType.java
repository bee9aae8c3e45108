/*
 * Integer codes for value pair kinds: eVPTNone is -1 and the other four run from 0 to 3.
 */
package com.bravoria.reqweb.webclasses;

public interface EnumValuePairType { 
  public final static int eVPTNone = -1;
  public final static int eVPTInteger = 0;
  public final static int eVPTSysAttr = 1;
  public final static int eVPTCollection = 2;
  public final static int eVPTBoolean = 3;

}
