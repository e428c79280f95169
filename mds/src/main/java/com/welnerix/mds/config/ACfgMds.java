/*
 * Base for configuration sections: each one validates itself, and parse does nothing by default.
 */
package com.welnerix.mds.config;

import com.systekit.common.msg.IMsgXMLNode;

abstract public class ACfgMds {
	abstract public boolean validate();
	public void parse(IMsgXMLNode pNode) throws Exception{
	}
	public boolean validate(ACfgMds... pConfigs){
		boolean lvResult = true;
		for (ACfgMds lvConfig: pConfigs){
			boolean lvIsValid = lvConfig.validate();
			// &= does not short-circuit, so every section is validated even after one fails. An
			// empty argument list yields true.
			lvResult &= lvIsValid;
		}
		return lvResult;
	}
}
