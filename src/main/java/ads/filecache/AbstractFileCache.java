/*
 * Maps links to files in one directory, which the constructor creates. Subclasses supply
 * toFileName, and hasFile, getFile and getPath all join dir, "/" and that name, so they agree on
 * where each link's file lives.
 */
package ads.filecache;

import android.util.Log;

import app.log.Logger;

import java.io.File;

public abstract class AbstractFileCache {
    public final String dir;
    public final long sizeLimit;

    public AbstractFileCache(final String dir, final long sizeLimit) {
        this.dir = dir;
        this.sizeLimit = sizeLimit;
        ensureDir(this.dir);
    }

    public abstract String toFileName(final String url);

    public final boolean hasFile(final String link) {
        String path = this.dir+"/"+this.toFileName(link);
        Log.e("TAG", "isExists: "+path);

        return new File(path).exists();
    }

    /**
     * Gives null, not a File object, when nothing is stored for the link.
     */
    public final File getFile(final String link) {
        String path = this.dir+"/"+this.toFileName(link);

        final File file = new File(path);
        if(file.exists()){
            return file;
        }
        return null;
    }

    public final String getPath(final String link){
        return this.dir+"/"+this.toFileName(link);
    }

    /**
     * When mkdir fails, the parents are built recursively before this level is tried again.
     * Example: for root/a/b with only root present, mkdir of b fails, so a is made first and then
     * b. A path with no parent stops without creating anything.
     */
    public final void ensureDir(final String dir){
        final File file = new File(dir);
        if(file.exists()){
            return;
        }

        if(file.mkdir()){
            return;
        }

        final String parent = file.getParent();
        if(parent == null){
            return;
        }

        Logger.error("AbstractFileManager", "makeDirIfNeeded, mkdir failed, path: "+dir);
        ensureDir(parent);
        // retry once now that the parent has been created
        file.mkdir();
    }
}
