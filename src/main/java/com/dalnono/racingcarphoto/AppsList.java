/*
 * Three strings with getters and setters and no logic. Gson fills an object like this by matching
 * JSON keys to field names by default, so renaming a field without an annotation would leave it
 * null after parsing.
 */
package com.dalnono.racingcarphoto;

/**
 * One promoted app of the apps feed, filled by Gson.
 */
public class AppsList {
    private String app_image;
    private String app_name;
    private String app_package;

    public String getApp_image() {
        return app_image;
    }

    public void setApp_image(String app_image) {
        this.app_image = app_image;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }
}
