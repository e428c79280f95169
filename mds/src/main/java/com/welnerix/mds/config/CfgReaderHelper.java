/*
 * Static helpers that find MDS configuration files and read typed values from parsed XML nodes.
 * The file-list builder takes the directories and base name from system properties. It keeps only
 * those candidate files that exist: an internal "-base.xml" file first, then an external ".xml"
 * file. Every value reader goes through getStringValue. That method looks up an optional child
 * node, then reads either its text or one attribute. The readers return the caller's default
 * whenever the root, child or value is missing, or the value cannot be converted.
 */
package com.welnerix.mds.config;

import com.systekit.common.msg.IMsgXMLNode;
import com.welnerix.mds.util.MdsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class represents MDS configuration XML file parser. 
 * <p>
 */
public class CfgReaderHelper {
	
	public static List<String> generateDefaultConfigFileList(String pFileName){
		// These default directories are relative to the process's working directory.
		return generateDefaultConfigFileList("./config/internal/", "./config/", pFileName);
	}
	
	public static List<String> generateDefaultConfigFileList(String pDefaultInternalConfigPath, String pDefaultConfigString, String pFileName) {
		List<String> lvConfigPathList = new ArrayList<String>();
		
		// system properties, falling back to the given defaults
		String lvInternalConfigPath = System.getProperty("InternalConfigPath",		pDefaultInternalConfigPath);
		String lvConfigPath = System.getProperty("ConfigPath", 						pDefaultConfigString);
		String lvConfigFile = System.getProperty("ConfigFile", 						pFileName);

		// The resolved paths are stored under keys that literally begin with "-D", which are not
		// the keys read above.
		System.setProperty("-DInternalConfigPath", 									lvInternalConfigPath);
		System.setProperty("-DConfigPath", 											lvConfigPath);
		
		// internal
		addConfig(new StringBuilder().append(lvInternalConfigPath).append("/").append(lvConfigFile).append("-base.xml").toString(), lvConfigPathList);
				
		// external
		addConfig(new StringBuilder().append(lvConfigPath).append("/").append(lvConfigFile).append(".xml").toString(), lvConfigPathList);
				
		// Example: for pFileName "mds" with no properties set, the candidates are
		// "./config/internal//mds-base.xml", then "./config//mds.xml". A missing file is simply
		// left out, so the list may be empty.
		return lvConfigPathList;
	}
	
	protected static void addConfig(String pPath, List<String> pOutputList) {
		if (isFileExist(pPath)){
			pOutputList.add(pPath);
			MdsLogger.info(new StringBuilder().append("Added Config file : ").append(pPath).toString());
		}
	}
	
	protected static boolean isFileExist(String pPath){
		File file = new File(pPath);
		return file.exists();
	}
	
	public static IMsgXMLNode getChildNode(IMsgXMLNode pRoot, String pChildName){
		if (pRoot == null || pChildName == null){
			return null;
		}
		
		return pRoot.getChildNode(pChildName);
	}
	
	public static String getStringValue(IMsgXMLNode pRoot, String pChildName, String pAttrName, String pDefaultValue){
		if (pRoot == null){
			return pDefaultValue;
		}
		
		// A null child name reads from the root itself, as CfgArchive does for its "Enabled"
		// attribute.
		IMsgXMLNode pNode = (pChildName == null)? pRoot: pRoot.getChildNode(pChildName);
		if (pNode == null){
			return pDefaultValue;
		}
		
		String lvValue = null;
		// A null attribute name reads the node's text instead of an attribute.
		if (pAttrName == null){
			lvValue = pNode.getValue();
		}
		else{
			lvValue = pNode.getAttribute(pAttrName);
		}
		
		if (lvValue == null){
			return pDefaultValue;
		}
		return lvValue;
	}
	
	public static int getIntValue(IMsgXMLNode pRoot, String pChildName, String pAttrName, int pDefaultValue){
		// Passing a null default lets a missing value be told apart from a present one before
		// parsing.
		String lvValue = getStringValue(pRoot, pChildName, pAttrName, null);
		
		if (lvValue == null){
			return pDefaultValue;
		}
		
		try{
			// Text that does not parse, such as "abc" or " 7" with a leading space, returns the
			// default.
			return Integer.parseInt(lvValue);
		}catch(NumberFormatException e){
			return pDefaultValue;
		}
	}
	
	public static Character getCharacterValue(IMsgXMLNode pRoot, String pChildName, String pAttrName, Character pDefaultValue){
		String lvValue = getStringValue(pRoot, pChildName, pAttrName, null);
		
		if (lvValue == null){
			return pDefaultValue;
		}
		
		try{
			// Only the first character is kept, so "Yes" gives 'Y'. An empty string throws
			// IndexOutOfBoundsException and falls back to the default.
			return (lvValue == null)? pDefaultValue: lvValue.charAt(0);
		}catch(IndexOutOfBoundsException e){
			return pDefaultValue;
		}
	}
	
	public static Integer getIntegerValue(IMsgXMLNode pRoot, String pChildName, String pAttrName, Integer pDefaultValue){
		String lvValue = getStringValue(pRoot, pChildName, pAttrName, null);
		
		if (lvValue == null){
			return pDefaultValue;
		}
		
		try{
			// Text that does not parse returns the default, which may itself be null.
			return (lvValue == null)? pDefaultValue: Integer.parseInt(lvValue);
		}catch(NumberFormatException e){
			return pDefaultValue;
		}
	}
}
