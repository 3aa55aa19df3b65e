/*
 * Turns error reports into a blocking prompt: stage codes from the Unity AR layer, request results
 * with a status, return code and request type, and cloud recognition error names. Each entry point
 * fills a fresh AlertBean inside a try block. In finally it hands the bean to the shared
 * ImitateDialog only if some branch set its content, so unmatched combinations show nothing. A few
 * cases show a toast instead. Button texts and integer action codes travel with the bean for the
 * dialog to act on. A registered OnCallbackListener receives the cloud DISCONNECT event in place
 * of a dialog.
 */
package com.jalnenia.dar.unity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.project.library.util.StringUtil;
import com.project.library.widght.CustomToast;

/**
 * Holds only the Context and an optional listener; every call builds its own bean, so one instance
 * can report several errors in turn.
 */
public class UnityErrorInfo {
    /**
     * Used for string lookups and as the dialog owner; confirm() also casts it to
     * UnityPlayerActivity when its right button is pressed.
     */
    private Context mContext;
    /**
     * Read only when onCloudarError receives DISCONNECT.
     */
    private OnCallbackListener callbackListener;

    /**
     * code selects the stage and msg the reason, both matched as exact strings. A
     * null in either throws inside the try and is swallowed, so no dialog appears.
     */
    public UnityErrorInfo(Context context, String code, String msg) {
        mContext = context;
        // Starts with null strings and both actions 0; a branch that never sets content means no
        // dialog at the end.
        AlertBean bean = new AlertBean();
        try {
            // A switch on a String compares with equals, so a value such as "01" matches no case
            // and nothing is shown.
            switch (code) {
                case "1":
                    // TIMEOUT is compared case-sensitively; any other reason takes the toast path.
                    if (msg.equals("TIMEOUT")) {
                        bean.title = mContext.getString(R.string.unity_ar_down_fail);
                        bean.content = mContext.getString(R.string.unity_tip_net_error);
                        bean.btnLeftText = mContext.getString(R.string.unity_next);
                        bean.btnRightText = mContext.getString(R.string.unity_refresh);
                        bean.actionLeft = 1;
                        bean.actionRight = 1;
                    } else {
                        // The raw reason is shown as a long toast, and content stays null so the
                        // finally block skips the dialog.
                        CustomToast.show(msg, Toast.LENGTH_LONG);
                    }
                    break;
                case "2":
                    if (msg.equals("TIMEOUT")) {
                        bean.title = mContext.getString(R.string.unity_ar_down_fail);
                        bean.content = mContext.getString(R.string.unity_tip_net_error);
                        bean.btnLeftText = mContext.getString(R.string.unity_next);
                        bean.btnRightText = mContext.getString(R.string.unity_refresh);
                        bean.actionLeft = 1;
                        bean.actionRight = 1;
                    } else {
                        // Unlike stage 1, the raw msg is not shown; a fixed server-error text
                        // replaces it.
                        CustomToast.show(mContext.getString(R.string.unity_tip_server_error), Toast.LENGTH_LONG);
                    }
                    break;
                case "3":
                    // An asset still being built gets a title-less packing notice; every other
                    // reason for this stage falls back to the download-failed dialog.
                    if (msg.equals("ASSET_BUILDING")) {
                        bean.title = null;
                        bean.content = mContext.getString(R.string.unity_packing);
                        bean.btnLeftText = mContext.getString(R.string.unity_next);
                        bean.btnRightText = mContext.getString(R.string.unity_refresh);
                        bean.actionLeft = 1;
                        bean.actionRight = 1;
                    } else {
                        bean.title = mContext.getString(R.string.unity_ar_down_fail);
                        bean.content = mContext.getString(R.string.unity_tip_net_error);
                        bean.btnLeftText = mContext.getString(R.string.unity_next);
                        bean.btnRightText = mContext.getString(R.string.unity_refresh);
                        bean.actionLeft = 1;
                        bean.actionRight = 1;
                    }
                    break;
                // Stage 4 produces neither toast nor dialog, whatever msg is.
                case "4":
                    break;
                case "5":
                    switch (msg) {
                        case "NETWORK_ERROR":
                            bean.title = mContext.getString(R.string.unity_cloudAR_init_fail);
                            bean.content = mContext.getString(R.string.unity_tip_net_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        case "SERVER_ERROR":
                            bean.title = mContext.getString(R.string.unity_cloudAR_init_fail);
                            bean.content = mContext.getString(R.string.unity_tip_server_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        // Reasons other than these two leave content null, so nothing appears.
                        default:
                            break;
                    }

                    break;
                case "6":
                    switch (msg) {
                        case "NETWORK_ERROR":
                            bean.title = mContext.getString(R.string.unity_cloudAR_error);
                            bean.content = mContext.getString(R.string.unity_tip_net_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        case "SERVER_ERROR":
                            bean.title = mContext.getString(R.string.unity_cloudAR_error);
                            bean.content = mContext.getString(R.string.unity_tip_server_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        default:
                            break;
                    }
                    break;
                case "7":
                    // Same text and buttons as stage 3's packing notice, but the left action is 0
                    // instead of 1, and any other reason shows nothing.
                    if (msg.equals("ASSET_BUILDING")) {
                        bean.title = null;
                        bean.content = mContext.getString(R.string.unity_packing);
                        bean.btnLeftText = mContext.getString(R.string.unity_next);
                        bean.btnRightText = mContext.getString(R.string.unity_refresh);
                        bean.actionLeft = 0;
                        bean.actionRight = 1;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a caught exception, so a bean whose content was set before the
            // failure is still shown with whatever button fields were filled by then.
            if (bean.content != null) confirm2(bean);
        }
    }

    /**
     * Shows nothing by itself; callers then report through onHttpError or onCloudarError.
     */
    public UnityErrorInfo(Context context) {
        mContext = context;
    }

    /**
     * Chooses the prompt by httpStatus first, then by returnCode when the status is 200, then by
     * the request type string. Example: ("getJson", 200, 20000, desc) yields the project-disabled
     * text with one confirm button and actionLeft 1.
     */
    public void onHttpError(String type, int httpStatus, int returnCode, String desc) {
        AlertBean bean = new AlertBean();
        try {
            // type is read only in branches that test it; for -5, 500 and unlisted statuses a null
            // type does no harm, elsewhere it throws, is caught, and nothing shows.
            switch (httpStatus) {
                case 200:
                    // returnCode is consulted only under status 200; the same code with any other
                    // status is ignored.
                    switch (returnCode) {
                        case -1:
                            // Most 200 return codes apply to a single request type; other types
                            // leave content null and nothing is shown.
                            if (type.equals("getJson")) {
                                bean.title = null;
                                bean.content = mContext.getString(R.string.request_error);
                                bean.btnLeftText = mContext.getString(R.string.retry_after);
                                bean.btnRightText = null;
                                bean.actionLeft = 1;
                            }
                            break;
                        case 40000:
                            if (type.equals("getSTS")) {
                                bean.title = null;
                                bean.content = mContext.getString(R.string.unity_tip_server_busy);
                                bean.btnLeftText = mContext.getString(R.string.confirm);
                                bean.btnRightText = null;
                                bean.actionLeft = 1;
                            }
                            break;
                        case 50001:
                            switch (type) {
                                case "downloadObject":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.packing_fail);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                                // dynamicLoading adds a second button with actionRight 0, where
                                // downloadObject gets a single confirm.
                                case "dynamicLoading":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.some_packing_fail);
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = mContext.getString(R.string.experience);
                                    bean.actionLeft = 1;
                                    bean.actionRight = 0;
                                    break;
                            }
                            break;
                        case 50000:
                            // Both types get the same packing text here; only the buttons and
                            // actions differ.
                            switch (type) {
                                case "downloadObject":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.packing);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                                case "dynamicLoading":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.packing);
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = mContext.getString(R.string.experience);
                                    bean.actionLeft = 1;
                                    bean.actionRight = 0;
                                    break;
                            }
                            break;
                        // 20001 and 30000 show the same not-existent text, and only for getJson.
                        case 20001:
                            if (type.equals("getJson")) {
                                bean.title = null;
                                bean.content = mContext.getString(R.string.project_non_existent);
                                bean.btnLeftText = mContext.getString(R.string.confirm);
                                bean.btnRightText = null;
                                bean.actionLeft = 1;
                            }
                            break;
                        case 20000:
                            //项目未发布
                            if (type.equals("getJson")) {
                                bean.title = null;
                                bean.content = mContext.getString(R.string.project_disable);
                                bean.btnLeftText = mContext.getString(R.string.confirm);
                                bean.btnRightText = null;
                                bean.actionLeft = 1;
                            }
                            break;
                        case 20002:
                            //项目为空
                            if (type.equals("getJson")) {
                                bean.title = null;
                                bean.content = mContext.getString(R.string.project_empty);
                                bean.btnLeftText = mContext.getString(R.string.confirm);
                                bean.btnRightText = null;
                                bean.actionLeft = 1;
                            }
                            break;
                        case 30000:
                            //项目不存在
                            if (type.equals("getJson")) {
                                bean.title = null;
                                bean.content = mContext.getString(R.string.project_non_existent);
                                bean.btnLeftText = mContext.getString(R.string.confirm);
                                bean.btnRightText = null;
                                bean.actionLeft = 1;
                            }
                            break;
                        case 30006:
                            if (type.equals("getJson")) {
                                bean.title = null;
                                bean.content = mContext.getString(R.string.auth_expiry);
                                bean.btnLeftText = mContext.getString(R.string.confirm);
                                bean.btnRightText = null;
                                bean.actionLeft = 1;
                            }
                            break;
                        case 30007:
                            if (type.equals("getJson")) {
                                bean.title = null;
                                bean.content = mContext.getString(R.string.access_prohibited);
                                bean.btnLeftText = mContext.getString(R.string.confirm);
                                bean.btnRightText = null;
                                bean.actionLeft = 1;
                            }
                            break;
                        case 9999:
                            //服务器内部错误
                            switch (type) {
                                case "downloadObject":
                                case "dynamicLoading":
                                    bean.title = null;
                                    bean.content = desc;
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = mContext.getString(R.string.experience);
                                    bean.actionLeft = 1;
                                    bean.actionRight = 0;
                                    break;
                            }
                            switch (type) {
                                case "downloadTracker":
                                case "getJson":
                                case "getSTS":
                                    bean.title = null;
                                    bean.content = desc;
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        case 50002:
                            //资源不存在
                            switch (type) {
                                case "downloadObject":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.res_non_existent);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                                case "dynamicLoading":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.some_res_non_existent);
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = mContext.getString(R.string.experience);
                                    bean.actionLeft = 1;
                                    bean.actionRight = 0;
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Negative statuses are matched exactly; for -1 and -3 the text depends on which
                // request failed, and unlisted types show nothing.
                case -1:
                    switch (type) {
                        case "downloadTracker":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.res_download_fail);
                            bean.btnLeftText = mContext.getString(R.string.confirm);
                            bean.btnRightText = null;
                            bean.actionLeft = 1;
                            break;
                        case "getJson":
                        case "getSTS":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.network_unavailable);
                            bean.btnLeftText = mContext.getString(R.string.confirm);
                            bean.btnRightText = null;
                            bean.actionLeft = 1;
                            break;
                        case "downloadObject":
                        case "dynamicLoading":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.some_res_download_fail);
                            bean.btnLeftText = mContext.getString(R.string.retry_after);
                            bean.btnRightText = mContext.getString(R.string.experience);
                            bean.actionLeft = 1;
                            bean.actionRight = 0;
                            break;
                    }

                    break;
                case -3:
                    switch (type) {
                        case "downloadTracker":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.res_download_fail_no_stable);
                            bean.btnLeftText = mContext.getString(R.string.retry_after);
                            bean.btnRightText = mContext.getString(R.string.unity_try_again);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        case "getJson":
                        case "getSTS":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.network_bad);
                            bean.btnLeftText = mContext.getString(R.string.retry_after);
                            bean.btnRightText = mContext.getString(R.string.unity_try_again);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        case "downloadObject":
                        case "dynamicLoading":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.some_res_download_fail_no_stable);
                            bean.btnLeftText = mContext.getString(R.string.unity_try_again);
                            bean.btnRightText = mContext.getString(R.string.experience);
                            // This is the only bean with actionLeft 3, and its left button carries
                            // the try-again label rather than retry-later.
                            bean.actionLeft = 3;
                            bean.actionRight = 0;
                            break;
                    }
                    break;
                // -5 and 500 ignore both type and returnCode.
                case -5:
                    bean.title = null;
                    bean.content = mContext.getString(R.string.error);
                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                    bean.btnRightText = null;
                    bean.actionLeft = 1;
                    break;
                case 500:
                    bean.title = null;
                    bean.content = mContext.getString(R.string.unity_tip_server_busy);
                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                    bean.btnRightText = null;
                    bean.actionLeft = 1;
                    break;
                default:
                    // Reached only for statuses not listed above, so every such status gets the
                    // server-busy prompt with one retry-later button.
                    if (httpStatus != 200 && httpStatus != 500) {
                        bean.title = null;
                        bean.content = mContext.getString(R.string.unity_tip_server_busy);
                        bean.btnLeftText = mContext.getString(R.string.retry_after);
                        bean.btnRightText = null;
                        bean.actionLeft = 1;
                    } else {
                        if (StringUtil.isNotEmpty(desc))
                            Toast.makeText(mContext, desc, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Same rule as the constructor: the dialog appears only when some branch set content.
            if (bean.content != null) confirm2(bean);
        }
    }

