/*
 * Writes log messages to a file through the shared java.util.logging logger named ReqWeb.
 * initialize attaches an appending file handler and must run first; writeLog forwards messages
 * only when enabled and the logger exists.
 */
package com.bravoria.reqweb.service;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class ReqWebLogger {
	
	public static Logger logger=null;
	
	public static void initialize(String fileName){
		try {
			FileHandler fh = new FileHandler(fileName, true);
			fh.setFormatter(new SimpleFormatter());
			logger = Logger.getLogger("ReqWeb");
			logger.addHandler(fh);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void writeLog(boolean enableLogging,String logMessage,Level logLevel){
		
		if (!enableLogging)
			return;
		
		if (logger == null)
			return;
		
		// Levels are matched by identity, and any other level is dropped.
		if (logLevel == Level.INFO){
			logger.info(logMessage);
		}else if (logLevel == Level.WARNING){
			logger.warning(logMessage);
		}else if (logLevel == Level.SEVERE){
			logger.severe(logMessage);
		}
		
	}

}
