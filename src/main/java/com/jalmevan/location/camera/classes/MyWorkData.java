/*
 * Holds one file's path and name, both starting empty, not null.
 */
package com.jalmevan.location.camera.classes;

public class MyWorkData {
    public String file_path;
    public String file_name;

    public MyWorkData() {
        file_path = "";
        file_name = "";
    }
}