    /**
     * VALIDATION_FAILED gets one confirm button. Network, server and generic errors offer
     * retry-later and try-again, both with action 1.
     */
    public void onCloudarError(String type) {
        AlertBean bean = new AlertBean();
        try {
            switch (type) {
                case "VALIDATION_FAILED":
                    bean.title = null;
                    bean.content = mContext.getString(R.string.cloudar_fail);
                    bean.btnLeftText = mContext.getString(R.string.confirm);
                    bean.btnRightText = null;
                    bean.actionLeft = 1;
                    break;
                case "NETWORK_ERROR":
                    bean.title = null;
                    bean.content = mContext.getString(R.string.cloudar_fail_net_disabled);
                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                    bean.btnRightText = mContext.getString(R.string.unity_try_again);
                    bean.actionLeft = 1;
                    bean.actionRight = 1;
                    break;
                case "SERVER_ERROR":
                case "ERROR":
                    bean.title = null;
                    bean.content = mContext.getString(R.string.cloudar_fail_net_bad);
                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                    bean.btnRightText = mContext.getString(R.string.unity_try_again);
                    bean.actionLeft = 1;
                    bean.actionRight = 1;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // DISCONNECT is handled here rather than in the try, so it reaches the listener
            // instead of a dialog. setOnCallbackListener must have been called first because the
            // listener is invoked without a check. Unlisted names show nothing.
            switch (type) {
                case "DISCONNECT":
                    callbackListener.onCallback();
                    break;
                default:
                    if (bean.content != null) confirm2(bean);
                    break;
            }
        }
    }

    /**
     * Builds a non-cancelable platform AlertDialog from the bean. The negative button closes the
     * project when actionLeft is 1. The positive button reloads the current project when
     * actionRight is 1. Any other action value just dismisses the dialog.
     */
    private void confirm(AlertBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(bean.title)
                .setMessage(bean.content)
                .setNegativeButton(bean.btnLeftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (bean.actionLeft) {
                            case 1:
                                NativeUnityBridge.closeProject(true);
                                break;
                        }
                    }
                })
                .setPositiveButton(bean.btnRightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (bean.actionRight == 1) {
                            // The cast throws ClassCastException on click if mContext is any other
                            // kind of Context.
                            String projectID = ((UnityPlayerActivity) mContext).getProjectId();
                            NativeUnityBridge.reloadProject(projectID);
                        }
                    }
                });
        // Back press and outside taps cannot dismiss it, so the user must pick a button.
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Every entry point shows its prompt through this path; the instance comes from
     * ImitateDialog.getInstance, and the action codes are acted on there.
     */
    private void confirm2(AlertBean bean) {
        ImitateDialog dialog = ImitateDialog.getInstance(mContext);
        dialog.showImitateDialog(bean);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnCallbackListener(OnCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public interface OnCallbackListener {
        void onCallback();
    }

    /**
     * Plain holder passed to the dialog. Single-button prompts in this class set btnRightText null
     * and leave actionRight 0, and any action a branch does not set stays 0.
     */
    public static class AlertBean {
        public String title;
        public String content;
        public String btnLeftText;
        public String btnRightText;
        public int actionLeft;
        public int actionRight;
    }
}
