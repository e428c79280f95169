/*
 * Runs the generator the way its users do: as its own JVM, from an empty working folder, on the
 * sample CSV. It then checks the source it writes. The test fills in the placeholders the template
 * leaves, writes the file back and compiles it against the test classpath, so a template that
 * stops compiling fails here.
 */
package com.welnerix.mds.msg.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MdsMessageClassGeneratorTest
{
    @Test
    void generatedClassFromTheSampleCsvCompilesAsAMessageClass(@TempDir Path pWorkDir) throws Exception
    {
        // run the program as its users do, from a working folder of its own
        Path lvCsv = Paths.get("message-class-sample.csv").toAbsolutePath();
        // The child JVM gets the test's own classpath, so the generator and the message classes it
        // refers to are found.
        String lvClassPath = System.getProperty("java.class.path");
        // The java binary is taken from the running JVM's java.home. The working folder is the
        // temp directory, which is why the CSV path was made absolute beforehand; a relative path
        // would be resolved against that folder.
        Process lvProcess = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", lvClassPath, MdsMessageClassGenerator.class.getName(), lvCsv.toString())
                .directory(pWorkDir.toFile()).redirectErrorStream(true).start();
        assertTrue(lvProcess.waitFor(60, TimeUnit.SECONDS), "generator did not end");
        // stderr is merged into stdout, so a failure message shows everything the generator
        // printed.
        String lvOutput = new String(lvProcess.getInputStream().readAllBytes());
        assertEquals(0, lvProcess.exitValue(), lvOutput);

        // The generator writes under src/main/java relative to its working folder.
        Path lvSource = pWorkDir.resolve("src/main/java/com/welnerix/mds/msg/util/MsgNewMessage.java");
        String lvText = Files.readString(lvSource);
        assertTrue(lvText.contains("UtlMsgByteBuffer.putString(pBuffer, mvSymbol, DataLength_Symbol);"), lvText);

        // fill in what the template leaves to its user: imports, message type, key, object class, length, exchange
        lvText = lvText
                .replace("package com.welnerix.mds.msg.util;", "package com.welnerix.mds.msg.util;\n"
                        + "import com.systekit.common.utl.UtlMsgByteBuffer;\n"
                        + "import com.welnerix.mds.msg.*;\n"
                        + "import com.welnerix.mds.msg.exception.MsgMessageCodecException;\n"
                        + "import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;\n"
                        + "import com.welnerix.mds.msg.type.MsgBaseMessage;\n"
                        + "import java.math.BigInteger;\n"
                        + "import java.nio.ByteBuffer;")
                .replace("MsgMessageType.)", "MsgMessageType.INTERNAL)")
                .replace("mvKey[0] = ;", "mvKey[0] = mvSymbol;")
                .replace("MsgXObjectClass.;", "MsgMdsObjectClass.MDS_HANDSHAKE;")
                .replace("getLength() { return ; }", "getLength() { return 41; }\n"
                        + "    @Override public MsgExchangeID getExchangeID() { return MsgExchangeID.Internal; }");
        // Each replace must match the template text exactly. One that finds nothing leaves its
        // placeholder in place, and the compile below fails with the whole text in the message.
        Files.writeString(lvSource, lvText);

        // Needs a JDK: on a runtime without a compiler this returns null and the next call throws
        // NullPointerException.
        JavaCompiler lvCompiler = ToolProvider.getSystemJavaCompiler();
        ByteArrayOutputStream lvErrors = new ByteArrayOutputStream();
        // Class files go to the temp directory and diagnostics to lvErrors, so a non-zero result
        // reports both the errors and the source.
        int lvResult = lvCompiler.run(null, null, lvErrors, "-cp", lvClassPath, "-d", pWorkDir.resolve("classes").toString(),
                lvSource.toString());
        assertEquals(0, lvResult, lvErrors.toString() + "\n" + lvText);
    }
}
