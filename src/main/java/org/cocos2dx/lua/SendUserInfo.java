/*
 * Forwards a player's role details, received as a JSON string, to the common SDK as a create-role,
 * enter-server or level-up report. The handler parses the data on the activity's UI thread, copies
 * eight role fields into a map and passes that map to doCallFunc under the action chosen by
 * sub_type.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.IBinderCall;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler{
    public String handle(AppInterface appInstance, String handleName, String data, String callback) throws Exception {
        // The empty string below is returned at once, before this block runs, so the caller never
        // learns whether the report succeeded.
        appInstance._activity.runOnUiThread(() -> {
            Log.e("java===", "SendUserInfo");
            try {
                JSONObject dataJson = new JSONObject(data);
                String sub_type = dataJson.getString("sub_type");
                Map<String, Object> userInfoMap = new HashMap<String, Object>();
                // getString throws JSONException when a key is absent, so one missing field stops
                // the report before any SDK call.
                userInfoMap.put("rid", dataJson.getString("rid"));
                userInfoMap.put("roleName", dataJson.getString("roleName"));
                userInfoMap.put("platformUserId", dataJson.getString("platformUserId"));
                userInfoMap.put("platformUserName", dataJson.getString("platformUserName"));
                userInfoMap.put("sid", dataJson.getString("sid"));
                userInfoMap.put("serverName", dataJson.getString("serverName"));
                userInfoMap.put("roleLevel", dataJson.getString("roleLevel"));
                userInfoMap.put("roleCTime", dataJson.getString("roleCTime"));
                // sub_type selects the SDK function code the role data is reported with
                if (sub_type.equals("0")) {
                    // A sub_type other than 0, 1 or 2 matches no branch, so nothing is reported.
                    CommonSdkFactory.getSdk(AppInterface.getActivity(), AppActivity.callback)
                            .doCallFunc(IBinderCall.Action_Qd_On_Create_Role, null, userInfoMap, null);
                } else if (sub_type.equals("1")) {
                    CommonSdkFactory.getSdk(AppInterface.getActivity(), AppActivity.callback)
                            .doCallFunc(IBinderCall.Action_Qd_On_Enter_Server, null, userInfoMap, null);
                } else if (sub_type.equals("2")) {
                    CommonSdkFactory.getSdk(AppInterface.getActivity(), AppActivity.callback)
                            .doCallFunc(IBinderCall.Action_Qd_On_Level_Up, null, userInfoMap, null);
                }
            } catch (JSONException e1) {
                // Parse failures are only printed here and are not passed back to the caller.
                e1.printStackTrace();
            }
        });
        return "";
    }

}
