/*
 * Plain holder for a category's id and title strings.
 */
package pmy.serialvideostatus2018.model;

public class CatModel {


    public String id;
    public String title;

    public CatModel(String id, String title) {

        this.id = id;
        this.title = title;
    }
}
