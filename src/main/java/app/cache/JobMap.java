/*
 * Tracks engine jobs by key in two maps, one for jobs limited to the cache and one for the rest.
 * As a result, the same key can have one job of each kind at once.
 */
package app.cache;

import com.bumptech.glide.load.engine.EngineJob;

import java.util.HashMap;
import java.util.Map;

import app.load.Key;

public final class JobMap {
    public final Map<Key, EngineJob> onlineJobs =
            new HashMap<>();
    public final Map<Key, EngineJob> offlineJobs =
            new HashMap<>();

    /**
     * true selects offlineJobs and false selects onlineJobs.
     */
    public final Map<Key, EngineJob> selectJobMap(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache ? offlineJobs : onlineJobs;
    }

    public EngineJob getJob(Key key, boolean onlyRetrieveFromCache) {
        return selectJobMap(onlyRetrieveFromCache).get(key);
    }

    /**
     * putJob and removeJob pick the map from engineJob.onlyRetrieveFromCache(), getJob from its
     * argument; both must agree for a lookup to find the job.
     */
    public void putJob(Key key, EngineJob engineJob) {
        Map<Key, EngineJob> jobMap =
                selectJobMap(engineJob.onlyRetrieveFromCache());
        jobMap.put(key, engineJob);
    }

    public void removeJob(Key key, EngineJob engineJob) {
        Map<Key, EngineJob> jobMap =
                selectJobMap(engineJob.onlyRetrieveFromCache());
        // Removes the entry only if it is still this job, so an older job that ends does not drop
        // a newer job put under the same key.
        if (engineJob.equals(jobMap.get(key))) {
            jobMap.remove(key);
        }
    }
}
