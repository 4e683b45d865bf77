package unnamed;

public class ReflectionUtils {
	
	
	/**
	 * Load class using this class classloader. If search fails, retry with
	 * current thread's context classloader.
	 * 
	 * @param clsName
	 * @return a <code>Class</code> object
	 * @throws ClassNotFoundException if class is not found
	 */
	public static Class loadClass(String clsName) throws ClassNotFoundException {
		// This class's own loader is tried first. The thread's context loader is tried only on
		// ClassNotFoundException, and its own failure propagates to the caller.
		ClassLoader thisCl = ErrorReporter.class.getClassLoader();
		Class res = null;
		try {
			res = thisCl.loadClass(clsName);
		} catch (ClassNotFoundException cnfe) {
			// Try with current thread's classloader
			ClassLoader hostCl = Thread.currentThread().getContextClassLoader();
			res = hostCl.loadClass(clsName);
		}
		return res;
	}

	
	/**
	 * Creates an instance of the specified class name.
	 * 
	 * @param className
	 * @return an object created for the specified class
	 */
	public static ErrorReporter createInstance(String className) {
		ErrorReporter res = null;
		try {
			// A missing class, a failing constructor, or a class that is not an ErrorReporter all
			// end up as one RuntimeException naming the class.
			res = (ErrorReporter) loadClass(className).newInstance();
		} catch (Exception ex) {
			throw new RuntimeException("Cannot load class " + className);
		}
		return res;
	}
	
	
}
