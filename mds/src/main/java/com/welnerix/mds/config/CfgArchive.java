package com.welnerix.mds.config;

import com.systekit.common.msg.IMsgXMLNode;

/**
 * 
 * This class represents MDS archive log file configuration.
 * <p>
 */
public class CfgArchive extends ACfgMds{
	/**
	 * Flags are kept as text, and only exactly "Y" counts as enabled, so "y" or "Yes" read as
	 * disabled.
	 */
	protected String mvIsEnabled = "N";
	protected String mvIsSingleArchive = "N";
	/**
	 * Stays null, and is returned as null, when no ArchiveDirectoryPath is configured.
	 */
	protected String mvArchivePath = null;
	/**
	 * These defaults apply whenever the matching element is absent from the configuration.
	 */
	protected int mvScheduleDay = 7;
	protected int mvScheduleHour = 0;
	protected int mvScheduleMinute = 0;
	protected int mvKeepDays = 7;
	protected int mvArchiveLimit = 100;
	
	/**
	 * Constructor.
	 */
	public CfgArchive(){
	}
	
	/**
	 * Obtain archive file enabled status.
	 * @return boolean. true if enabled, false otherwise
	 */
	public boolean getIsEnabled(){
		return this.mvIsEnabled.equals("Y"); 
	}
	
	/**
	 * Obtain single archive file enabled status.
	 * @return boolean. true if enabled, false otherwise
	 */
	public boolean getIsSingleArchive(){
		return this.mvIsSingleArchive.equals("Y"); 
	}
	
	/**
	 * Obtain archive file day of week that is scheduled for archiving.
	 * @return day int
	 */
	public int getScheduleDay(){
		return this.mvScheduleDay;
	}
	
	/**
	 * Obtain archive file hour of day that is scheduled for archiving.
	 * @return hour int
	 */
	public int getScheduleHour(){
		return this.mvScheduleHour;
	}
	
	/**
	 * Obtain archive file minutes that are scheduled for archiving.
	 * @return minutes int
	 */
	public int getScheduleMinute(){
		return this.mvScheduleMinute;
	}

	/**
	 * Obtain days to maintain the archived files.
	 * @return keepingDays int
	 */
	public int getKeepDays(){
		return this.mvKeepDays;
	}

	/**
	 * Obtain the archive limit.
	 * @return limit int
	 */
	public int getArchiveLimit(){
		return this.mvArchiveLimit;
	}
	
	/**
	 * Obtain directory path for the archived files.
	 * @return path String
	 */
	public String getArchivePath(){
		return this.mvArchivePath;
	}
	
	/**
	 * Parse archive log configuration from the XML message node structure.
	 * 
	 * @param pNode IMsgXMLNode
	 *        the root archive node
	 *  
	 * @exception Exception 
	 *            capture error during parsing.   
	 */
	public void parse(IMsgXMLNode pNode) throws Exception{
		// A missing Archive node keeps every default.
		if (pNode == null){
			return;
		}
		
		// Each read falls back to the field's current value, so a partial node overrides only what
		// it lists. Enabled is read from the Archive node itself, not from a child.
		this.mvIsEnabled = CfgReaderHelper.getStringValue(pNode, null, "Enabled", this.mvIsEnabled);
		// A missing Schedule child leaves all three schedule fields unchanged.
		parseSchedule(CfgReaderHelper.getChildNode(pNode, "Schedule"));
		this.mvKeepDays = CfgReaderHelper.getIntValue(pNode, "DaysForKeepingFile", "Value", this.mvKeepDays);
		this.mvArchiveLimit = CfgReaderHelper.getIntValue(pNode, "ArchiveLimit", "Value", this.mvArchiveLimit);
		this.mvArchivePath = CfgReaderHelper.getStringValue(pNode, "ArchiveDirectoryPath", "Value", this.mvArchivePath);
		// SingleArchive takes its flag from the Enabled attribute, unlike the other children,
		// which use Value.
		this.mvIsSingleArchive = CfgReaderHelper.getStringValue(pNode, "SingleArchive", "Enabled", this.mvIsSingleArchive);
	}
	
	/**
	 * Parse archive schedule from the XML message node structure.
	 * 
	 * @param pNode IMsgXMLNode
	 *        the root schedule node
	 *  
	 * @exception Exception 
	 *            capture error during parsing.   
	 */
	protected void parseSchedule(IMsgXMLNode pNode) throws Exception{
		if (pNode == null){
			return;
		}
		
		this.mvScheduleDay = CfgReaderHelper.getIntValue(pNode, "DayOfWeek", "Value", this.mvScheduleDay);
		this.mvScheduleHour = CfgReaderHelper.getIntValue(pNode, "HourOfDay", "Value", this.mvScheduleHour);
		this.mvScheduleMinute = CfgReaderHelper.getIntValue(pNode, "Minute", "Value", this.mvScheduleMinute);
	}
	

	@Override
	public boolean validate() {
		// No range checks are made, so any parsed number is accepted, for example an hour of 25.
		return true;
	}
	
	/**
	 * Prints the raw Y/N strings rather than the derived booleans.
	 */
	public String toString(){
		return new StringBuilder().append("CfgArchive[")
			.append("Enabled=").append(mvIsEnabled)
			.append("; Schedule=").append(" Date Of Week:").append(mvScheduleDay)
								  .append(", Hour Of Day:").append(mvScheduleHour)
								  .append(", Mintue:").append(mvScheduleMinute)
			.append("; Days For Keeping File=").append(this.mvKeepDays)
			.append("; Archive Limit=").append(this.mvArchiveLimit)
			.append("; Archive Directory Path=").append(this.mvArchivePath)
			.append("; Single Archive=").append(this.mvIsSingleArchive)
			.append("]").toString();
	}
}
