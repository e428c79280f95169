package com.welnerix.mds.config;

abstract public class ACfgMds {
	abstract public boolean validate();
	public boolean validate(ACfgMds... pConfigs){
		boolean lvResult = true;
		for (ACfgMds lvConfig: pConfigs){
			boolean lvIsValid = lvConfig.validate();
			lvResult &= lvIsValid;
		}
		return lvResult;
	}
}
