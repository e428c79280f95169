/*
 * Maps FIX MDUpdateAction codes "0", "1" and "2" to New, Change and Delete.
 */
package com.welnerix.mds.msg.type.fix.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgFIXUpdateAction
{
    New("0"),
    Change("1"),
    Delete("2"),
    ;

    private static Map<String, MsgFIXUpdateAction> map = new HashMap<>();

    static
    {
        for (MsgFIXUpdateAction action : MsgFIXUpdateAction.values())
        {
            map.put(action.code, action);
        }
    }

    public static MsgFIXUpdateAction getEnum(String pCode)
    {
        // An unknown or null code falls back to New rather than null, so a message with no tag 279
        // reads as an insertion.
        return map.getOrDefault(pCode, New);
    }

    private String code;

    private MsgFIXUpdateAction(String pCode)
    {
        code = pCode;
    }
}
