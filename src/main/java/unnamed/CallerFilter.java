package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Classes that LogHelper.callerClassName never reports as the caller: the stack-walking frames
 * (JVM and Android) and the logging classes themselves.
 */
public class CallerFilter {
    public static final Set<String> skippedClassNames = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "java.lang.Thread",
            "dalvik.system.VMStack",
            LogHelper.class.getName(),
            Logger.class.getName())));
}
