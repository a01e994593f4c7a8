package com.lz.localgameqslx.utils.HTTPUtils;

import android.content.Context;

import java.util.HashMap;

/**
 * Reports game actions (ad plays) to the server's statistics endpoint. Fire and forget.
 */
public class GameActionUpLoadUtil {

    /**
     * @param scene    where the ad played, e.g. "kp1" (splash) or "jh" (activation)
     * @param adType   the ad's platform type as reported by the ad library
     * @param codeid   the ad slot's code id
     * @param clickCnt clicks on the ad
     */
    public static void submitAdAction(Context context, String scene, String adType, String codeid, int clickCnt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "addAdTj");
        map.put("scene", scene);
        map.put("adtype", adType);
        map.put("codeid", codeid);
        map.put("clickcnt", clickCnt + "");
        HttpUtil.getInstance().postFormRequest(context, HttpUtil.BASE_URL + "webservice/game/tongji.ashx", map, "", null);
    }
}
