// Stands in for the outside library com.systekit.common.
package com.systekit.common.utl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A new zip file (an existing one is replaced); sources marked for deletion are deleted once the zip is closed. */
public class ArchiveFile
{
	private final ZipOutputStream mvZip;
	private final List<File> mvToDelete = new ArrayList<>();

	public ArchiveFile(File pZipFile) throws IOException
	{
		mvZip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(pZipFile)));
	}

	public void addZipEntry(File pSource, long pEntryTime, boolean pDeleteSource) throws IOException
	{
		ZipEntry lvEntry = new ZipEntry(pSource.getName());
		lvEntry.setTime(pEntryTime);
		mvZip.putNextEntry(lvEntry);
		Files.copy(pSource.toPath(), mvZip);
		mvZip.closeEntry();
		if (pDeleteSource)
		{
			mvToDelete.add(pSource);
		}
	}

	public void close() throws IOException
	{
		mvZip.close();
		for (File lvFile : mvToDelete)
		{
			Files.deleteIfExists(lvFile.toPath());
		}
		mvToDelete.clear();
	}
}
