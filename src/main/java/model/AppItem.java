package model;

/**
 * One promoted app: its name, icon URL and store link.
 */
public class AppItem {
    private final String name;
    private final String imageUrl;
    private final String link;

    /**
     * Any field may be an empty string when the source lacked it.
     */
    public AppItem(String name, String imageUrl, String link) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
