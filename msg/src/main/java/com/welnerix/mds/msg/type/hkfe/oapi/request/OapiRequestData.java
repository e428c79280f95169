/*
 * Holds a tree of request values: each node maps a name to a Parameter with an alias and a string
 * value, and maps a name to a list of child nodes. Builders fill it with addParameter and
 * addSubGroup. Readers use getSubRequest and the getPara overloads, which parse numbers from the
 * stored text only when asked.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.request;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OapiRequestData {

	public static class Parameter {
		public Parameter(String pAliasName, String pValue) {
			mvAliasName = pAliasName;
			mvValue = pValue;
		}
		
		public Parameter(Parameter pParameter) {
			mvAliasName = pParameter.mvAliasName;
			mvValue = pParameter.mvValue;
		}

		@Override
		public String toString() {
			return "Parameter[AliasName=" + mvAliasName + ", Value=" + mvValue + "]";
		}
		
		public String getAliasName() {
			return mvAliasName;
		}

		public String getValue() {
			return mvValue;
		}

		public void setValue(String pValue) {
			mvValue = pValue;
		}
		
		String mvAliasName = "";
		String mvValue = "";
	};

	Map<String, Parameter> mvParaMap = new HashMap<String, Parameter>();
	Map<String, List<OapiRequestData>> mvSubGroupMap = new HashMap<String, List<OapiRequestData>>();

	/**
	 * Returns the live map, so edits made through it change this node.
	 */
	public Map<String, Parameter> getParameterMap() {
		return mvParaMap;
	}
	
	public Map<String, List<OapiRequestData>> getSubGroupMap() {
		return mvSubGroupMap;
	}
	
	public OapiRequestData() {
	}
	
	/**
	 * Rebuilds every Parameter and, recursively, every child node, so later edits to either tree
	 * never show in the other.
	 */
	public OapiRequestData(OapiRequestData pData) {
		for (Map.Entry<String, Parameter> lvEntry : pData.mvParaMap.entrySet()) {
			mvParaMap.put(lvEntry.getKey(), new Parameter(lvEntry.getValue()));
		}
		for (Map.Entry<String, List<OapiRequestData>> lvDataEntry : pData.mvSubGroupMap.entrySet()) {
			List<OapiRequestData> lvList = new ArrayList<OapiRequestData>();
			for (OapiRequestData lvData : lvDataEntry.getValue()) {
				lvList.add(new OapiRequestData(lvData));
			}
			mvSubGroupMap.put(lvDataEntry.getKey(), lvList);			
		}
	}

	/**
	 * The first value stored under a name wins and a repeated name is ignored, so change an
	 * existing value through getParameterMap and setValue.
	 */
	public void addParameter(String pName, String pAliasName, String pValue) {
		if (!mvParaMap.containsKey(pName)) {
			mvParaMap.put(pName, new Parameter(pAliasName, pValue));
		}
	}
	
	/**
	 * Appends a new empty child under the name and returns it for filling; two calls with the same
	 * name leave a list of two children.
	 */
	public OapiRequestData addSubGroup(String pName) {
		List<OapiRequestData> lvList;
		if (mvSubGroupMap.containsKey(pName)) {
			lvList = mvSubGroupMap.get(pName);
		} else {
			lvList = new ArrayList<OapiRequestData>();
			mvSubGroupMap.put(pName, lvList);
		}
		
		OapiRequestData lvRequest = new OapiRequestData();
		lvList.add(lvRequest);
		
		return lvRequest;
	}
	
	public List<OapiRequestData> getSubRequestList(String pName) {
		return mvSubGroupMap.get(pName);
	}

	/**
	 * Only the first child is returned; the result is null when the name is absent or its list is
	 * empty.
	 */
	public OapiRequestData getSubRequest(String pName) {
		List<OapiRequestData> lvList = mvSubGroupMap.get(pName);
		if (lvList == null || lvList.isEmpty()) {
			return null; 
		} else {
			return lvList.get(0);
		}
	}
	
	public boolean IsParaAvailable(String pName) {
		return mvParaMap.containsKey(pName);
	}
	
	public String getPara(String pName, String pDefaultValue) {
		if (!mvParaMap.containsKey(pName)) {
			return pDefaultValue; 
		}
		
		return mvParaMap.get(pName).getValue();
	}
	
	/**
	 * The overload is picked by the type of the default: getPara(n, 0) calls the int version, so
	 * the short version needs a cast. An absent name gives the default, and a present value that
	 * does not parse throws NumberFormatException.
	 */
	public short getPara(String pName, short pDefaultValue) {
		if (!mvParaMap.containsKey(pName)) {
			return pDefaultValue; 
		}
		
		return Short.parseShort(mvParaMap.get(pName).getValue());
	}
	
	public int getPara(String pName, int pDefaultValue) {
		if (!mvParaMap.containsKey(pName)) {
			return pDefaultValue; 
		}
		
		return Integer.parseInt(mvParaMap.get(pName).getValue());
	}
	
	public long getPara(String pName, long pDefaultValue) {
		if (!mvParaMap.containsKey(pName)) {
			return pDefaultValue; 
		}
		
		return Long.parseLong(mvParaMap.get(pName).getValue());
	}

	public BigInteger getPara(String pName, BigInteger pDefaultValue) {
		if (!mvParaMap.containsKey(pName)) {
			return pDefaultValue; 
		}
		
		return new BigInteger(mvParaMap.get(pName).getValue());
	}

	@Override
	public String toString() {
		return "OapiRequestData[SubGroupMap=" + mvSubGroupMap + ",ParaMap=" + mvParaMap + "]";
	}
	
}
