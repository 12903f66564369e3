/*
 * A style group with selected and unselected icons and its Model list.
 */
package com.bramerix.seller.pojo;

import java.util.List;

/**
 * 模特风格
 */
public class ModelStyle {

    public long id;
    public String name;
    public String selectIcon;
    public String unselectIcon;
    public List<Model> values;
}
