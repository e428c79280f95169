package com.welnerix.mds.cnn.client;

import com.welnerix.mds.converter.AMsgDecoder;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.processor.MdsAbstractProcessor;
import com.welnerix.mds.util.MdsLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Poll and read a file using NIO API 
 * @param <T_Message> The type of message
 */
public class CnnNioFileReader<T_Message> implements Runnable {
	/**
	 * mvLastReadPosition is the file offset just past the last message handed to the processor. It
	 * is also the offset a reopened channel resumes from.
	 */
	protected String mvID;
	protected File mvFile;
	protected AMsgDecoder<T_Message> mvDecoder;
	protected MdsAbstractProcessor<String, T_Message> mvProcessor;
	protected FilePositionNotifier mvPosNotifier = null;
	protected long mvSleepTime;
	protected ByteBuffer mvBuffer; // Store data temporary when reading
	protected long mvLastReadPosition = 0;
	protected SeekableByteChannel mvReader = null; // Object to read file
	protected boolean mvIsReadFromStart;
	protected long mvLastModified;

	/**
	 * Starts true, so the first pass replays the file from offset 0. Messages that begin before
	 * the initial position are tagged with svRecovery. main clears this flag to skip the replay.
	 */
	protected boolean mvRecoveryMode = true;
	protected static final String svRecovery = "R";

	/**
	 * Create a new CnnNioFileReader to start read a file in a seperate thread
	 * @param pID The id of the CnnNioFileReader
	 * @param pFilename The filename to read
	 * @param pBufferSize The buffer size used to receive data in byte
	 * @param pDecoder The message decoder
	 * @param pProcessor The message processor
	 * @param pFilePositionNotifier The listener notified of the last read position
	 * @param pIsReadFromStart Whether to read the file from start
	 * @param pSleepTime The sleep time in milliseconds between polls
	 */
	public CnnNioFileReader(String pID, String pFilename, int pBufferSize,
			AMsgDecoder<T_Message> pDecoder,
			MdsAbstractProcessor<String, T_Message> pProcessor,
			FilePositionNotifier pFilePositionNotifier,
			boolean pIsReadFromStart, long pSleepTime) {
		mvID = pID;
		mvFile = new File(pFilename);
		mvBuffer = ByteBuffer.allocateDirect(pBufferSize);
		mvDecoder = pDecoder;
		mvProcessor = pProcessor;
		mvPosNotifier = pFilePositionNotifier;
		mvIsReadFromStart = pIsReadFromStart;
		mvSleepTime = pSleepTime;
	}

	/**
	 * Init the start read position of the file
	 * @param pNewPosition The position
	 */
	public void initFilePosition(long pNewPosition) {
		mvLastReadPosition = pNewPosition;
		MdsLogger.info("File reader " + mvID + " init last read position to "
				+ mvLastReadPosition);
	}

