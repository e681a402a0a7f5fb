package pmy.serialvideostatus2018.model;

/**
 * Holds one row's name and, in description, the URL of its image.
 */
public class RecycleModel {

    public String name;
    public String description;

    /**
     * Stores both values as given, without checks.
     */
    public RecycleModel(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
