package info;

import java.util.ArrayList;
import java.util.List;

/**
 * What a host may read about a loaded ad.
 */
public class AdInfo {
    public final List<String> imageUrls;

    public AdInfo(List<String> imageUrls) {
        this.imageUrls = imageUrls == null ? new ArrayList<>() : imageUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
