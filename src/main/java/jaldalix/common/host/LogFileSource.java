package jaldalix.common.host;

import java.util.List;

/**
 * The log files written between two times, and how the last lookup went.
 */
public interface LogFileSource {
    List<String> getLogFiles(long start, long end);

    FileResult getResult();
}
