/*
 * Getters for a security's record-breaking state: per RecordType the record and record value, the
 * last value, and which types are broken, both as one type and as a set.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.mds.MsgMdsBreakRecord;

import java.util.Set;

public interface IMsgBaseBreakRecord extends IMsgBaseMessage
{

	public String getCode();
	public MsgElementDecimal getRecord( MsgMdsBreakRecord.RecordType pRecordType );
	public MsgElementDecimal getLastValue();
	public MsgElementDecimal getRecordValue( MsgMdsBreakRecord.RecordType pRecordType );
	public MsgMdsBreakRecord.RecordType getBreakRecord();
	public boolean isBreakRecord( MsgMdsBreakRecord.RecordType pRecordType );
	public Set<MsgMdsBreakRecord.RecordType> getBreakRecords();
    
}
