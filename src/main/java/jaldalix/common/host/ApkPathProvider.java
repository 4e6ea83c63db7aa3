package jaldalix.common.host;

import android.content.Context;

public interface ApkPathProvider {
    String getApkPath(Context context);
}
