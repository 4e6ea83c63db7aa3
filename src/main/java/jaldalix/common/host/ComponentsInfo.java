package jaldalix.common.host;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ComponentDetailInfo;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK components packed in the app: the host and those the asset "osdk_components" lists (one
 * name a line, e.g. "datalink"), each at the host's version.
 */
public class ComponentsInfo {
    private static final String COMPONENTS_ASSET = "osdk_components";

    public final List<ComponentDetailInfo> componentsDetailInfo = new ArrayList<>();

    public ComponentsInfo(Context context) {
        String versionName = CommonCoreData.getInstance().getHostVersion().first;
        int versionCode = CommonCoreData.getInstance().getHostVersion().second;
        componentsDetailInfo.add(new ComponentDetailInfo("common_host", versionCode, versionName));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(COMPONENTS_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    componentsDetailInfo.add(new ComponentDetailInfo(line.trim(), versionCode, versionName));
                }
            }
        } catch (IOException ignore) {
            // no components listed
        }
    }

    public List<String> getComponentNames() {
        List<String> names = new ArrayList<>();
        for (ComponentDetailInfo info : componentsDetailInfo) {
            names.add(info.name);
        }
        return names;
    }
}
