/*
 * Launches the system package installer for an APK kept in the download cache. A lazily created
 * singleton holds the application context. install and getCacheFile map a URL to its file in
 * NmsspFileCache's directory, and isCached asks that cache whether the file exists.
 * createInstallIntent wraps the file in a FileProvider content URI, which startInstall launches at
 * once and createInstallPendingIntent keeps for later.
 */
package ads.filecache;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

import java.io.File;

public class ApkInstaller {
    public static ApkInstaller instance;
    public Context context;

    public ApkInstaller() {
        this.context = ActivityDurationTracker.getInstance().getApplication();
    }
    /**
     * Creation happens inside the class lock, so concurrent first calls still build only one
     * instance.
     */
    public static ApkInstaller getInstance(){
        synchronized (ApkInstaller.class) {
            if(instance == null) {
                instance = new ApkInstaller();
            }
        }
        return instance;
    }

    public final void install(String downloadUrl) {
        // makes sure the download cache and its directory exist
        NmsspFileCache.getInstance();
        // Uses the same name rule as NmsspFileCache.toFileName, so the path matches where the
        // cache keeps the download; whether the file exists is not checked.
        String filePath = NmsspFileCache.getCacheDirPath()+"/"+FileUtils.buildFileName(downloadUrl, true);
        File apkFile = new File(filePath);
        startInstall(apkFile);
    }

    public static boolean isCached(String url) {
        return NmsspFileCache.getInstance().hasFile(url);
    }

    public static File getCacheFile(String url) {
        // makes sure the download cache and its directory exist
        NmsspFileCache.getInstance();
        String filePath = NmsspFileCache.getCacheDirPath()+"/"+FileUtils.buildFileName(url, true);
        return new File(filePath);
    }

    public final void startInstall(File apkFile) {
        Intent intent = createInstallIntent(apkFile);
        this.context.startActivity(intent);
    }

    public final PendingIntent createInstallPendingIntent(File apkFile) {
        Intent intent = createInstallIntent(apkFile);
        // Intents for the same file share one PendingIntent under request code 0, and
        // FLAG_UPDATE_CURRENT refreshes it; Android 12 and later require a mutability flag such as
        // FLAG_IMMUTABLE.
        return PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final Intent createInstallIntent(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from an application context, not an Activity, requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared under this name, and the file must lie
        // under a path it exposes, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".NMSSPFileProvider", apkFile);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        return intent;
    }
}
