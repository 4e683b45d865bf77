/*
 * Declares reporters configured from Properties that handle a Throwable with a report file name.
 */
package unnamed;

import android.content.Context;

import java.util.Properties;

public interface ErrorReporter {
	
	public void configure(Properties properties);
	
	public boolean handleError(Context context, String reportFileName, Throwable exception);

}
