package ad.session;

import android.graphics.Point;
import android.util.Size;

import app.log.Logger;

import app.util.DownloadUtils;

import com.seldenix.ssp.ad.bean.Click;
import com.seldenix.ssp.ad.bean.Interaction;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.utils.ClickCacheManager;
import com.seldenix.ssp.ad.utils.jni_interface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Parses the click interaction settings of an ad and decides whether a click may be triggered.
 */
public final class ClickHandler {
    /**
     * Shared singleton: every constructor overwrites its slotPrefix, so it holds the prefix of the
     * most recently built handler.
     */
    public static ClickRecordStore store = ClickRecordStore.getInstance();
    public final String slotId;

    public SAAllianceAdData adData;
    public Interaction interaction;
    public int clickType;
    public float shakeThreshold;
    public float triggerTime;
    public long maxShowTime;
    public Map extras = new HashMap();
    public boolean hasClicked;

    public boolean clickValid = false;

    /**
     * With null adData, interaction stays null and parsing returns at once, so clickType stays 0
     * and canTriggerClick() is always false.
     */
    public ClickHandler(String slotId, SAAllianceAdData adData) {
        this.slotId = slotId;
        // Set before parseInteraction() because the countdown clamp reads it; the unit matches
        // triggerTime (5 * 1000 = 5000).
        this.maxShowTime = 5 * 1000;
        if (adData != null) {
            this.adData = adData;
            this.interaction = adData.getInteraction();
        }
        store.slotPrefix = slotId + "_";
        parseInteraction();
    }

    /**
     * Both offsets are non-negative, so the point lands at or right of and below center, up to
     * size minus one. Random.nextInt throws IllegalArgumentException on a width or height of zero
     * or less.
     */
    public static Point randomOffsetPoint(Point center, Size size) {
        Random random = new Random();
        int x = random.nextInt(size.getWidth()) + center.x;
        int y = random.nextInt(size.getHeight()) + center.y;
        return new Point(x, y);
    }

    /**
     * 设置最大可展示时长
     */
    public final void setMaxShowTime(long showTime) {
        // Re-parse only on a real change, since triggerTime is clamped against maxShowTime.
        if (maxShowTime != showTime) {
            this.maxShowTime = showTime;
            parseInteraction();
        }
    }

    /**
     * 判断是否可以触发点击
     */
    public final boolean canTriggerClick() {
        // Only the checked-click type (1) qualifies, and only before hasClicked is set.
        if (!hasClicked && clickType == 1) {
            return checkClickValid();
        }
        return false;
    }

    /**
     * 校验点击是否有效，有效时记录点击
     */
    public final boolean checkClickValid() {
        clickValid = false;
        jni_interface.getInstance().checkEvent(ActivityDurationTracker.getInstance().getContext(), "2", adData, new jni_interface.Callback() {
            @Override
            public void onEvent(final String result) {
                Logger.debug("ClickHandler", "onEventCallBack ck " + result);
                clickValid = result.equals("1");
            }
        });
        if (clickValid) {
            hasClicked = true;
            // A click record with the current time is stored only when the check passed.
            ClickCacheManager.saveClick(ActivityDurationTracker.getInstance().getContext(), System.currentTimeMillis(), adData.getClickCacheKey());
        }
        return clickValid;
    }

    /**
     * 解析 Interaction
     */
    public final void parseInteraction() {
        if (interaction == null) return;
        Click clickMeta;
        // A countdown click takes precedence when both kinds are present.
        if (interaction.getCountdownClick() != null) {
            clickMeta = interaction.getCountdownClick();
            clickType = 2;
        } else if (interaction.getCheckedClick() != null) {
            clickMeta = interaction.getCheckedClick();
            clickType = 1;
        } else {
            return;
        }
        if (clickType == 2) {
            // Truncates to one decimal, then scales by 100: a countdown of 2.37 gives 23, then
            // 2300.
            triggerTime = (long) (clickMeta.getCountdown() * 10.0F) * 100L;
            // A value above maxShowTime becomes maxShowTime - 1000, for example 6000 with a limit
            // of 5000 gives 4000. A value equal to the limit is kept, and a limit under 1000
            // yields a negative time.
            triggerTime = triggerTime > maxShowTime ? maxShowTime - 1000 : triggerTime;
            Logger.info("ClickHandler", "parseInteraction   maxShowtime: "+maxShowTime+"  CountdownTime  "+(long) (clickMeta.getCountdown() * 10.0F) * 100L+"  triggerTime  "+triggerTime);
        }
        // A null threshold leaves any earlier value in place.
        if (clickMeta.getShakeThreshold() != null) {
            shakeThreshold = clickMeta.getShakeThreshold();
        }
        try {
            // Empty or missing regions JSON yields a null list and skips the loop.
            String regionsJson = clickMeta.getRegionsJson();
            List buttons = DownloadUtils.allNotEmpty(regionsJson) ? (List) new Gson().fromJson(regionsJson, new TypeToken<List<Object>>() {
            }.getType()) : null;
            if (buttons != null && !buttons.isEmpty()) {
                // each region is kept under its place in the list: "region_0", "region_1", ...
                for (int i = 0; i < buttons.size(); i++) {
                    extras.put("region_" + i, (Map) buttons.get(i));
                }
            }
        } catch (Exception e) {
        }
    }

}
