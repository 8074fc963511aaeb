/*
 * A plain holder with one String field per ad property, each reached only through its getter and
 * setter. Nothing is checked or converted, so a field stays null until it is set.
 */
package com.example.xm;

/**
 * One entry of the house-ad list (my-ads.php), as GmActivity reads it.
 */
public class AdsModel {
    private String Title;
    private String Apikey;
    private String Description;
    private String Type;
    private String Icon;
    private String Banner;
    private String Cta;
    private String Link;
    private String Packagename;
    /**
     * Stored as text like the other fields; no conversion to a number happens here.
     */
    private String Coundown;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getApikey() {
        return Apikey;
    }

    public void setApikey(String apikey) {
        Apikey = apikey;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public String getCta() {
        return Cta;
    }

    public void setCta(String cta) {
        Cta = cta;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getPackagename() {
        return Packagename;
    }

    public void setPackagename(String packagename) {
        Packagename = packagename;
    }

    public String getCoundown() {
        return Coundown;
    }

    /**
     * Like every setter here, it stores null or empty values unchanged.
     */
    public void setCoundown(String coundown) {
        Coundown = coundown;
    }
}
