/*
 * Builds a static registry from integer IDs to IMsgObjectClass constants, collected from three
 * sources: a fixed list of classes, classes found by scanning every class-path jar and directory
 * for entries under the objectclass package, and extra names from the comma-separated
 * MdsMsgDefinition system property. The map is filled only inside init, so init must run before
 * getObjectClass. Each collected class that implements IMsgObjectClass must offer a public static
 * values() method, as an enum does, and its constants are stored by getID(). A repeated ID aborts
 * init with an exception.
 */
package com.welnerix.mds.msg;

import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.objectclass.aastock.MsgAAStockObjectClass;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.objectclass.hist.MsgHistObjectClass;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MsgObjectClassManager
{
	//--------------------------------------------------------------------------------------------------------------------
	// Data members
	//--------------------------------------------------------------------------------------------------------------------
	private static Map<Integer, IMsgObjectClass> mvMap = new HashMap<Integer, IMsgObjectClass>();
	/**
	 * Set at the start of init, not at its end, so a later call returns at once. If init throws
	 * partway, the map keeps what was added so far and is never retried.
	 */
	private static boolean svIsInited = false;
	/**
	 * Splits java.class.path into entries, for example ':' on Unix-like systems and ';' on
	 * Windows.
	 */
	private static char svPathSeparator = System.getProperty("path.separator").charAt(0);
	/**
	 * Replaced by '.' when a file path under a class-path directory is turned into a class name.
	 */
	private static char svFileSeparator = System.getProperty("file.separator").charAt(0);

	//--------------------------------------------------------------------------------------------------------------------
	// Methods
	//--------------------------------------------------------------------------------------------------------------------
	public static void main( String[] args ) throws Exception
	{
		// Runs only the registry load, and lets any duplicate-ID or reflection exception end the
		// program.
		init();
	}

	public static void init() throws Exception
	{
		if( svIsInited )
			return;

		svIsInited = true;

		String lvPackageName = "com.welnerix.mds.msg.objectclass";

		// Hardcoded object classes
		Set<Class<?>> lvClassList = new HashSet<>();
		// A set, so a class that is both listed here and found by the class-path scan is kept
		// once. Its constants are then added only once and do not trip the duplicate-ID check.
		lvClassList.add( MsgMdsObjectClass.class );
		lvClassList.add( MsgOmdObjectClass.class );
		lvClassList.add( MsgOapiObjectClass.class );
		lvClassList.add( MsgAAStockObjectClass.class );
		lvClassList.add( MsgCcogmdObjectClass.class );
		lvClassList.add( MsgHistObjectClass.class );
		lvClassList.add( MsgPSHKObjectClass.class );
		lvClassList.add( MsgNasdaqObjectClass.class );

		// Read in the CORE build-in ObjectClass
		Set<String> lvVNClassNameSet = new HashSet<String>( 2 );
		// Names are relative to the package, so the first resolves to
		// com.welnerix.mds.msg.objectclass.infogate.MsgInfogateObjectClass. Names that are absent
		// are skipped silently because showError is false.
		lvVNClassNameSet.add( "infogate.MsgInfogateObjectClass" );
		lvVNClassNameSet.add( "MsgPrsObjectClass" );

		initObjectClasses( lvPackageName, lvVNClassNameSet, lvClassList, false );

		// Scan the class path for classes under the package
		loadAllClasses( lvPackageName, lvClassList );

		// Additional object classes listed in the MdsMsgDefinition system property
		String lvMdsMsgDefinition = System.getProperty( "MdsMsgDefinition", "" );
		// With the property unset, "" splits into one empty string, so the length test below
		// passes and initObjectClasses skips that empty name. Names are not trimmed, so "A, B"
		// yields " B".
		String lvObjectClassNames[] = lvMdsMsgDefinition.split(",");

		if(lvObjectClassNames.length > 0)
		{
			Set<String> lvAdditionalClassNameSet = new HashSet<>();
			Collections.addAll(lvAdditionalClassNameSet, lvObjectClassNames);
			// Pass true showError so it displays not found class error
			initObjectClasses( lvPackageName, lvAdditionalClassNameSet, lvClassList, true );
		}

		// Add classes to internal Map
		for(Class<?> lvClass : lvClassList)
		{
			// The scan picks up every class under the package, helpers included, so only
			// IMsgObjectClass implementers are used.
			if( !IMsgObjectClass.class.isAssignableFrom( lvClass ) )
				continue;

			// getMethod sees only public methods, so an implementer without a public values()
			// makes init throw NoSuchMethodException. invoke(null) works because the method is
			// static.
			Method lvMethod = lvClass.getMethod( "values" );
			IMsgObjectClass[] lvObjectClass = (IMsgObjectClass[]) lvMethod.invoke( null );

			addObjectClasses( lvObjectClass );
		}
	}

	private static void addObjectClasses( IMsgObjectClass[] pList ) throws Exception
	{
		for( IMsgObjectClass lvObjClass : pList )
		{
			// IDs must be unique across all loaded classes; constants stored before the duplicate
			// stay in the map.
			if( mvMap.containsKey( lvObjClass.getID() ) )
				throw new Exception( "Duplicate Object Class ID = " + lvObjClass.getID() );

			mvMap.put( lvObjClass.getID(), lvObjClass );
		}
	}

	private static void loadAllClasses( String pPackageName, Set<Class<?>> pTargetClassSet )
	{
		try
		{
			// StringTokenizer drops empty tokens, so "a::b" yields just a and b.
			StringTokenizer tokens = new StringTokenizer( System.getProperty( "java.class.path" ), svPathSeparator + "" );
			while( tokens.hasMoreTokens() )
			{
				String classpathEntry = tokens.nextToken().trim();

				// Paths ending in .jar are read as zip files, existing directories are walked, and
				// anything else is ignored.
				if( classpathEntry.endsWith( ".jar" ) )
					loadJar( classpathEntry, pPackageName, pTargetClassSet );
				else
				{
					File lvDir = new File( classpathEntry );
					if( lvDir.exists() && lvDir.isDirectory() )
						loadDir( lvDir.getAbsolutePath(), lvDir, pPackageName, pTargetClassSet );
				}
			}
		}
		catch( Throwable e1 )
		{
		}
	}

	private static void loadDir( String pRootFullPath, File pDir, String pPackageName, Set<Class<?>> pTargetClassSet )
	{
		try
		{
			// listFiles returns null for an unreadable directory; the resulting exception is
			// caught, which skips the rest of that directory.
			for( File lvSubDir : pDir.listFiles() )
			{
				// Path relative to the root: root /app/classes and file /app/classes/com/x/A.class
				// give com/x/A.class.
				String lvClassName = lvSubDir.getAbsolutePath().substring( pRootFullPath.length() + 1 );
				if( lvSubDir.isDirectory() )
					loadDir( pRootFullPath, lvSubDir, pPackageName, pTargetClassSet );
				else
					loadClass( lvClassName, pPackageName, svFileSeparator, pTargetClassSet );
			}
		}
		catch( Throwable e1 )
		{
		}
	}

	private static void loadJar( String pJarPath, String pPackageName, Set<Class<?>> pTargetClassSet )
	{
		try
		{
			@SuppressWarnings("resource")
			ZipFile jar = new ZipFile( pJarPath );

			Enumeration<? extends ZipEntry> lvEnum = jar.entries();
			while( lvEnum.hasMoreElements() )
			{
				ZipEntry zipEntry = lvEnum.nextElement();
				String className = zipEntry.getName();
				if( zipEntry.isDirectory() )
					continue;

				// Zip entry names always use '/', whatever the platform, so '/' is passed here
				// instead of the file separator.
				loadClass( className, pPackageName, '/', pTargetClassSet );
			}
			jar.close();
		}
		catch( Throwable e1 )
		{
		}
	}

	private static void loadClass( String pClassName, String pPackageName, char pNameReplacement,
			Set<Class<?>> pTargetClassSet )
	{
		try
		{
			if( !pClassName.toLowerCase().endsWith( ".class" ) )
				return;

			pClassName = pClassName.replace( pNameReplacement, '.' );
			// After replacement, com/welnerix/mds/msg/objectclass/omd/X.class becomes
			// com.welnerix.mds.msg.objectclass.omd.X.class. That matches the prefix and is cut to
			// the class name, and nested X$Y classes match too.
			if( pClassName.startsWith( pPackageName ) )
			{
				pClassName = pClassName.substring( 0, pClassName.length() - ".class".length() );

				try
				{
					// Class.forName also initializes the class; a failure is printed and the class
					// is skipped.
					pTargetClassSet.add( Class.forName( pClassName ) );
				}
				catch( Throwable e1 )
				{
					System.out.println( "Failed to add MsgObjectClass: " + pClassName );
				}
			}
		}
		catch( Throwable e1 )
		{
		}
	}

	/**
	 * Returns null for an unknown ID, or for any ID before init has run.
	 */
	public static IMsgObjectClass getObjectClass( int pId )
	{
		return mvMap.get( pId );
	}

	private static void initObjectClasses( String pPackageName, Set<String> pClassNameList, Set<Class<?>> pTargetClassSet, boolean pShowError )
	{
		if( pPackageName == null || pPackageName.isEmpty() || pClassNameList == null )
			return;

		// Load each named class relative to the package
		for( String lvRuntimeClassName : pClassNameList )
		{
			// Empty names come from an unset property or from adjacent commas in it.
			if( lvRuntimeClassName.isEmpty() )
				continue;

			try
			{
				// Any failure, not-found or linkage, is caught and reported only when pShowError
				// is true.
				pTargetClassSet.add( Class.forName( pPackageName + "." + lvRuntimeClassName ) );
			}
			catch( Throwable t )
			{
				if( pShowError )
					System.out.println( "Failed to add MsgObjectClass: " + lvRuntimeClassName );
			}
		}
	}
}
