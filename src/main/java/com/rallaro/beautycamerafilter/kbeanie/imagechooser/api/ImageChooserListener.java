/*
 * Callbacks arrive off the main thread, so implementations must post any view changes to the UI
 * thread.
 */
package com.rallaro.beautycamerafilter.kbeanie.imagechooser.api;

/**
 * Told of the outcome of ImageChooserManager.submit, from the chooser's background thread.
 */
public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);

    void onImagesChosen(ChosenImages images);
}
