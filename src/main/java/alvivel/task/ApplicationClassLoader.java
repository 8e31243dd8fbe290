/*
 * Defines classes from .class files under one directory. The parent set in the constructor is
 * asked first, so findClass only sees names it lacks.
 */
package alvivel.task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Loads an application's classes from a directory.
 */
public class ApplicationClassLoader extends ClassLoader
  {
	private String dir;

	public ApplicationClassLoader(String dir)
	  {
		super(ApplicationClassLoader.class.getClassLoader());
		this.dir = dir;
	  }

	protected Class<?> findClass(String name) throws ClassNotFoundException
	  {
		try
		  {
			// A name maps to a file, e.g. a.b.C to dir/a/b/C.class; an unreadable file becomes
			// ClassNotFoundException.
			byte[] b = Files.readAllBytes(new File(dir, name.replace('.', File.separatorChar) + ".class").toPath());
			return defineClass(name, b, 0, b.length);
		  }
		catch (IOException e)
		  {
			throw new ClassNotFoundException(name, e);
		  }
	  }
  }
