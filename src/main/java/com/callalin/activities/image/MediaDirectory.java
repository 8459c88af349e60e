/*
 * A plain holder with public mutable fields, filled by callers and read by MediaDirectoryAdapter
 * when it binds a row.
 */
package com.callalin.activities.image;

/**
 * One MediaStore bucket (a gallery folder) in the system folder picker: its bucket id, name,
 * number of items and the path of the item shown as its cover.
 */
public class MediaDirectory {
    public int id;
    public String directoryName;
    public int count;
    public String path;
}