	/**
	 * @see Runnable#run()
	 */
	public void run() {
		MdsLogger.info("File reader " + mvID + " start polling the file : "
				+ mvFile.getAbsolutePath());
		boolean lvIsFirstTime = true;
		// Snapshot of the starting position, taken before recovery rewinds mvLastReadPosition. It
		// marks where replay ends.
		long lvTempLastReadPosition = mvLastReadPosition;
		while (true) {
			try {
				if (!mvFile.exists()) {
					if (mvReader != null) {
						MdsLogger
								.error("File Reader "
										+ mvID
										+ ": File is disapper. Force close the file");
						mvReader.close();
						// The file vanished. Offset and timestamp go back to 0 so a recreated file
						// is read from its start.
						mvLastReadPosition = 0;
						mvLastModified = 0;
						mvBuffer.clear();
						mvReader = null;
					}
					Thread.sleep(mvSleepTime);
				} else {
					if (mvReader == null) {
						try {
							MdsLogger.info("File reader " + mvID
									+ " open the file : "
									+ mvFile.getAbsolutePath());
							mvReader = Files.newByteChannel(mvFile.toPath(),
									StandardOpenOption.READ);
							mvReader.position(mvLastReadPosition);
						} catch (IOException e) {
							e.printStackTrace();
							Thread.sleep(mvSleepTime);
							continue;
						}
					}
					// Recovery overrides any position set by initFilePosition, so replay always
					// starts at offset 0.
					if (lvIsFirstTime && mvRecoveryMode) {
						mvLastReadPosition = 0;
						mvReader.position(mvLastReadPosition);
						lvIsFirstTime = false;
					}

					long lvCurrentLastModified = mvFile.lastModified();
					// mvLastModified only changes at the rewind below or when the file is lost.
					// Without read-from-start it stays 0, so every poll reads.
					if (lvCurrentLastModified > mvLastModified) {
						// Attempt to read till EOF
						final int lvRead = mvReader.read(mvBuffer);
						if (lvRead <= 0) {
							Thread.sleep(mvSleepTime);

							// If there is no message read from the file in this
							// iteration, we allow the reading from the start if
							// config to do so.
							if (mvIsReadFromStart
									&& mvLastModified < lvCurrentLastModified) {
								mvLastReadPosition = 0;
								mvReader.position(mvLastReadPosition);
								mvLastModified = lvCurrentLastModified;
							}
							continue;
						}

						mvBuffer.flip();
						while (true) {
							int lvStartPosition = mvBuffer.position();
							T_Message lvMessage = mvDecoder.decode(mvBuffer);
							int lvEndPosition = mvBuffer.position();
							// Null means an incomplete message. compact keeps its bytes at the
							// front of the buffer for the next read.
							if (lvMessage == null) {
								mvBuffer.compact();
								// A partial message that fills the whole buffer doubles the
								// capacity (1024 to 2048). The flip exposes the kept bytes for
								// copying, and lvLarger is left in write mode after the put.
								if (!mvBuffer.hasRemaining()) {
									ByteBuffer lvLarger = ByteBuffer
											.allocateDirect(mvBuffer.capacity() * 2);
									mvBuffer.flip();
									lvLarger.put(mvBuffer);
									mvBuffer = lvLarger;
								}
								break;
							}

							String lvAttribute = null;
							if (mvRecoveryMode
									&& mvLastReadPosition < lvTempLastReadPosition) {
								lvAttribute = svRecovery;
							}
							mvProcessor.postMessage(lvAttribute, lvMessage);
							// Advances by the bytes the decoder consumed, so the offset always
							// points at the start of the next undecoded message.
							mvLastReadPosition += lvEndPosition
									- lvStartPosition;

							// When configured to not start reading from the
							// start of file, we only notify the listener the
							// last read position if the file reader currently
							// not in recovering mode
							if (!mvRecoveryMode && mvPosNotifier != null
									&& mvIsReadFromStart == false) {
								mvPosNotifier.notify(mvID, mvLastReadPosition);
							}
							// Recovery ends once the offset reaches the snapshot. Later messages
							// carry a null attribute.
							if (mvRecoveryMode
									&& mvLastReadPosition >= lvTempLastReadPosition) {
								mvRecoveryMode = false;
							}
						}
					}
				}
			} catch (Exception e) {
				MdsLogger.warning("Fail to read file in " + mvID);
				MdsLogger.warning(e);
			}
		}
	}

	public static interface FilePositionNotifier {
		/**
		 * Notify that the message from the input file has been processed and the position in the input file
		 * @param pID The id of this file reader
		 * @param pInputFilePosition The position of the last message processed from the input file
		 */
		void notify(String pID, long pInputFilePosition);
	}

	/**
	 * The application entry point test the file reader
	 * @param args
	 * @throws FileNotFoundException
	 */
	public static void main(String[] args) throws FileNotFoundException {
		AMsgDecoder<String> lvDecoder = new AMsgDecoder<String>(
				ByteOrder.LITTLE_ENDIAN, false) {
			protected String decodeMessage(ByteBuffer pBuffer)
					throws MsgMessageCodecException {
				// Test decoder: waits for at least 5 bytes, then returns everything remaining as
				// one message.
				if (pBuffer.remaining() < 5) {
					return null;
				}
				byte[] bytes = new byte[pBuffer.remaining()];
				pBuffer.get(bytes);
				String lvStr = new String(bytes);
				return lvStr;
			}

			protected int getPacketLengthInternal(ByteBuffer pBuffer) {
				return 0;
			}

			public AMsgDecoder<String> newInstance() {
				return null;
			}
		};

		MdsAbstractProcessor<String, String> lvProcessor = new MdsAbstractProcessor<String, String>(
				"") {
			protected void processMessage(String attr, String message) {
				System.out.println(message);
			}
		};
		lvProcessor.start();

		FilePositionNotifier lvNotifier = new FilePositionNotifier() {
			public void notify(String pID, long pPosition) {
				System.err.println(pID + " : " + pPosition);
			}
		};

		String lvFilename = args[0];

		CnnNioFileReader<String> lvReader = new CnnNioFileReader<String>(
				"Test", lvFilename, 1024, lvDecoder, lvProcessor, lvNotifier,
				false, 1);
		try {
			// Read to the end of the current file and initialize the read
			// position
			RandomAccessFile file = new RandomAccessFile(lvFilename, "r");
			// Reads lines to reach end of file. Recovery is then cleared so only appended data is
			// printed. If this fails, the reader keeps offset 0 with recovery on.
			while (file.readLine() != null) {
				;
			}
			lvReader.initFilePosition(file.getFilePointer());
			lvReader.mvRecoveryMode = false;
			file.close();
		} catch (IOException e) {
		}
		lvReader.run();
	}
}
