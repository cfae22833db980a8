package net.jallarix.houselite;

/**
 * Map page of Dev_EstActivity: the developer's "lat", "lng" and "googlezoom" arguments shown the
 * way Area_Subarea_Map shows a subarea.
 */
public class Dev_Map extends Area_Subarea_Map {
}
