package unnamed;

/**
 * Where Logger's lines go, one method per level.
 */
public interface LogOutput {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
