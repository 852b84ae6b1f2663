/*
 * Immutable holder of one path, returned unchanged; ImageChooserManager fills it with the absolute
 * path of the copy.
 */
package com.rallaro.beautycamerafilter.kbeanie.imagechooser.api;

/**
 * A picked image, copied into the chooser's folder.
 */
public class ChosenImage {
    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
