/*
 * Builds a tree of tagged body fields from a buffer and writes it back in the order it was read.
 * parse reads one field at a time and keeps a pointer to the current block. A loop-start marker
 * opens a child block that links to its parent. A loop-end marker or a repeated tag attaches the
 * finished block to that parent. Each block indexes its fields and child groups by tag for lookup,
 * and keeps a separate order list so encode replays fields and groups exactly as they were added.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdFieldTag;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgCcogmdMessageBodyBlock implements IMsgCcogmdMessageElement {

    /**
     * Holds sibling blocks of one loop and writes them framed by loop-start and loop-end lines.
     */
    private static class MsgCcogmdMessageBodyGroup extends ArrayList<MsgCcogmdMessageBodyBlock> implements IMsgCcogmdMessageElement{

        private static final long serialVersionUID = 1L;

        @Override
        public void encode(ByteBuffer pBuffer) {
            // Loop marker lines carry an empty value, so each is just the tag between two colons
            // followed by CRLF.
            String lvData = ":" + MsgCcogmdFieldTag.LOOP_START.getTagID() + ":" + "\r\n" ;
            UtlMsgByteBuffer.putString(pBuffer, lvData, lvData.length());
            for(MsgCcogmdMessageBodyBlock lvBlock: this){
                lvBlock.encode(pBuffer);
            }
            lvData = ":" + MsgCcogmdFieldTag.LOOP_END.getTagID() + ":" + "\r\n" ;
            UtlMsgByteBuffer.putString(pBuffer, lvData, lvData.length());
        }
    }

    /**
     * Null for the root block; parse uses this link to return to the enclosing block when a loop
     * block closes.
     */
    private MsgCcogmdMessageBodyBlock mvParnetBlock = null;
    /**
     * Keyed by the tag that opened the group in addChildBlock, so later blocks sharing that tag
     * join the same group.
     */
    private Map<MsgCcogmdFieldTag, MsgCcogmdMessageBodyGroup> mvBlocks = new HashMap<MsgCcogmdFieldTag, MsgCcogmdMessageBodyGroup>();
    private Map<MsgCcogmdFieldTag, MsgCcogmdMessageBodyField> mvFields = new HashMap<MsgCcogmdFieldTag, MsgCcogmdMessageBodyField>();
    /**
     * Fields and groups in insertion order; a group is added here only once, when it is first
     * created.
     */
    private List<IMsgCcogmdMessageElement> mvElementOrderList = new ArrayList<IMsgCcogmdMessageElement>();
    /**
     * Maps every tag of every added child block to its group, so a loop can be looked up by any of
     * its field tags.
     */
    private Map<MsgCcogmdFieldTag, List<MsgCcogmdMessageBodyBlock>> mvBlockMapping = new HashMap<MsgCcogmdFieldTag, List<MsgCcogmdMessageBodyBlock>>();

    public MsgCcogmdMessageBodyBlock() {
    }

    public MsgCcogmdMessageBodyBlock(MsgCcogmdMessageBodyBlock pParnetBlock) {
        mvParnetBlock = pParnetBlock;
    }

    public MsgCcogmdMessageBodyBlock getParent() {
        return mvParnetBlock;
    }

    /**
     * Picks the group from the first tag the block's key set yields, adds the block there once,
     * then maps all its tags to that group. For example, a block with tags A and B, with no group
     * yet for A, creates a group and maps both A and B to it. A block with no fields is not added
     * anywhere.
     */
    public void addChildBlock(MsgCcogmdMessageBodyBlock pBlock) {
        MsgCcogmdMessageBodyGroup lvGroup = null;

        for (MsgCcogmdFieldTag lvFieldName : pBlock.mvFields.keySet()) {
            if (lvGroup == null) {
                lvGroup = mvBlocks.get(lvFieldName);
                if (lvGroup == null) {
                    lvGroup = new MsgCcogmdMessageBodyGroup();
                    mvBlocks.put(lvFieldName, lvGroup);
                    mvElementOrderList.add(lvGroup);
                }
                lvGroup.add(pBlock);
            }
            mvBlockMapping.put(lvFieldName, lvGroup);
        }
    }

    /**
     * A repeated tag replaces the map entry, but both fields stay in the order list and are both
     * encoded.
     */
    public void addField(MsgCcogmdMessageBodyField pField) {
        mvFields.put(pField.getTagName(), pField);
        mvElementOrderList.add(pField);
    }

    /**
     * Returns null when no child block containing this tag has been added.
     */
    public List<MsgCcogmdMessageBodyBlock> getChildBlockList(MsgCcogmdFieldTag pBlockName) {
        return mvBlockMapping.get(pBlockName);
    }

    public MsgCcogmdMessageBodyBlock getChildSingleBlock(MsgCcogmdFieldTag pBlockName) {
        List<MsgCcogmdMessageBodyBlock> lvList = getChildBlockList(pBlockName);
        if (lvList == null) {
            return null;
        } else if (lvList.size() == 0) {
            return null;
        } else {
            return lvList.get(0);
        }
    }

    public MsgCcogmdMessageBodyField getField(MsgCcogmdFieldTag pFieldName) {
        return mvFields.get(pFieldName);
    }

    /**
     * pBodyLength limits how far parsing runs from the starting position. For example, loop-start,
     * A=1, B=2, A=3, loop-end gives a first child block {A,B}, because the repeated A closes it.
     * The second A starts a sibling, and loop-end attaches that sibling {A} to the same group.
     */
    public void parse(int pBodyLength, ByteBuffer pBuffer) {
        int lvStartPos = pBuffer.position();
        MsgCcogmdMessageBodyBlock lvCurrBlock = this;
        MsgCcogmdMessageBodyField lvField;
        MsgCcogmdFieldTag lvTagName;

        // Tags seen in the current block since the last block boundary; a repeat marks the start
        // of the next sibling block.
        Set<MsgCcogmdFieldTag> lvDuplicateSet = new HashSet<MsgCcogmdFieldTag>();
        while (pBuffer.position() - lvStartPos < pBodyLength) {
            // Peeks with an absolute get, so the position only moves if the byte is the
            // terminator.
            char lvChar = (char) pBuffer.get(pBuffer.position());

            if (lvChar == '-') {
                // Consumes the '-' terminator so the buffer ends up past the body.
                pBuffer.get(); // get end char
                break;
            }

            lvField = new MsgCcogmdMessageBodyField();
            lvField.parse(pBuffer);

            lvTagName = lvField.getTagName();
            // Fields whose tag resolves to no known tag are dropped and are never encoded again.
            if(lvTagName == null){
                continue;
            }
            
            if (lvTagName == MsgCcogmdFieldTag.LOOP_START) {
                lvDuplicateSet.clear();
                // The new block is not attached to its parent until its loop ends or a repeated
                // tag closes it.
                lvCurrBlock = new MsgCcogmdMessageBodyBlock(lvCurrBlock);
            } else if (lvTagName == MsgCcogmdFieldTag.LOOP_END) {
                lvDuplicateSet.clear();
                MsgCcogmdMessageBodyBlock lvParentBlock = lvCurrBlock.getParent();
                lvParentBlock.addChildBlock(lvCurrBlock);
                lvCurrBlock = lvParentBlock;
            } else if (lvDuplicateSet.contains(lvTagName)) {
                // a repeated tag starts the next block of the same loop
                lvDuplicateSet.clear();
                MsgCcogmdMessageBodyBlock lvParentBlock = lvCurrBlock.getParent();
                lvParentBlock.addChildBlock(lvCurrBlock);
                lvCurrBlock = new MsgCcogmdMessageBodyBlock(lvParentBlock);
                lvCurrBlock.addField(lvField);
                lvDuplicateSet.add(lvTagName);
            } else {
                lvCurrBlock.addField(lvField);
                lvDuplicateSet.add(lvTagName);
            }
        }
    }

    @Override
    public void encode(ByteBuffer pBuffer) {
        // Replays fields and groups in the order they were added, so the output keeps the parsed
        // layout.
        for(IMsgCcogmdMessageElement lvElement: mvElementOrderList){
            lvElement.encode(pBuffer);
        }

    }

}
