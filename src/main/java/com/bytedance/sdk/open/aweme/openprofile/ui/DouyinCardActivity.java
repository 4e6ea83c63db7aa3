/*
 * Shows a profile card screen: onCreate reads the host and shown open ids from the launch intent,
 * looks up the RequestModel registered for that id pair in OpenProfileManager, and submits a
 * ProfileFetchTask to a background thread. The result comes back through ProfileRequestCallback
 * and is applied on the UI thread by ProfileResultRunnable or ProfileErrorRunnable. Those
 * runnables work directly on this activity's package-private fields (statusView, errorLayout,
 * requestModel, callback and the open ids). After each successful load, a show-mode listener is
 * registered that reloads the card when ProfileShowModeStore notifies it, and finish() unregisters
 * everything keyed to the id pair.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.open.aweme.commonbase.ImageUtils;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;
import com.bytedance.sdk.open.aweme.openprofile.DisplayUtils;
import com.bytedance.sdk.open.aweme.openprofile.OpenProfileManager;
import com.bytedance.sdk.open.aweme.openprofile.ProfileCardEvents;
import com.bytedance.sdk.open.aweme.openprofile.ProfileShowModeStore;
import com.bytedance.sdk.open.aweme.openprofile.UserProfileResponse;
import com.bytedance.sdk.open.aweme.openprofile.api.ShowCardCallback;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;
import com.bytedance.sdk.open.aweme.ui.CommonErrorLayout;
import com.bytedance.sdk.open.aweme.ui.CommonStatusView;
import com.bytedance.sdk.open.aweme.ui.OpenCustomDialog;
import com.bytedance.sdk.open.aweme.utils.ThreadUtils;
import com.bytedance.sdk.open.aweme.utils.ViewUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import jaldalix.android.support.annotation.NonNull;

public class DouyinCardActivity extends Activity {

    private static final String TAG = "DouyinCardActivity";
    public static final String HOST_OPEN_ID = "host_open_id";
    public static final String HOST_ACCESS_TOKEN = "host_access_token";
    public static final String SHOW_OPEN_ID = "show_open_id";

    /**
     * Default background, loaded with fit-XY scaling when no bitmap or readable local file is
     * supplied.
     */
    private static final String BACKGROUND_IMAGE_URL = "https://cdn.example/obj/open_profile_app_common_style_bg.png";

    /**
     * statusView switches between loading, error and content; errorLayout is its error view, whose
     * tip and retry button the result runnables reconfigure for each kind of error.
     */
    CommonStatusView statusView;
    CommonErrorLayout errorLayout;
    RequestModel requestModel;
    /**
     * Set from requestModel only when the parameters are valid, so in the invalid-parameter case
     * it stays null and notifyFail reports nothing.
     */
    ShowCardCallback callback;
    /**
     * Separates the first successful load of this activity instance (logged as a card show) from
     * later reloads (logged as video status).
     */
    private boolean loadStarted = false;
    /**
     * Read from the intent extras; together with showOpenId this is the key pair used for every
     * OpenProfileManager registration and removal.
     */
    String hostOpenId;
    String showOpenId;

    /**
     * Each call builds a new task; the fetch runs off the UI thread and results return through
     * runOnUiThread in ProfileRequestCallback.
     */
    private void requestCard() {
        ProfileFetchTask task = new ProfileFetchTask(this);
        ThreadUtils.summit(task);
    }

    private void initStatusView() {
        statusView = findViewById(DynamicR.getResId("loading_clv", "id"));
        errorLayout = new CommonErrorLayout(this);
        // Retry shows loading and refetches. For the unauthorized error codes,
        // ProfileResultRunnable replaces this click with AuthorizeRetryListener, and from then on
        // the button reports failure instead of refetching.
        errorLayout.setRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusView.showLoading();
                requestCard();
            }
        });

        CommonStatusView.Builder builder = CommonStatusView.Builder.createDefaultBuilder(this).useDefaultLoadingView().setErrorView(errorLayout);
        statusView.setBuilder(builder);
    }

    /**
     * Ignores the openId and mode it receives and simply reloads the whole card. It is registered
     * in subscribeUpdates and removed in finish.
     */
    ProfileShowModeStore.ShowModeListener accessListener = new ProfileShowModeStore.ShowModeListener() {
        @Override
        public void onModeChanged(@NonNull String openId, @NonNull String mode) {
            statusView.showLoading();
            requestCard();
        }
    };

    /**
     * Passes the current requestModel along with the code and message so the caller can tell which
     * card failed.
     */
    void notifyFail(int errCode, String errMsg) {
        if (callback != null) {
            callback.onFail(requestModel, errCode, errMsg);
        }
    }


    /**
     * Picks the source in this order: the supplied bitmap, then the default URL when the path is
     * empty, otherwise the path decoded as a local file. For example, a path to a missing file
     * makes decodeFile return null, which throws and falls back to the default URL.
     */
    private void loadBackground(ImageView imageView, String backgroundImage, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (TextUtils.isEmpty(backgroundImage)) {
            LoadImageOptions options = new LoadImageOptions(BACKGROUND_IMAGE_URL, imageView);
            options.isFitXY = true;
            ImageUtils.loadImage(this, options);
        } else {
            try {
                Bitmap imageBitmap = BitmapFactory.decodeFile(backgroundImage);
                if (imageBitmap == null) {
                    // Sends a null decode into the same fallback as a decode exception.
                    throw new IllegalArgumentException();
                }
                Drawable drawable = new BitmapDrawable(imageBitmap);
                imageView.setImageDrawable(drawable);
            } catch (Exception e) {
                LoadImageOptions options = new LoadImageOptions(BACKGROUND_IMAGE_URL, imageView);
                options.isFitXY = true;
                ImageUtils.loadImage(this, options);
            }
        }
    }

    /**
     * The first call logs a show event with "personal" or "others" depending on isHost. Later
     * calls map the show type: hottest becomes "hottest" with the videos list size, custom becomes
     * "set" with customVideoCount, and latest becomes "newly" with the list size. Any other type
     * logs an empty type and 0. For example, a reload with showType "custom" and customVideoCount
     * 5 logs ("set", 5).
     */
    void reportCardOpened(UserProfileResponse response) {
        if (!loadStarted) {
            loadStarted = true;
            ProfileCardEvents.INSTANCE.logShow(response.clientName, requestModel.hostOpenId,
                    requestModel.showCardOpenId, requestModel.isHost ? "personal" : "others");
        } else {
            // 之后的每次加载上报卡片展示类型与视频数量
            String showType = "";
            int videoCount = 0;
            if (TextUtils.equals(response.showType, "hottest")) {
                showType = "hottest";
                videoCount = response.videos == null ? 0 : response.videos.size();
            } else if (TextUtils.equals(response.showType, "custom")) {
                showType = "set";
                videoCount = response.customVideoCount;
            } else if (TextUtils.equals(response.showType, "latest")) {
                showType = "newly";
                videoCount = response.videos == null ? 0 : response.videos.size();
            }
            ProfileCardEvents.INSTANCE.logManageVideoStatus(response.clientName, requestModel.hostOpenId,
                    showType, videoCount, true);
        }
    }

    /**
     * 绑定页面按钮：返回/说明
     */
    private void bindButtons(RequestModel requestModel) {
        ImageView backView = findViewById(DynamicR.getResId("card_back_iv", "id"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView questionView = findViewById(DynamicR.getResId("card_question_iv", "id"));
        // Only the host's own card gets the explanation dialog; for other users the question icon
        // is removed from the layout.
        if (requestModel.isHost) {
            questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View contentView = LayoutInflater.from(getBaseContext()).inflate(DynamicR.getResId("open_profile_explain_content_layout", "layout"), null);

                    // A confirm-only dialog whose height is 228dp converted to pixels; the
                    // positive button just dismisses it.
                    OpenCustomDialog dialog = new OpenCustomDialog.Builder(DouyinCardActivity.this).setOnlyConfirm(true).setContentView(contentView).setHeight((int) DisplayUtils.dpToPx(getBaseContext(), 228.0F)).setPositiveText("知道了").setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        }
                    }).create();

                    // Checked after building the dialog but before showing it, so no dialog is
                    // shown on an activity that is already finishing.
                    if (isFinishing()) {
                        return;
                    }

                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
        } else {
            questionView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the current show type for the id, then registers accessListener under the same id.
     * ProfileResultRunnable calls this after each successful load and passes hostOpenId, the key
     * that finish() removes.
     */
    void subscribeUpdates(String showCardOpenId, String showType) {
        ProfileShowModeStore.Companion.getInstance().setShowMode(showCardOpenId, showType, false);
        ProfileShowModeStore.Companion.getInstance().addShowModeListener(showCardOpenId, accessListener);
    }

    /**
     * Returns false for a null model or when startActivity throws. Only the id strings travel in
     * the intent, so the full model must already be registered in OpenProfileManager under the
     * same pair; otherwise onCreate shows the invalid-parameter error.
     */
    public static boolean launch(Context context, RequestModel model) {
        if (model == null) {
            return false;
        }
        try {
            Intent i = new Intent(context, DouyinCardActivity.class);
            i.putExtra(HOST_OPEN_ID, model.hostOpenId);
            i.putExtra(HOST_ACCESS_TOKEN, model.hostAccessToken);
            i.putExtra(SHOW_OPEN_ID, model.showCardOpenId);
            context.startActivity(i);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The card fragment keeps its data in fields and cannot be rebuilt from saved state, so
        // saved fragments are not restored; requestCard below shows the card again.
        super.onCreate(null);
        setContentView(DynamicR.getResId("activity_douyin_card", "layout"));
        ImageView backgroundView = findViewById(DynamicR.getResId("background_iv", "id"));
        View placeHolderView = findViewById(DynamicR.getResId("place_holder_view", "id"));
        ViewUtils.setStatusBarTranslucentForImageView(this, 0, placeHolderView);
        initStatusView();
        // Loading is shown before validation, so the screen has a visible state from the start.
        statusView.showLoading();

        Intent intent = getIntent();

        hostOpenId = intent.getStringExtra(HOST_OPEN_ID);
        showOpenId = intent.getStringExtra(SHOW_OPEN_ID);
        requestModel = OpenProfileManager.getInstance().getRequestModel(showOpenId, hostOpenId);
        // Registered even when the parameters turn out invalid; finish() removes it with the same
        // pair.
        OpenProfileManager.getInstance().putActivityByKey(this, showOpenId, hostOpenId);
        // For missing data the tip is fixed and retry is hidden, because refetching cannot supply
        // the missing model or ids.
        if (requestModel == null || TextUtils.isEmpty(showOpenId) || TextUtils.isEmpty(hostOpenId)) {
            loadBackground(backgroundView, "", null);
            errorLayout.setErrTip("无效的参数");
            errorLayout.setRetryVisible(View.GONE);
            statusView.showError();
            return;
        } else {
            callback = requestModel.callback;
        }

        bindButtons(requestModel);
        loadBackground(backgroundView, requestModel.backgroundImage, requestModel.backgroundBitmap);
        requestCard();
    }

    @Override
    public void finish() {
        // Cleanup is tied to finish(), so it runs only when the activity is finished through this
        // method. The model, callback and activity are removed by the id pair, and the listener
        // and state by hostOpenId.
        super.finish();
        OpenProfileManager.getInstance().removeRequestModel(showOpenId, hostOpenId);
        OpenProfileManager.getInstance().removeCallback(showOpenId, hostOpenId);
        OpenProfileManager.getInstance().removeActivityByKey(showOpenId, hostOpenId);
        ProfileShowModeStore.Companion.getInstance().removeShowModeListener(hostOpenId, accessListener);
        ProfileShowModeStore.Companion.getInstance().removeState(hostOpenId);
    }
}
