/*
 * Plain holder for one video entry's name, imgurl and videourl strings, set by the constructor.
 */
package pmy.serialvideostatus2018.model;

public class VideoModel {

    public String name;
    public String imgurl;
    public String videourl;

    public VideoModel(String name, String imgurl, String videourl) {
        this.name = name;
        this.imgurl = imgurl;
        this.videourl = videourl;
    }
}
