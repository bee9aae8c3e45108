package com.bravoria.reqweb.webclasses;

//default visibility is package
interface IntTrace
{
  /**
   * Package-private, so only classes in this package can name this type.
   */
  void trace(String sMessage);
  StringBuffer outputTraces();
  boolean getShowTraces();
  void setShowTraces(boolean bShow);
}
