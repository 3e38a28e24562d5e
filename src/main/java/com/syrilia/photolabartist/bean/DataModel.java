/*
 * Holds one asset path, such as folder/name, fixed once built.
 */
package com.syrilia.photolabartist.bean;

public class DataModel {

    private final String dirName;

    public DataModel(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
