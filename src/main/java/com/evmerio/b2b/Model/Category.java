package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * A catalogue category as the category screens build it from the "cat", "desc", "Image_Url",
 * "depth" and "Is_Leaf_Node" keys. The screens use two sets of names for the same values:
 * id/cat, name/desc and leafNode/isLeafNode; each pair reads and writes one field. Every value is
 * a String that is null until set; depth is parsed as an int by the callers.
 */
public class Category implements Serializable {

    String id, name, imageUrl, depth, leafNode;

    public Category() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat() {
        return id;
    }

    public void setCat(String cat) {
        this.id = cat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return name;
    }

    public void setDesc(String desc) {
        this.name = desc;
    }

    public String getImage() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    /**
     * The "Is_Leaf_Node" text as given ("Y" or "N"), not a parsed flag.
     */
    public String isLeafNode() {
        return leafNode;
    }

    public void setLeafNode(String leafNode) {
        this.leafNode = leafNode;
    }

    public String getIsLeafNode() {
        return leafNode;
    }

    public void setIsLeafNode(String isLeafNode) {
        this.leafNode = isLeafNode;
    }
}
