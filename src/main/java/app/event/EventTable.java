package app.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The template's timed actions, keyed by their time in ms: the "actions" array of the template
 * text, each {"time": ms, "id": element type id, "action": "show" | "hide"}.
 */
public class EventTable {
    public final Map<Integer, List<EventItem>> events = new HashMap<>();

    public EventTable(String templateJson) throws JSONException {
        JSONArray actions = new JSONObject(templateJson).optJSONArray("actions");
        if (actions == null) {
            return;
        }
        for (int i = 0; i < actions.length(); i++) {
            JSONObject item = actions.getJSONObject(i);
            EventItem eventItem = new EventItem(item.getInt("time"), item.getString("id"), item.getString("action"));
            List<EventItem> list = events.get(eventItem.time);
            if (list == null) {
                list = new ArrayList<>();
                events.put(eventItem.time, list);
            }
            list.add(eventItem);
        }
    }

    public List<EventItem> getEvents(int time) {
        return events.get(time);
    }
}
