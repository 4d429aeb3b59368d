package binding;

/**
 * Data bound into an action row: a title and a subtitle.
 */
public class BindingData {
    public String title;
    public String subtitle;

    public BindingData(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
