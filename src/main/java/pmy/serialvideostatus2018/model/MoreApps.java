/*
 * Plain holder for one app entry's app_name, app_icon and app_url strings, set by the constructor.
 */
package pmy.serialvideostatus2018.model;

public class MoreApps {

    public String app_name;
    public String app_icon;
    public String app_url;

    public MoreApps(String app_name, String app_icon, String app_url) {
        this.app_name = app_name;
        this.app_icon = app_icon;
        this.app_url = app_url;
    }
}
