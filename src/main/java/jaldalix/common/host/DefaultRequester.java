package jaldalix.common.host;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttnet.utils.RetrofitUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The Requester over TTNet: commands as a JSON list, files posted one after another, each behind a
 * "--- name" line.
 */
public class DefaultRequester implements Requester {
    private final CloudMessageApi api = RetrofitUtils.createSsService(CloudMessageApi.HOST, CloudMessageApi.class);

    @Override
    public List<JSONObject> fetchCommands(String aid, String did) throws Exception {
        List<JSONObject> commands = new ArrayList<>();
        SsResponse<String> response = api.fetchCommands(aid, did).execute();
        if (response.isSuccessful() && response.body() != null) {
            JSONArray array = new JSONObject(response.body()).optJSONArray("commands");
            for (int i = 0; array != null && i < array.length(); i++) {
                commands.add(array.getJSONObject(i));
            }
        }
        return commands;
    }

    @Override
    public boolean upload(String aid, String commandId, List<String> files) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String path : files) {
            File file = new File(path);
            out.write(("--- " + file.getName() + "\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(file.toPath()));
        }
        SsResponse<String> response = api.upload(aid, commandId, new TypedByteArray("text/plain", out.toByteArray())).execute();
        return response.isSuccessful();
    }
}
