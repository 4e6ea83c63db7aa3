package jaldalix.common.host;

import org.json.JSONObject;

import java.util.List;

/**
 * The "log" command: uploads the log files written between the command's start and end times
 * (milliseconds).
 */
public class LogUploadHandler extends UploadHandler {
    private static final String TAG = "LogUploadHandler";

    public LogFileSource logFileSource;

    @Override
    public String getType() {
        return "log";
    }

    @Override
    public void handle(CloudMessageManager manager, JSONObject command) {
        if (logFileSource == null) {
            return;
        }
        long start = command.optLong("start");
        long end = command.optLong("end", System.currentTimeMillis());
        List<String> files = logFileSource.getLogFiles(start, end);
        FileResult result = logFileSource.getResult();
        boolean success = false;
        String message = result.message;
        if (result.success) {
            try {
                success = manager.requester.upload(aid, command.optString("command_id"), files);
                manager.lastUploadTime = System.currentTimeMillis();
            } catch (Exception e) {
                message = e.toString();
            }
        }
        SdkLog.info(TAG, "log upload ", String.valueOf(success), " ", message);
        if (uploadCallback != null) {
            uploadCallback.onUploadResult(success, message);
        }
    }
}
