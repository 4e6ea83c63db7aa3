package jaldalix.common.host;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.mime.TypedOutput;

/**
 * The cloud-message server's API.
 */
public interface CloudMessageApi {
    String HOST = "https://api.example";

    @GET("/monitor/cloudmessage/v1/commands")
    Call<String> fetchCommands(@Query("aid") String aid, @Query("device_id") String did);

    @POST("/monitor/cloudmessage/v1/upload")
    Call<String> upload(@Query("aid") String aid, @Query("command_id") String commandId, @Body TypedOutput files);
}
