package com.rallaro.beautycamerafilter.kbeanie.imagechooser.api;

import java.util.ArrayList;

/**
 * The result of a multiple pick.
 */
public class ChosenImages extends ArrayList<ChosenImage> {
}
