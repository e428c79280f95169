package com.welnerix.mds.config;

import com.systekit.common.msg.IMsgXMLNode;
import com.systekit.common.msg.MsgManager;
import com.welnerix.mds.config.ini.CfgIniArchive;
import com.welnerix.mds.config.ini.CfgIniSmtp;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

/**
 * 
 * This class represents MDS log configuration.
 * <p>
 */

public class CfgLog extends ACfgMds {
	protected String mvFilePath = null;
	protected String mvFileName = "";
	protected int mvFileMaxSize = 0; 
	protected int mvFileNum = 0;
	protected int mvThreadPriority = -1;
	protected int mvDaysRetain = 0;
	protected int mvTraceLevel = 127;
	/**
	 * Both are created up front, so getSmtp and getArchive never return null, even when parse
	 * finds no matching node.
	 */
	protected CfgSmtp mvSmtp = new CfgIniSmtp();
	protected CfgArchive mvArchive = new CfgIniArchive();
	
	/**
	 * Obtain log file path.
	 * @return path String
	 */
	public String getFilePath(){
		return this.mvFilePath;
	}
	
	/**
	 * Obtain log file name.
	 * @return name String
	 */
	public String getFileName(){
		return this.mvFileName;
	}
	
	/**
	 * Obtain maximum file size allowed for a log file.
	 * @return fileSize int
	 */
	public int getFileMaxSize(){
		return this.mvFileMaxSize;
	}
	
	/**
	 * Obtain the maximum number of log files allowed.
	 * @return number int
	 */
	public int getFileNum(){
		return this.mvFileNum;
	}
	
	/**
	 * Obtain the priority of the logging thread.
	 * @return priority int
	 */
	public int getThreadPriority(){
		return this.mvThreadPriority;
	}
	
	/**
	 * Obtain the number of days to keep the log files.
	 * @return keepingDays int
	 */
	public int getDaysRetain(){
		return this.mvDaysRetain;
	}
	
	/**
	 * Obtain the trace level of log file.
	 * @return traceLevel int
	 */
	public int getTraceLevel(){
		return this.mvTraceLevel;
	}
	
	/**
	 * Obtain SMTP configuration.
	 * @return cfgSmtp CfgSmtp
	 */
	public CfgSmtp getSmtp(){
		return this.mvSmtp;
	}
	
	/**
	 * Obtain archive log file configuration.
	 * @return CfgArchive
	 */
	public CfgArchive getArchive(){
		return this.mvArchive;
	}
	
	/**
	 * Constructor.
	 */
	public CfgLog(){
		
	}
	
	/**
	 * Parse log configuration from the XML message node structure.
	 * 
	 * @param pFile String
	 *        the configuration file
	 *   
	 * @param pRootName String
	 * 		  the root name of the configuration file.
	 *
	 * @exception Exception 
	 *            capture error during parsing.   
	 */
	public void parse(String pFile, String pRootName) throws Exception{
		IMsgXMLNode lvRoot;
		// try-with-resources closes the file even when parsing throws. A missing file throws
		// FileNotFoundException to the caller.
		try (BufferedInputStream lvFile = new BufferedInputStream(new FileInputStream(pFile))) {
			lvRoot = MsgManager.createParser().parseXML(lvFile);
		}
		// A null root, a different root name or a missing Log element all return silently and keep
		// every default.
		if (lvRoot == null){
			return;
		}
		
		// pRootName must not be null, or this throws NullPointerException.
		if (!pRootName.equals(lvRoot.getName())){
			return;
		}
		
		IMsgXMLNode lvNode = lvRoot.getChildNode("Log");
		if (lvNode == null){
			return;
		}
		
		
		// Each read falls back to the field's current value, so absent elements keep their
		// defaults and parse can be layered over earlier values.
		this.mvFilePath = CfgReaderHelper.getStringValue(lvNode, "FilePath", "Value", this.mvFilePath);
		this.mvFileName = CfgReaderHelper.getStringValue(lvNode, "FileName", "Value", this.mvFileName);
		this.mvFileMaxSize = CfgReaderHelper.getIntValue(lvNode, "FileMaxSize", "Value", this.mvFileMaxSize);
		this.mvFileNum = CfgReaderHelper.getIntValue(lvNode, "FileNum", "Value", this.mvFileNum);
		this.mvThreadPriority = CfgReaderHelper.getIntValue(lvNode, "ThreadPriority", "Value", this.mvThreadPriority);
		this.mvDaysRetain = CfgReaderHelper.getIntValue(lvNode, "DaysRetain", "Value", this.mvDaysRetain);
		this.mvTraceLevel = CfgReaderHelper.getIntValue(lvNode, "Level", "Value", this.mvTraceLevel);
		this.mvSmtp.parse(lvNode.getChildNode("SMTP"));
		// A missing Archive child passes null, which CfgArchive.parse treats as no change.
		this.mvArchive.parse(lvNode.getChildNode("Archive"));
	}
	
	@Override
	public boolean validate() {
		// No checks are made on sizes, counts or priority, so zero and negative values pass.
		return true;
	}
	
	public String toString(){
		return new StringBuilder().append("cfgLog[")
			.append("File path=").append(this.mvFilePath)
			.append(",File Name=").append(this.mvFileName)
			.append(",File Max Size=").append(this.mvFileMaxSize)
			.append(",File Num=").append(this.mvFileNum)
			.append(",Thread Priority=").append(this.mvThreadPriority)
			.append(",Days Retain=").append(this.mvDaysRetain)
			.append(",Trace Level=").append(this.mvTraceLevel)
			.append(",Archive=").append(this.mvArchive)
			.append(",SMTP=").append(this.mvSmtp)
			.append("]").toString();
	}
}
