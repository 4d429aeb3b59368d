/*
 * Splits an app configuration string into parts, reporting an incomplete configuration through the
 * listener, and wipes the locally saved configuration when initialisation is turned off.
 */
package ads.init;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.ads.admob.AdmobManager;
import com.ads.admob.bean.AdmobTag;
import com.ads.admob_lib.utils.SpUtils;

public abstract class AdmobInitUtils {

    /**
     * With a listener set, a string with neither "-" nor "M", or one with "M" but no "-" and under
     * 15 characters, fails and yields null. A "-" string splits on every dash ("a-b" gives
     * ["a","b"]). Otherwise an "M" string gives everything from index 2, then the single character
     * at index 1.
     */
    public static String[] parseAppConfig(String str, AdmobManager.IsInitListener isInitListener) {
        //校验配置是否完整
        if (isInitListener != null &&
                (!(str.contains("-")) && !(str.contains("M")))) {
            isInitListener.onFail("app配置信息不完整，请联系商务!");
            Log.d(AdmobTag.QbManager, "___" + Process.myPid() + "___TbManager_init___app配置信息不完整，请联系商务!");
            return null;
        }
        if (isInitListener != null && !str.contains("-") && str.contains("M") && str.length() < 15) {
            isInitListener.onFail("app配置信息不完整，请联系商务!");
            Log.d(AdmobTag.QbManager, "___" + Process.myPid() + "___TbManager_init___app配置信息不完整，请联系商务!");
            return null;
        }
        //拆分字符串
        if (str.contains("-")) {
            return str.split("-");
        }
        if (str.contains("M")) {
            return new String[]{
                    str.substring(2),
                    str.substring(1, 2)
            };
        }
        return null;
    }

    public static void clearLocalData(Context context) {
        Log.d(AdmobTag.QbManagerHolder, "___" + Process.myPid() + "___InitUtils_emptySP___初始化关闭，清空本地sp数据");
        // Both the stored config object and its text form are cleared.
        SpUtils.saveConfig(context, null);
        SpUtils.saveConfigText(context, "");
    }

}
