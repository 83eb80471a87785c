/*
 * Plain holder for one image folder: a name, a path and a count, each set and read through
 * accessors that do no checks.
 */
package com.cydavel.nature.imagescan;

/*
 * 文件夹对象
 */
public class ImageFolder {
    private String name;

    private String path;
    /**
     * Stays 0 until setCount is called, and nothing here ties it to the path.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
