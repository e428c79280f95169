/*
 * Reads a CSV of message fields and writes Java source for a message class named MsgNewMessage
 * into this package's directory under ./src/main/java. parseFile turns each line into a Parameter,
 * which picks a wire type and Java types from the type text and the length. The generate methods
 * then append lines, in a fixed order, to one OutputBlock whose current indent is shared state
 * across the calls. The class header registers a closing-brace footer, so the body lines come
 * first and the brace last when getText is written out. Encode, decode and toString all walk the
 * same parameter list, so fields are written and read in CSV order.
 */
package com.welnerix.mds.msg.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class MdsMessageClassGenerator
{
    /**
     * Expects the CSV path as the first argument; with no argument it throws
     * ArrayIndexOutOfBoundsException. It exits with status 0 after writing.
     */
    public static void main(String[] args) throws IOException
    {
        String lvParameterCsv = args[0];
        MdsMessageClassGenerator lvGenerator = new MdsMessageClassGenerator();
        lvGenerator.generator(lvParameterCsv);

        System.exit(0);
    }

    /**
     * One indent level in the generated source.
     */
    private static final String svIndent = "    ";

    public void generator(String pFile) throws IOException
    {
        List<Parameter> lvParameters = parseFile(pFile);

        OutputBlock lvMainBlock = new OutputBlock();
        generateClass(lvMainBlock);
        // Members sit one level inside the class braces, while generateClass runs at level 0 so
        // the package line, declaration and closing brace stay unindented.
        lvMainBlock.incrementIndent();
        // Each section is followed by an empty line that separates it from the next; the last
        // section has none, so the closing brace follows it directly.
        generateBaseFuntion(lvMainBlock).addContent("");
        generateDataLengthConstant(lvMainBlock, lvParameters).addContent("");
        generateMemberVariable(lvMainBlock, lvParameters).addContent("");
        generateParameterGetter(lvMainBlock, lvParameters).addContent("");
        generateEncodeFunction(lvMainBlock, lvParameters).addContent("");
        generateDecodeFunction(lvMainBlock, lvParameters).addContent("");
        generateToStringFunction(lvMainBlock, lvParameters);

        // The output path is relative to the working directory, e.g.
        // ./src/main/java/com/welnerix/mds/msg/util/MsgNewMessage.java, and an existing file there
        // is overwritten.
        writeOutputFile("./src/main/java/" + this.getClass().getPackage().getName().replace('.', '/') + "/MsgNewMessage.java", lvMainBlock.getText());
    }

    private List<Parameter> parseFile(String pFile) throws IOException
    {
        List<Parameter> lvParameters = new LinkedList<Parameter>();
        BufferedReader lvReader = new BufferedReader(new FileReader(pFile));
        String line = null;
        // Reading stops at end of file or at the first blank or whitespace-only line, so any lines
        // after a blank one are ignored.
        while (true)
        {
            line = lvReader.readLine();
            if (line == null || line.trim().isEmpty())
                break;

            // Each line must hold at least three comma-separated fields: name, type and length.
            // Fewer fields throw ArrayIndexOutOfBoundsException, and any extra fields are ignored.
            String lvData[] = line.split(",");
            lvParameters.add(new Parameter(lvData[0], lvData[1], lvData[2]));
        }
        lvReader.close();

        return lvParameters;
    }

    private void writeOutputFile(String pFileName, List<String> pData) throws IOException
    {
        // Creates missing directories on the output path before FileWriter opens the file.
        new java.io.File(pFileName).getParentFile().mkdirs();
        BufferedWriter lvWriter = new BufferedWriter(new FileWriter(pFileName));

        for (String lvData : pData)
        {
            lvWriter.write(lvData);
            lvWriter.newLine();

            lvWriter.flush();
        }

        lvWriter.close();
    }

    private OutputBlock generateClass(OutputBlock pBlock)
    {
        pBlock.addContent("package " + this.getClass().getPackage().getName() + ";");
        pBlock.addContent("");
        pBlock.addContent("public class MsgNewMessage extends MsgBaseMessage");
        pBlock.addContent("{");
        // Registered while the indent is still 0, so the class's closing brace is written
        // unindented after all body lines.
        pBlock.addFooter("}");

        return pBlock;
    }

    private OutputBlock generateBaseFuntion(OutputBlock pBlock)
    {
        pBlock.addContent("private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.);");
        pBlock.addContent("protected String mvKey[] = new String[1];");
        pBlock.addContent("");
        pBlock.addContent("public MsgNewMessage() { }");
        pBlock.addContent("");
        pBlock.addContent("@Override protected void setKey() { mvKey[0] = ; } ");
        pBlock.addContent("@Override public String[] getKey() { return mvKey; }");
        pBlock.addContent("@Override public MsgMessageTypeStore getType() { return mvClientMessageType; }");
        pBlock.addContent("@Override public IMsgObjectClass getObjectClass() { return MsgXObjectClass.; }");
        pBlock.addContent("@Override public MdsStorageType getStorageType() { return MdsStorageType.Single; }");
        pBlock.addContent("@Override public int getLength() { return ; }");

        return pBlock;
    }

    private OutputBlock generateDataLengthConstant(OutputBlock pBlock, List<Parameter> pParameters)
    {
        for (Parameter lvPara : pParameters)
        {
            // Only String fields get a DataLength_ constant; encode and decode refer to these
            // constants for String fields alone.
            if ("String".equals(lvPara.type.PrimitiveType))
                pBlock.addContent("private static final int DataLength_" + lvPara.name + " = " + lvPara.length + ";");
        }

        return pBlock;
    }

    private OutputBlock generateMemberVariable(OutputBlock pBlock, List<Parameter> pParameters)
    {
        // Example: the line "Price,uint32,4" gives "protected long mvPrice = 0;", and a String
        // field starts as null.
        for (Parameter lvPara : pParameters)
            pBlock.addContent("protected " + lvPara.type.PrimitiveType + " mv" + lvPara.name + " = " + lvPara.defatulValue + ";");

        return pBlock;
    }

    private OutputBlock generateParameterGetter(OutputBlock pBlock, List<Parameter> pParameters)
    {
        for (Parameter lvPara : pParameters)
            pBlock.addContent("public " + lvPara.type.ObjectType + " get" + lvPara.name + "() { return mv" + lvPara.name + "; }");

        return pBlock;
    }

    private OutputBlock generateEncodeFunction(OutputBlock pBlock, List<Parameter> pParameters)
    {
        pBlock.addContent("@Override");
        pBlock.addContent("public void encode(ByteBuffer pBuffer) throws Exception");
        pBlock.addContent("{");
        // The indent is raised for the method body and lowered before the closing brace; every
        // increment must pair with a decrement or later sections shift.
        pBlock.incrementIndent();

        for (Parameter lvPara : pParameters)
        {
            StringBuffer lvBuffer = new StringBuffer(200);
            // The method name comes from the enum constant name, e.g. UInt32 gives
            // UtlMsgByteBuffer.putUInt32(pBuffer, mvPrice); String fields also pass their
            // constant, as in putString(pBuffer, mvSymbol, DataLength_Symbol).
            lvBuffer.append("UtlMsgByteBuffer.put").append(lvPara.type.toString()).append("(pBuffer, mv").append(lvPara.name);
            if ("String".equals(lvPara.type.PrimitiveType))
                lvBuffer.append(", DataLength_").append(lvPara.name);

            lvBuffer.append(");");
            pBlock.addContent(lvBuffer.toString());
        }

        pBlock.decrementIndent();
        pBlock.addContent("}");

        return pBlock;
    }

    private OutputBlock generateDecodeFunction(OutputBlock pBlock, List<Parameter> pParameters)
    {
        pBlock.addContent("@Override");
        pBlock.addContent("public MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException");
        pBlock.addContent("{");
        pBlock.incrementIndent();
        // The generated minimal decode simply delegates to the full decode.
        pBlock.addContent("return decodeInternal(pMessageLength, pBuffer);");
        pBlock.decrementIndent();
        pBlock.addContent("}");
        pBlock.addContent("");
        pBlock.addContent("@Override");
        pBlock.addContent("protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException");
        pBlock.addContent("{");
        pBlock.incrementIndent();

        for (Parameter lvPara : pParameters)
        {
            StringBuffer lvBuffer = new StringBuffer(200);
            // Fields are read in the same list order as encode writes them, e.g. mvPrice =
            // UtlMsgByteBuffer.getUInt32(pBuffer); changing the order in only one of the two
            // methods would misalign the byte layout.
            lvBuffer.append("mv").append(lvPara.name).append(" = UtlMsgByteBuffer.get").append(lvPara.type.toString()).append("(pBuffer");
            if ("String".equals(lvPara.type.PrimitiveType))
                lvBuffer.append(", DataLength_").append(lvPara.name);

            lvBuffer.append(");");
            pBlock.addContent(lvBuffer.toString());
        }
        pBlock.addContent("");
        pBlock.addContent("return this;");

        pBlock.decrementIndent();
        pBlock.addContent("}");

        return pBlock;
    }

    private OutputBlock generateToStringFunction(OutputBlock pBlock, List<Parameter> pParameters)
    {
        pBlock.addContent("@Override");
        pBlock.addContent("public String toString()");
        pBlock.addContent("{");
        pBlock.incrementIndent();
        pBlock.addContent("return this.getClass().getSimpleName()");
        // Continuation lines of the return expression sit one level deeper, and both levels are
        // removed before the closing brace.
        pBlock.incrementIndent();

        int i = 0;
        for (Parameter lvPara : pParameters)
        {
            // Only the first field omits the comma, so fields Price and Symbol produce + "Price :
            // " + mvPrice and + ", Symbol : " + mvSymbol, with the semicolon on its own line after
            // them.
            pBlock.addContent(" + \"" + ((i > 0) ? ", " : "") + lvPara.name + " : \" + mv" + lvPara.name);
            ++i;
        }

        pBlock.addContent(";");
        pBlock.decrementIndent();
        pBlock.decrementIndent();
        pBlock.addContent("}");

        return pBlock;
    }

    /**
     * Collects generated lines with the indent captured at the moment each is added, keeping body
     * and footer lines apart.
     */
    private static class OutputBlock
    {
        String Indent = "";
        int IndentIndex = 0;
        public OutputBlock incrementIndent()
        {
            return setIndent(++ IndentIndex);
        }

        public OutputBlock decrementIndent()
        {
            return setIndent(-- IndentIndex);
        }

        /**
         * Rebuilds the indent string from scratch for the given level; a level of zero or below
         * yields no indent.
         */
        public OutputBlock setIndent(int pIndent)
        {
            Indent = "";
            for (int i = 0; i < pIndent; ++i)
                Indent += svIndent;

            return this;
        }

        LinkedList<String> mvBody = new LinkedList<String>();
        LinkedList<String> mvFooter = new LinkedList<String>();

        public void addContent(String pContent)
        {
            mvBody.addLast(Indent + pContent);
        }

        public void addFooter(String pContent)
        {
            // Footers are prepended, so a footer added later is emitted earlier, which lets nested
            // blocks close in the reverse order of opening.
            mvFooter.addFirst(Indent + pContent);
        }

        /**
         * Returns a new list of body lines followed by footers; the block's own lists are left
         * unchanged.
         */
        public List<String> getText()
        {
            LinkedList<String> lvOutput = new LinkedList<String>(mvBody);
            lvOutput.addAll(mvFooter);
            return lvOutput;
        }
    }

    private static class Parameter
    {
        /**
         * Maps each wire type to a boxed and a primitive Java type. Several wire types share a
         * Java type, e.g. UInt16 and Int32 both use int, and UInt64 uses BigInteger because its
         * range exceeds long.
         */
        public enum Type
        {
            String("String", "String"),
            Decimal32("Float", "float"),
            Decimal64("Double", "double"),
            Char("Char", "char"),
            UInt8("Short", "short"),
            Int16("Short", "short"),
            UInt16("Integer", "int"),
            Int32("Integer", "int"),
            UInt32("Long", "long"),
            Int64("Long", "long"),
            UInt64("BigInteger", "BigInteger");

            public String ObjectType;
            public String PrimitiveType;
            Type(String pObjectType, String pPrimitiveType)
            {
                ObjectType = pObjectType;
                PrimitiveType = pPrimitiveType;
            }
        }

        String name;
        Type type;
        int length;
        String defatulValue;

        public Parameter(String pName, String pType, String pLength)
        {
            name = pName.trim();
            length = 0;
            // Length text that does not parse, including blank text, leaves length at 0, which
            // later makes the size come from the type text.
            try { length = Integer.parseInt(pLength.trim()); } catch (Exception ex) { }

            defatulValue = "0";

            // The type text is matched case-insensitively by substring, e.g. " UInt32 " becomes
            // "uint32", which contains both "int" and "u", so it counts as an unsigned integer.
            pType = pType.trim().toLowerCase();
            boolean isInt = pType.contains("long") ||
                            pType.contains("int") ||
                            pType.contains("short");
            boolean isUnsigned = pType.contains("u");

            // Non-integer texts are checked for String, then double, then float; a text matching
            // none of them leaves type null.
            if (isInt == false)
            {
                if (pType.contains("string"))
                {
                    type = Type.String;
                    defatulValue = "null";
                }
                else if (pType.contains("double"))
                    type = Type.Decimal64;
                else if (pType.contains("float"))
                    type = Type.Decimal32;
            }
            else
            {
                // A positive byte length decides the width: 8, 4, 2 and 1 map to 64, 32, 16 and 8
                // bits, and the signed one-byte case maps to Char. Any other positive length
                // leaves type null.
                if (length > 0)
                {
                    if (length == 8)
                        type = (isUnsigned) ? Type.UInt64 : Type.Int64;
                    else if (length == 4)
                        type = (isUnsigned) ? Type.UInt32 : Type.Int32;
                    else if (length == 2)
                        type = (isUnsigned) ? Type.UInt16 : Type.Int16;
                    else if (length == 1)
                        type = (isUnsigned) ? Type.UInt8 : Type.Char;
                }
                else
                {
                    // Without a length, the width comes from the text: "long" or "64" first, then
                    // "short" or "16", then "8", otherwise 32 bits. For example, "uint8" gives
                    // UInt8 and plain "int" gives Int32.
                    if (pType.contains("long") || pType.contains("64"))
                        type = (isUnsigned) ? Type.UInt64 : Type.Int64;
                    else if (pType.contains("short") || pType.contains("16"))
                        type = (isUnsigned) ? Type.UInt16 : Type.Int16;
                    else if (pType.contains("8"))
                        type = (isUnsigned) ? Type.UInt8 : Type.Char;
                    else
                        type = (isUnsigned) ? Type.UInt32 : Type.Int32;
                }

                // BigInteger is a reference type, so UInt64 members start as null rather than 0.
                if (type == Type.UInt64)
                    defatulValue = "null";
            }
        }
    }
}
